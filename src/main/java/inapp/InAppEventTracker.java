/*
 * Records analytics events for an in-app campaign being shown, clicked, dismissed or
 * auto-dismissed, with one static method per event. Each method rejects null required arguments
 * through Intrinsics, which throws. It then builds a fresh EventProperties, adds the campaign id,
 * name and context via CampaignAttributes, and adds any event-specific attributes. Finally it
 * hands the event to the shared AnalyticsTracker, tagged with the app id from the given SDK
 * instance's config. No state is kept between calls.
 */
package inapp;

import analytics.AnalyticsTracker;
import android.content.Context;
import config.InAppConfigMeta;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import payload.CampaignPayload;
import properties.EventProperties;
import sdk.SdkInstance;

public abstract class InAppEventTracker {
   /**
    * dismissReason is stored under the "source" attribute, so the auto-dismiss event carries the
    * cause alongside the campaign attributes.
    */
   public static final void trackAutoDismiss(Context context, SdkInstance sdkInstance, InAppConfigMeta inAppConfigMeta, String dismissReason) {
      Intrinsics.checkNotNullParameter(context, "context");
      Intrinsics.checkNotNullParameter(sdkInstance, "sdkInstance");
      Intrinsics.checkNotNullParameter(inAppConfigMeta, "inAppConfigMeta");
      Intrinsics.checkNotNullParameter(dismissReason, "dismissReason");
      EventProperties eventProperties = new EventProperties();
      CampaignAttributes.addCampaignAttributes(eventProperties, inAppConfigMeta.getCampaignId(), inAppConfigMeta.getCampaignName(), inAppConfigMeta.getCampaignContext());
      eventProperties.addAttribute("source", dismissReason);
      // Auto-dismiss and shown events are flagged non-interactive; clicked and dismissed events
      // are not.
      eventProperties.setNonInteractive();
      AnalyticsTracker.analyticsTracker.trackEvent(context, "MOE_IN_APP_AUTO_DISMISS", eventProperties, sdkInstance.getInstanceConfig().getAppId());
   }

   /**
    * widgetId is optional and may be null. For example, Integer 3 or "btn" is kept, while null,
    * Integer 0, " " or a Long 3 are dropped, because only Integer and String are checked.
    */
   public static final void trackClicked(Context context, SdkInstance sdkInstance, CampaignPayload data, Object widgetId) {
      Intrinsics.checkNotNullParameter(context, "context");
      Intrinsics.checkNotNullParameter(sdkInstance, "sdkInstance");
      Intrinsics.checkNotNullParameter(data, "data");
      EventProperties eventProperties = new EventProperties();
      CampaignAttributes.addCampaignAttributes(eventProperties, data.getCampaignId(), data.getCampaignName(), data.getCampaignContext());
      // the widget id is only recorded when it is a positive number or non-blank text
      if (widgetId instanceof Integer && (Integer)widgetId > 0 || widgetId instanceof String && !StringsKt.isBlank((CharSequence)widgetId)) {
         eventProperties.addAttribute("widget_id", widgetId);
      }

      AnalyticsTracker.analyticsTracker.trackEvent(context, "MOE_IN_APP_CLICKED", eventProperties, sdkInstance.getInstanceConfig().getAppId());
   }

   /**
    * Carries only the campaign attributes, with no extra fields and no non-interactive flag.
    */
   public static final void trackDismissed(Context context, SdkInstance sdkInstance, CampaignPayload data) {
      Intrinsics.checkNotNullParameter(context, "context");
      Intrinsics.checkNotNullParameter(sdkInstance, "sdkInstance");
      Intrinsics.checkNotNullParameter(data, "data");
      EventProperties eventProperties = new EventProperties();
      CampaignAttributes.addCampaignAttributes(eventProperties, data.getCampaignId(), data.getCampaignName(), data.getCampaignContext());
      AnalyticsTracker.analyticsTracker.trackEvent(context, "MOE_IN_APP_DISMISSED", eventProperties, sdkInstance.getInstanceConfig().getAppId());
   }

   /**
    * The shown event adds nothing beyond the campaign attributes apart from the non-interactive
    * flag.
    */
   public static final void trackShown(Context context, SdkInstance sdkInstance, CampaignPayload data) {
      Intrinsics.checkNotNullParameter(context, "context");
      Intrinsics.checkNotNullParameter(sdkInstance, "sdkInstance");
      Intrinsics.checkNotNullParameter(data, "data");
      EventProperties eventProperties = new EventProperties();
      CampaignAttributes.addCampaignAttributes(eventProperties, data.getCampaignId(), data.getCampaignName(), data.getCampaignContext());
      eventProperties.setNonInteractive();
      AnalyticsTracker.analyticsTracker.trackEvent(context, "MOE_IN_APP_SHOWN", eventProperties, sdkInstance.getInstanceConfig().getAppId());
   }
}

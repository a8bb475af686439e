/*
 * Turns campaign metadata and test-in-app session, batch and event models into org.json objects,
 * with one static method per model. The methods nest. campaignMetaToJson builds its "display"
 * object from displayControlToJson, which calls rulesToJson, and its "delivery" object from
 * deliveryControlToJson, which calls frequencyCappingToJson. In the same way, testBatchToJson
 * converts each event through testEventToJson, which calls currentStateToJson. Most methods start
 * from a new JsonBuilder and chain puts, and every method lets JSONException propagate to the
 * caller. No state is shared between calls.
 */
package inapp;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import campaign.CampaignMeta;
import campaign.DeliveryControl;
import campaign.DisplayControl;
import campaign.FrequencyCapping;
import campaign.InAppRules;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import testinapp.CurrentState;
import testinapp.TestInAppBatch;
import testinapp.TestInAppEvent;
import testinapp.TestInAppMeta;
import utils.DateUtils2;
import utils.JobHelper;
import utils.JsonArrayUtils;
import utils.JsonBuilder;

public abstract class InAppJsonUtils {
   /**
    * The events array keeps the list order; an empty events list yields an empty "events" array.
    */
   public static final JSONObject testBatchToJson(TestInAppBatch testInAppBatch) throws JSONException {
      Intrinsics.checkNotNullParameter(testInAppBatch, "testInAppBatch");
      return new JsonBuilder((JSONObject)null, 1, (DefaultConstructorMarker)null)
         .putString("campaignId", testInAppBatch.getCampaignId())
         .putJsonObject("moe_cid_attr", testInAppBatch.getCampaignAttributes())
         .putJsonArray("events", testEventsToJsonArray(testInAppBatch.getEvents()))
         .build();
   }

   public static final JSONObject campaignMetaToJson(CampaignMeta meta) throws JSONException {
      Intrinsics.checkNotNullParameter(meta, "meta");
      // org.json's put removes the key when the value is null, so a null trigger or campaign
      // context leaves that key absent.
      JSONObject json = (new JSONObject())
         .put("campaign_id", meta.getCampaignId())
         .put("campaign_name", meta.getCampaignName())
         .put("expiry_time", DateUtils2.formatTime(meta.getExpiryTime()))
         .put("updated_time", DateUtils2.formatTime(meta.getUpdatedTime()))
         .put("display", displayControlToJson(meta.getDisplayControl()))
         .put("template_type", meta.getTemplateType())
         .put("delivery", deliveryControlToJson(meta.getDeliveryControl()))
         .put("trigger", meta.getTrigger())
         .put("campaign_context", meta.getCampaignContext());
      // The sub type is lower-cased with the default locale, so a value printing as "ABC" is
      // written as "abc"; position below is handled the same way.
      String value = meta.getCampaignSubType().toString();
      Locale locale = Locale.getDefault();
      Intrinsics.checkNotNullExpressionValue(locale, "getDefault()");
      value = value.toLowerCase(locale);
      Intrinsics.checkNotNullExpressionValue(value, "this as java.lang.String).toLowerCase(locale)");
      json.put("campaign_sub_type", value);
      // replaces the raw context put above with its JSON form
      if (meta.getCampaignContext() != null) {
         json.put("campaign_context", meta.getCampaignContext().toJson());
      }

      // inapp_type and position are written only when present, so absent values produce no key at
      // all.
      if (meta.getInAppType() != null) {
         json.put("inapp_type", meta.getInAppType().toString());
      }

      // orientations is always written, even when the collection is empty.
      json.put("orientations", JsonArrayUtils.toJsonArray(meta.getOrientations()));
      if (meta.getPosition() != null) {
         value = meta.getPosition().toString();
         locale = Locale.getDefault();
         Intrinsics.checkNotNullExpressionValue(locale, "getDefault()");
         value = value.toLowerCase(locale);
         Intrinsics.checkNotNullExpressionValue(value, "this as java.lang.String).toLowerCase(locale)");
         json.put("position", value);
      }

      // is_test_campaign is always present, so readers can rely on it without a default.
      json.put("is_test_campaign", meta.isTestCampaign());
      return json;
   }

   /**
    * The screen name is written as a string, and the context collection becomes a JSON array.
    */
   public static final JSONObject currentStateToJson(CurrentState currentState) throws JSONException {
      Intrinsics.checkNotNullParameter(currentState, "currentState");
      return new JsonBuilder((JSONObject)null, 1, (DefaultConstructorMarker)null)
         .putString("screenName", currentState.getScreenName())
         .putJsonArray("context", JsonArrayUtils.toJsonArray(currentState.getContext()))
         .build();
   }

   /**
    * Priority and delay are written with putLong; the frequency-capping settings are nested under
    * "fc_meta".
    */
   public static final JSONObject deliveryControlToJson(DeliveryControl deliveryControl) throws JSONException {
      Intrinsics.checkNotNullParameter(deliveryControl, "deliveryControl");
      return new JsonBuilder((JSONObject)null, 1, (DefaultConstructorMarker)null)
         .putLong("priority", deliveryControl.getPriority())
         .putJsonObject("fc_meta", frequencyCappingToJson(deliveryControl.getFcMeta()))
         .build();
   }

   /**
    * The rules are nested under "rules", with the display delay written beside them.
    */
   public static final JSONObject displayControlToJson(DisplayControl displayControl) throws JSONException {
      Intrinsics.checkNotNullParameter(displayControl, "displayControl");
      return new JsonBuilder((JSONObject)null, 1, (DefaultConstructorMarker)null)
         .putJsonObject("rules", rulesToJson(displayControl.getRules()))
         .putLong("delay", displayControl.getDelay())
         .build();
   }

   /**
    * All three capping fields are always written, with count and delay as longs.
    */
   public static final JSONObject frequencyCappingToJson(FrequencyCapping frequencyCapping) throws JSONException {
      Intrinsics.checkNotNullParameter(frequencyCapping, "frequencyCapping");
      return new JsonBuilder((JSONObject)null, 1, (DefaultConstructorMarker)null)
         .putBoolean("ignore_global_delay", frequencyCapping.isIgnoreGlobalDelay())
         .putLong("count", frequencyCapping.getCount())
         .putLong("delay", frequencyCapping.getDelay())
         .build();
   }

   /**
    * Both keys are optional, so rules with an empty screen name and no contexts produce an empty
    * object {}.
    */
   public static final JSONObject rulesToJson(InAppRules rules) throws JSONException {
      Intrinsics.checkNotNullParameter(rules, "rules");
      JsonBuilder builder = new JsonBuilder((JSONObject)null, 1, (DefaultConstructorMarker)null);
      // JobHelper.isNullOrEmpty guards both null and "", so neither is written as a screen name.
      if (!JobHelper.isNullOrEmpty(rules.getScreenName())) {
         builder.putString("screen_name", rules.getScreenName());
      }

      Collection contexts = rules.getContexts();
      if (contexts != null && !contexts.isEmpty()) {
         JSONArray jsonArray = new JSONArray();
         Iterator iterator = rules.getContexts().iterator();

         while(iterator.hasNext()) {
            // Each context is cast to String, so a non-String element fails here with a
            // ClassCastException.
            jsonArray.put((String)iterator.next());
         }

         builder.putJsonArray("contexts", jsonArray);
      }

      return builder.build();
   }

   /**
    * Writes only the campaign id under "test_cid" and the version, unlike testSessionToJson, which
    * uses the "campaignId" key and adds attributes and a start time.
    */
   public static final JSONObject testMetaToJson(TestInAppMeta testInAppMeta) throws JSONException {
      Intrinsics.checkNotNullParameter(testInAppMeta, "testInAppMeta");
      return new JsonBuilder((JSONObject)null, 1, (DefaultConstructorMarker)null)
         .putString("test_cid", testInAppMeta.getCampaignId())
         .putString("test_inapp_version", testInAppMeta.getInappVersion())
         .build();
   }

   /**
    * The current state is nested through currentStateToJson, and the timestamp is written as a
    * string as given.
    */
   public static final JSONObject testEventToJson(TestInAppEvent testInAppEvent) throws JSONException {
      Intrinsics.checkNotNullParameter(testInAppEvent, "testInAppEvent");
      return new JsonBuilder((JSONObject)null, 1, (DefaultConstructorMarker)null)
         .putString("name", testInAppEvent.getName())
         .putJsonObject("currentState", currentStateToJson(testInAppEvent.getCurrentState()))
         .putString("timestamp", testInAppEvent.getTimestamp())
         .putJsonObject("attributes", testInAppEvent.getAttributes())
         .build();
   }

   private static final JSONArray testEventsToJsonArray(List list) throws JSONException {
      JSONArray jsonArray = new JSONArray();

      // The loop body is empty because conversion and appending happen in the update clause, once
      // per element in list order.
      for(Iterator iterator = list.iterator(); iterator.hasNext(); jsonArray.put(testEventToJson((TestInAppEvent)iterator.next()))) {
      }

      return jsonArray;
   }

   /**
    * Describes a test session: the same meta as testMetaToJson, plus its campaign attributes and
    * session_start_time as a long.
    */
   public static final JSONObject testSessionToJson(TestInAppMeta meta) throws JSONException {
      Intrinsics.checkNotNullParameter(meta, "meta");
      return new JsonBuilder((JSONObject)null, 1, (DefaultConstructorMarker)null)
         .putString("campaignId", meta.getCampaignId())
         .putJsonObject("moe_cid_attr", meta.getCampaignAttributes())
         .putString("test_inapp_version", meta.getInappVersion())
         .putLong("session_start_time", meta.getSessionStartTime())
         .build();
   }
}

/*
 * Binds notification_setting_subitem_view, a ConstraintLayout row with a switch and a title. The
 * root is exposed twice, as rootView and as onboardingNotificationSubitem, and both fields hold
 * the same object. bind requires only the two children and throws, naming the first absent one,
 * when either is missing.
 */
package ch.nzz.vamp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.nzz.vamp.R;
import ch.nzz.vamp.views.customfont.FontTextView;

public final class NotificationSettingSubitemViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Same view as rootView, set from the root cast in bind, not from a child lookup.
   */
  @NonNull
  public final ConstraintLayout onboardingNotificationSubitem;

  @NonNull
  public final Switch onboardingNotificationSubitemSwitch;

  @NonNull
  public final FontTextView onboardingNotificationSubitemTitle;

  public NotificationSettingSubitemViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout onboardingNotificationSubitem,
      @NonNull Switch onboardingNotificationSubitemSwitch,
      @NonNull FontTextView onboardingNotificationSubitemTitle) {
    this.rootView = rootView;
    this.onboardingNotificationSubitem = onboardingNotificationSubitem;
    this.onboardingNotificationSubitemSwitch = onboardingNotificationSubitemSwitch;
    this.onboardingNotificationSubitemTitle = onboardingNotificationSubitemTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationSettingSubitemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationSettingSubitemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.notification_setting_subitem_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationSettingSubitemViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The subitem is the root itself, taken by a cast rather than a lookup.
      // ViewBindings.findChildViewById searches only the root's children and their descendants, so
      // a lookup would never match the root. A root that is not a ConstraintLayout fails here with
      // ClassCastException before any lookup runs.
      ConstraintLayout onboardingNotificationSubitem = (ConstraintLayout) rootView;

      // The switch is checked before the title. If both are absent, the message names the switch
      // id.
      id = R.id.onboarding_notification_subitem_switch;
      Switch onboardingNotificationSubitemSwitch = ViewBindings.findChildViewById(rootView, id);
      if (onboardingNotificationSubitemSwitch == null) {
        break missingId;
      }

      id = R.id.onboarding_notification_subitem_title;
      FontTextView onboardingNotificationSubitemTitle = ViewBindings.findChildViewById(rootView, id);
      if (onboardingNotificationSubitemTitle == null) {
        break missingId;
      }

      // rootView is passed twice, as root and as subitem, which is what makes the two fields refer
      // to one view.
      return new NotificationSettingSubitemViewBinding((ConstraintLayout) rootView,
          onboardingNotificationSubitem, onboardingNotificationSubitemSwitch,
          onboardingNotificationSubitemTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

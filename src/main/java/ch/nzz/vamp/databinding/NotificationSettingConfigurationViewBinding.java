/*
 * Binds the notification_setting_configuration_view layout: a ConstraintLayout with a title, a
 * description, a switch, a top separator and a top Space. Both inflate overloads build the tree
 * and pass it to bind, which resolves all five children by id and throws if any is absent. Every
 * field of a returned binding is therefore non-null. Callers reach the switch and texts directly
 * through the public final fields, which are set once in the constructor.
 */
package ch.nzz.vamp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.nzz.vamp.R;
import ch.nzz.vamp.views.customfont.FontTextView;

public final class NotificationSettingConfigurationViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FontTextView onboardingNotificationConfigurationDescription;

  @NonNull
  public final Switch onboardingNotificationConfigurationSwitch;

  @NonNull
  public final FontTextView onboardingNotificationConfigurationTitle;

  @NonNull
  public final View topSeparator;

  @NonNull
  public final Space topSpace;

  public NotificationSettingConfigurationViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull FontTextView onboardingNotificationConfigurationDescription,
      @NonNull Switch onboardingNotificationConfigurationSwitch,
      @NonNull FontTextView onboardingNotificationConfigurationTitle,
      @NonNull View topSeparator, @NonNull Space topSpace) {
    this.rootView = rootView;
    this.onboardingNotificationConfigurationDescription = onboardingNotificationConfigurationDescription;
    this.onboardingNotificationConfigurationSwitch = onboardingNotificationConfigurationSwitch;
    this.onboardingNotificationConfigurationTitle = onboardingNotificationConfigurationTitle;
    this.topSeparator = topSeparator;
    this.topSpace = topSpace;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationSettingConfigurationViewBinding inflate(@NonNull LayoutInflater inflater
      ) {
    // Delegates with a null parent and no attaching, so the caller must add the returned root to a
    // hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationSettingConfigurationViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but attachToRoot false gives the root layout params from the
    // parent. The view is only added to the parent when attachToParent is true.
    View root = inflater.inflate(R.layout.notification_setting_configuration_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationSettingConfigurationViewBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run description, switch, title, top_separator, top_space. id keeps the last searched
    // value, so the first child absent in that order is the one reported.
    missingId: {
      // Resource ids use snake_case names while the fields use camelCase. The error message
      // therefore shows the snake_case name, e.g. ending in id/top_space when the Space is
      // missing.
      id = R.id.onboarding_notification_configuration_description;
      FontTextView onboardingNotificationConfigurationDescription = ViewBindings.findChildViewById(rootView, id);
      if (onboardingNotificationConfigurationDescription == null) {
        break missingId;
      }

      id = R.id.onboarding_notification_configuration_switch;
      Switch onboardingNotificationConfigurationSwitch = ViewBindings.findChildViewById(rootView, id);
      if (onboardingNotificationConfigurationSwitch == null) {
        break missingId;
      }

      id = R.id.onboarding_notification_configuration_title;
      FontTextView onboardingNotificationConfigurationTitle = ViewBindings.findChildViewById(rootView, id);
      if (onboardingNotificationConfigurationTitle == null) {
        break missingId;
      }

      id = R.id.top_separator;
      View topSeparator = ViewBindings.findChildViewById(rootView, id);
      if (topSeparator == null) {
        break missingId;
      }

      id = R.id.top_space;
      Space topSpace = ViewBindings.findChildViewById(rootView, id);
      if (topSpace == null) {
        break missingId;
      }

      // Reached only after all five lookups returned non-null. The cast still throws
      // ClassCastException if the root is not a ConstraintLayout.
      return new NotificationSettingConfigurationViewBinding((ConstraintLayout) rootView,
          onboardingNotificationConfigurationDescription, onboardingNotificationConfigurationSwitch,
          onboardingNotificationConfigurationTitle, topSeparator, topSpace);
    }
    // The resource name is resolved only on this failure path, so a successful bind does no
    // resource-name lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

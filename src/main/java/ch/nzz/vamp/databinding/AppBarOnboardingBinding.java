/*
 * Binds an already inflated onboarding app bar. bind looks up the back arrow and then the title by
 * id under the given root, and wraps them with the root in a binding. The first id not found ends
 * the lookups with a NullPointerException naming that id's resource.
 */
package ch.nzz.vamp.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.nzz.vamp.R;
import ch.nzz.vamp.views.customfont.FontTextView;

/**
 * Holds the views of app_bar_onboarding, the "step n/3" bar of the onboarding wizard: a back arrow
 * and the step title.
 */
public final class AppBarOnboardingBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView appBarOnboardingBack;

  @NonNull
  public final FontTextView appBarOnboardingTitle;

  public AppBarOnboardingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView appBarOnboardingBack, @NonNull FontTextView appBarOnboardingTitle) {
    this.rootView = rootView;
    this.appBarOnboardingBack = appBarOnboardingBack;
    this.appBarOnboardingTitle = appBarOnboardingTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppBarOnboardingBinding bind(@NonNull View rootView) {
    // id always holds the id last tried, so after a break from the labelled block it is the first
    // one that was not found.
    int id;
    missingId: {
      id = R.id.app_bar_onboarding_back;
      ImageView appBarOnboardingBack = ViewBindings.findChildViewById(rootView, id);
      if (appBarOnboardingBack == null) {
        break missingId;
      }

      id = R.id.app_bar_onboarding_title;
      FontTextView appBarOnboardingTitle = ViewBindings.findChildViewById(rootView, id);
      if (appBarOnboardingTitle == null) {
        break missingId;
      }

      // The root is the include itself; a root that is not a ConstraintLayout throws here.
      return new AppBarOnboardingBinding((ConstraintLayout) rootView, appBarOnboardingBack,
          appBarOnboardingTitle);
    }
    // getResourceName gives the full name in package:type/entry form, which goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

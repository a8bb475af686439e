/*
 * Binds the onboarding screen's layout: a ConstraintLayout root with an app bar included as its
 * own binding, an error text, a progress bar and a FragmentContainerView. inflate builds
 * R.layout.fragment_onboarding and passes the root to bind. bind resolves the four children by id
 * in a fixed order and then constructs the object. The first missing id stops binding with a
 * NullPointerException that names it.
 */
package ch.nzz.vamp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.nzz.vamp.R;
import ch.nzz.vamp.views.customfont.FontTextView;

public final class FragmentOnboardingBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  /**
   * Nested binding of the included app bar; its inner views are reached through this field rather
   * than directly on this class.
   */
  @NonNull
  public final ch.nzz.vamp.databinding.AppBarOnboardingBinding appBarOnboarding;

  @NonNull
  public final FontTextView onboardingActivityError;

  @NonNull
  public final ProgressBar onboardingActivityProgressBar;

  /**
   * A container that hosts fragments; this class only holds the reference and performs no fragment
   * transactions.
   */
  @NonNull
  public final FragmentContainerView onboardingActivityWizardContainer;

  public FragmentOnboardingBinding(@NonNull ConstraintLayout root,
      @NonNull ch.nzz.vamp.databinding.AppBarOnboardingBinding appBarOnboarding,
      @NonNull FontTextView onboardingActivityError,
      @NonNull ProgressBar onboardingActivityProgressBar,
      @NonNull FragmentContainerView onboardingActivityWizardContainer) {
    this.root = root;
    this.appBarOnboarding = appBarOnboarding;
    this.onboardingActivityError = onboardingActivityError;
    this.onboardingActivityProgressBar = onboardingActivityProgressBar;
    this.onboardingActivityWizardContainer = onboardingActivityWizardContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params because attachToRoot is false. Attaching happens
    // below when requested, so the returned root is always this layout's top view.
    View root = inflater.inflate(R.layout.fragment_onboarding, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOnboardingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.app_bar_onboarding;
      View appBarOnboardingView = ViewBindings.findChildViewById(rootView, id);
      if (appBarOnboardingView == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups, so any exception it throws propagates
      // before the error text, progress bar or container are checked.
      ch.nzz.vamp.databinding.AppBarOnboardingBinding appBarOnboarding = ch.nzz.vamp.databinding.AppBarOnboardingBinding.bind(appBarOnboardingView);

      id = R.id.onboarding_activity_error;
      FontTextView onboardingActivityError = ViewBindings.findChildViewById(rootView, id);
      if (onboardingActivityError == null) {
        break missingId;
      }

      id = R.id.onboarding_activity_progress_bar;
      ProgressBar onboardingActivityProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (onboardingActivityProgressBar == null) {
        break missingId;
      }

      id = R.id.onboarding_activity_wizard_container;
      FragmentContainerView onboardingActivityWizardContainer = ViewBindings.findChildViewById(rootView, id);
      if (onboardingActivityWizardContainer == null) {
        break missingId;
      }

      // Root must be a ConstraintLayout or the cast throws ClassCastException.
      return new FragmentOnboardingBinding((ConstraintLayout) rootView, appBarOnboarding,
          onboardingActivityError, onboardingActivityProgressBar,
          onboardingActivityWizardContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

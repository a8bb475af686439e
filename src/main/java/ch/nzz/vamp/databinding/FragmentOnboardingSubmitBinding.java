/*
 * Wraps the inflated fragment_onboarding_submit layout, a FrameLayout root holding one
 * ProgressBar, so callers get typed references instead of repeated lookups. Either inflate
 * overload inflates the layout and hands the root to bind, which finds the progress bar by id and
 * builds the instance; bind can also be called on a view that is already inflated. If the progress
 * bar is not found, bind throws a NullPointerException naming its resource id.
 */
package ch.nzz.vamp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.nzz.vamp.R;

public final class FragmentOnboardingSubmitBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ProgressBar onboardingActivityProgressBar;

  public FragmentOnboardingSubmitBinding(@NonNull FrameLayout rootView,
      @NonNull ProgressBar onboardingActivityProgressBar) {
    this.rootView = rootView;
    this.onboardingActivityProgressBar = onboardingActivityProgressBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOnboardingSubmitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOnboardingSubmitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false, so the parent only supplies layout parameters. Attaching
    // is done below and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_onboarding_submit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOnboardingSubmitBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.onboarding_activity_progress_bar;
      ProgressBar onboardingActivityProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (onboardingActivityProgressBar == null) {
        break missingId;
      }

      return new FragmentOnboardingSubmitBinding((FrameLayout) rootView,
          onboardingActivityProgressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

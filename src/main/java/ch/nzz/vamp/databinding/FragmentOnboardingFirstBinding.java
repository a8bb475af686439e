/*
 * Binds the first onboarding step's layout: a ConstraintLayout root holding a button, a message
 * text and a title text, plus a plain View found as weiter_button_container_top. inflate builds
 * R.layout.fragment_onboarding_first and passes it to bind. bind checks the four ids in order and
 * stops at the first absent one with a NullPointerException that names it.
 */
package ch.nzz.vamp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.nzz.vamp.R;
import ch.nzz.vamp.views.customfont.FontButton;
import ch.nzz.vamp.views.customfont.FontTextView;

public final class FragmentOnboardingFirstBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final FontButton onboardingFragmentFirstButton;

  @NonNull
  public final FontTextView onboardingFragmentFirstMessage;

  @NonNull
  public final FontTextView onboardingFragmentFirstTitle;

  /**
   * Kept as a plain View, so only View methods such as visibility or layout are available without
   * a cast.
   */
  @NonNull
  public final View weiterButtonContainerTop;

  public FragmentOnboardingFirstBinding(@NonNull ConstraintLayout root,
      @NonNull FontButton onboardingFragmentFirstButton,
      @NonNull FontTextView onboardingFragmentFirstMessage,
      @NonNull FontTextView onboardingFragmentFirstTitle,
      @NonNull View weiterButtonContainerTop) {
    this.root = root;
    this.onboardingFragmentFirstButton = onboardingFragmentFirstButton;
    this.onboardingFragmentFirstMessage = onboardingFragmentFirstMessage;
    this.onboardingFragmentFirstTitle = onboardingFragmentFirstTitle;
    this.weiterButtonContainerTop = weiterButtonContainerTop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentOnboardingFirstBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOnboardingFirstBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the root returned is the layout's own top view; the parent,
    // if any, only supplies layout params.
    View root = inflater.inflate(R.layout.fragment_onboarding_first, parent, false);
    // parent must be non-null when this is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOnboardingFirstBinding bind(@NonNull View rootView) {
    // Stays assigned to the last id tried, which after a break is the one whose view was not
    // found.
    int id;
    missingId: {
      id = R.id.onboarding_fragment_first_button;
      FontButton onboardingFragmentFirstButton = ViewBindings.findChildViewById(rootView, id);
      if (onboardingFragmentFirstButton == null) {
        break missingId;
      }

      id = R.id.onboarding_fragment_first_message;
      FontTextView onboardingFragmentFirstMessage = ViewBindings.findChildViewById(rootView, id);
      if (onboardingFragmentFirstMessage == null) {
        break missingId;
      }

      id = R.id.onboarding_fragment_first_title;
      FontTextView onboardingFragmentFirstTitle = ViewBindings.findChildViewById(rootView, id);
      if (onboardingFragmentFirstTitle == null) {
        break missingId;
      }

      // The same id name appears in the second onboarding step's binding, but each binding
      // resolves it only under its own root view.
      id = R.id.weiter_button_container_top;
      View weiterButtonContainerTop = ViewBindings.findChildViewById(rootView, id);
      if (weiterButtonContainerTop == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout's top view is not a ConstraintLayout.
      return new FragmentOnboardingFirstBinding((ConstraintLayout) rootView,
          onboardingFragmentFirstButton, onboardingFragmentFirstMessage,
          onboardingFragmentFirstTitle, weiterButtonContainerTop);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the second onboarding step's layout: a ConstraintLayout root with a header text, a
 * RecyclerView for notifications, a button and a plain View. inflate builds
 * R.layout.fragment_onboarding_second and passes it to bind. bind checks the four ids in order and
 * builds the object only if each one is found; otherwise it throws a NullPointerException naming
 * the first missing id.
 */
package ch.nzz.vamp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.nzz.vamp.R;
import ch.nzz.vamp.views.customfont.FontButton;
import ch.nzz.vamp.views.customfont.FontTextView;

public final class FragmentOnboardingSecondBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final FontTextView header;

  /**
   * Only the list view is held; filling it is left to the caller.
   */
  @NonNull
  public final RecyclerView onboardingFragmentSecondNotificationsContainer;

  @NonNull
  public final FontButton weiterButton;

  @NonNull
  public final View weiterButtonContainerTop;

  public FragmentOnboardingSecondBinding(@NonNull ConstraintLayout root,
      @NonNull FontTextView header,
      @NonNull RecyclerView onboardingFragmentSecondNotificationsContainer,
      @NonNull FontButton weiterButton, @NonNull View weiterButtonContainerTop) {
    this.root = root;
    this.header = header;
    this.onboardingFragmentSecondNotificationsContainer = onboardingFragmentSecondNotificationsContainer;
    this.weiterButton = weiterButton;
    this.weiterButtonContainerTop = weiterButtonContainerTop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentOnboardingSecondBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOnboardingSecondBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the return value the layout's top view even when a
    // parent is given.
    View root = inflater.inflate(R.layout.fragment_onboarding_second, parent, false);
    // Needs a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOnboardingSecondBinding bind(@NonNull View rootView) {
    int id;
    // A break from any check jumps past the return to the error path, with id still set to that
    // check's id. For example, a layout that has the header and the list but lacks weiter_button
    // throws naming weiter_button.
    missingId: {
      id = R.id.header;
      FontTextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.onboarding_fragment_second_notifications_container;
      RecyclerView onboardingFragmentSecondNotificationsContainer = ViewBindings.findChildViewById(rootView, id);
      if (onboardingFragmentSecondNotificationsContainer == null) {
        break missingId;
      }

      id = R.id.weiter_button;
      FontButton weiterButton = ViewBindings.findChildViewById(rootView, id);
      if (weiterButton == null) {
        break missingId;
      }

      id = R.id.weiter_button_container_top;
      View weiterButtonContainerTop = ViewBindings.findChildViewById(rootView, id);
      if (weiterButtonContainerTop == null) {
        break missingId;
      }

      // The cast needs a ConstraintLayout root; a different top view type throws
      // ClassCastException.
      return new FragmentOnboardingSecondBinding((ConstraintLayout) rootView, header,
          onboardingFragmentSecondNotificationsContainer, weiterButton, weiterButtonContainerTop);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The same exception type is used for every missing id, so callers can tell which view failed
    // only through the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

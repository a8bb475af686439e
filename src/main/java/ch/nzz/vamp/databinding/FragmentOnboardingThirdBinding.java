/*
 * Binds the fragment_onboarding_third layout: a ConstraintLayout root with a header text, a
 * RecyclerView, the weiterButton and a view above it. inflate produces the root and passes it to
 * bind, which looks up the four children in a fixed order and only builds the binding once all are
 * found. The first child not found stops the lookups and is reported by resource name in a
 * NullPointerException.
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

public final class FragmentOnboardingThirdBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FontTextView header;

  @NonNull
  public final RecyclerView onboardingFragmentThirdNotificationsContainer;

  @NonNull
  public final FontButton weiterButton;

  @NonNull
  public final View weiterButtonContainerTop;

  public FragmentOnboardingThirdBinding(@NonNull ConstraintLayout rootView,
      @NonNull FontTextView header,
      @NonNull RecyclerView onboardingFragmentThirdNotificationsContainer,
      @NonNull FontButton weiterButton, @NonNull View weiterButtonContainerTop) {
    this.rootView = rootView;
    this.header = header;
    this.onboardingFragmentThirdNotificationsContainer = onboardingFragmentThirdNotificationsContainer;
    this.weiterButton = weiterButton;
    this.weiterButtonContainerTop = weiterButtonContainerTop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOnboardingThirdBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no layout parameters from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOnboardingThirdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView below keeps attaching a separate step. A true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_onboarding_third, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOnboardingThirdBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id of the lookup in progress, so after a break it names the view that
    // was missing. For example, if weiter_button is absent, header and the container are found
    // first and the message names weiter_button.
    missingId: {
      id = R.id.header;
      FontTextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.onboarding_fragment_third_notifications_container;
      RecyclerView onboardingFragmentThirdNotificationsContainer = ViewBindings.findChildViewById(rootView, id);
      if (onboardingFragmentThirdNotificationsContainer == null) {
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

      // The root is cast to ConstraintLayout, so binding a view of another type throws
      // ClassCastException rather than the missing-view error.
      return new FragmentOnboardingThirdBinding((ConstraintLayout) rootView, header,
          onboardingFragmentThirdNotificationsContainer, weiterButton, weiterButtonContainerTop);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

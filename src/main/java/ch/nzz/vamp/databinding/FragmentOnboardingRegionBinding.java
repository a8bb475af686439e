/*
 * Binds the region selection step's layout: a ConstraintLayout root with a button, a RecyclerView
 * list and three TextViews. inflate builds R.layout.fragment_onboarding_region and passes it to
 * bind. bind finds the five ids in order and constructs the object only when all are present;
 * otherwise it throws a NullPointerException naming the first missing id.
 */
package ch.nzz.vamp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.nzz.vamp.R;
import ch.nzz.vamp.views.customfont.FontButton;

public final class FragmentOnboardingRegionBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final FontButton onboardingFragmentRegionButton;

  /**
   * Only the list view is held here; its adapter and layout manager are not set by this class.
   */
  @NonNull
  public final RecyclerView regionSelectionList;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textView3;

  public FragmentOnboardingRegionBinding(@NonNull ConstraintLayout root,
      @NonNull FontButton onboardingFragmentRegionButton,
      @NonNull RecyclerView regionSelectionList, @NonNull TextView subtitle,
      @NonNull TextView textView, @NonNull TextView textView3) {
    this.root = root;
    this.onboardingFragmentRegionButton = onboardingFragmentRegionButton;
    this.regionSelectionList = regionSelectionList;
    this.subtitle = subtitle;
    this.textView = textView;
    this.textView3 = textView3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentOnboardingRegionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOnboardingRegionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the call returns the layout's top view. The parent only
    // provides layout params, and attaching is a separate step.
    View root = inflater.inflate(R.layout.fragment_onboarding_region, parent, false);
    // Needs a non-null parent when true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOnboardingRegionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.onboarding_fragment_region_button;
      FontButton onboardingFragmentRegionButton = ViewBindings.findChildViewById(rootView, id);
      if (onboardingFragmentRegionButton == null) {
        break missingId;
      }

      id = R.id.region_selection_list;
      RecyclerView regionSelectionList = ViewBindings.findChildViewById(rootView, id);
      if (regionSelectionList == null) {
        break missingId;
      }

      // These three ids are plain TextView lookups; any TextView subclass found under them is
      // accepted, because the local type is TextView.
      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      // The root cast requires a ConstraintLayout; all five children are checked before it.
      return new FragmentOnboardingRegionBinding((ConstraintLayout) rootView,
          onboardingFragmentRegionButton, regionSelectionList, subtitle, textView, textView3);
    }
    // getResourceName turns the failed id into its resource name, so the message identifies the
    // view rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

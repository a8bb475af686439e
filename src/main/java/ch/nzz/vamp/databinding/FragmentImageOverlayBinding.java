/*
 * Wraps the inflated image overlay layout in typed references. inflate builds the view tree and
 * hands its root to bind, which checks the one required child, the pager, and throws naming its id
 * if it is absent. The root scroll view is stored twice, as rootScrollView and as
 * activityImageOverlayContainer, and both fields point at the same object.
 */
package ch.nzz.vamp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import ch.nzz.vamp.R;

public final class FragmentImageOverlayBinding implements ViewBinding {
  @NonNull
  public final NestedScrollView rootScrollView;

  @NonNull
  public final NestedScrollView activityImageOverlayContainer;

  @NonNull
  public final ViewPager2 activityImageOverlayPager;

  public FragmentImageOverlayBinding(@NonNull NestedScrollView rootScrollView,
      @NonNull NestedScrollView activityImageOverlayContainer,
      @NonNull ViewPager2 activityImageOverlayPager) {
    this.rootScrollView = rootScrollView;
    this.activityImageOverlayContainer = activityImageOverlayContainer;
    this.activityImageOverlayPager = activityImageOverlayPager;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootScrollView;
  }

  @NonNull
  public static FragmentImageOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentImageOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets the parent supply layout params while the attach is left to addView
    // below, so bind receives this layout's own root. parent must be non-null when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.fragment_image_overlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentImageOverlayBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a NestedScrollView fails with
      // ClassCastException instead of the missing-view message.
      NestedScrollView activityImageOverlayContainer = (NestedScrollView) rootView;

      id = R.id.activity_image_overlay_pager;
      // The search covers rootView's descendants, not rootView itself.
      ViewPager2 activityImageOverlayPager = ViewBindings.findChildViewById(rootView, id);
      if (activityImageOverlayPager == null) {
        break missingId;
      }

      return new FragmentImageOverlayBinding((NestedScrollView) rootView,
          activityImageOverlayContainer, activityImageOverlayPager);
    }
    // The pager lookup is the only one that can break out, so the message always names
    // activity_image_overlay_pager.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the region_view layout: a ConstraintLayout root holding the RecyclerView
 * region_selection_list. Inflation passes the root to bind, which throws a NullPointerException
 * naming the id if that list is absent, and otherwise builds the binding.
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

public final class RegionViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Only the view is held here; no adapter or layout manager is set by this class, and a
   * RecyclerView without a layout manager lays out no items.
   */
  @NonNull
  public final RecyclerView regionSelectionList;

  public RegionViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView regionSelectionList) {
    this.rootView = rootView;
    this.regionSelectionList = regionSelectionList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RegionViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RegionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so bind receives the layout root rather than the parent; with
    // attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.region_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RegionViewBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its resource id for the error message.
    int id;
    missingId: {
      id = R.id.region_selection_list;
      RecyclerView regionSelectionList = ViewBindings.findChildViewById(rootView, id);
      if (regionSelectionList == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout and throws ClassCastException
      // otherwise, even though the list was found.
      return new RegionViewBinding((ConstraintLayout) rootView, regionSelectionList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

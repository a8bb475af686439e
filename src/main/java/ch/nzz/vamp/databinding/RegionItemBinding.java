/*
 * Binds the region_item layout, whose root LinearLayout serves as the region container itself and
 * holds one FontTextView for the region name. The inflate overloads build the layout and pass it
 * to bind, which performs the single child lookup before constructing the binding.
 */
package ch.nzz.vamp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.nzz.vamp.R;
import ch.nzz.vamp.views.customfont.FontTextView;

public final class RegionItemBinding implements ViewBinding {
  /**
   * rootView and regionViewContainer refer to the same LinearLayout, so a change made through one
   * is seen through the other.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout regionViewContainer;

  @NonNull
  public final FontTextView regionViewName;

  public RegionItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout regionViewContainer, @NonNull FontTextView regionViewName) {
    this.rootView = rootView;
    this.regionViewContainer = regionViewContainer;
    this.regionViewName = regionViewName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RegionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RegionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that the returned view is the layout root, which bind casts;
    // the manual attach follows.
    View root = inflater.inflate(R.layout.region_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RegionItemBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its resource id for the error message.
    int id;
    missingId: {
      // The container is the root cast to LinearLayout, not a child lookup, so it can never be
      // reported missing. A root of another type throws ClassCastException here, before the name
      // lookup runs.
      LinearLayout regionViewContainer = (LinearLayout) rootView;

      id = R.id.region_view_name;
      FontTextView regionViewName = ViewBindings.findChildViewById(rootView, id);
      if (regionViewName == null) {
        break missingId;
      }

      // The root is cast a second time for the rootView argument, so both fields receive the same
      // instance.
      return new RegionItemBinding((LinearLayout) rootView, regionViewContainer, regionViewName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the side_menu_row_dark_group layout: a ConstraintLayout root holding an ImageButton named
 * arrow and a FontTextView named name. Inflation passes the root to bind, which looks up arrow
 * first and then name, and builds the binding only when both exist. Otherwise it throws a
 * NullPointerException with the first missing id's resource name.
 */
package ch.nzz.vamp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.nzz.vamp.R;
import ch.nzz.vamp.views.customfont.FontTextView;

public final class SideMenuRowDarkGroupBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * As an ImageButton it can take focus and clicks separately from the rest of the row.
   */
  @NonNull
  public final ImageButton arrow;

  @NonNull
  public final FontTextView name;

  public SideMenuRowDarkGroupBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton arrow, @NonNull FontTextView name) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.name = name;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SideMenuRowDarkGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SideMenuRowDarkGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is this row's own root, which bind needs;
    // attaching happens below only when requested.
    View root = inflater.inflate(R.layout.side_menu_row_dark_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SideMenuRowDarkGroupBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its resource id for the error message.
    int id;
    missingId: {
      // The order decides what is reported: if arrow is missing, the block breaks with id set to
      // R.id.arrow, and name is never looked up.
      id = R.id.arrow;
      ImageButton arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.name;
      FontTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after both lookups have succeeded; another root
      // type throws ClassCastException here.
      return new SideMenuRowDarkGroupBinding((ConstraintLayout) rootView, arrow, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

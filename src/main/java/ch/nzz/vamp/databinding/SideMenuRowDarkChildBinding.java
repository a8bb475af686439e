/*
 * Binds the side_menu_row_dark_child layout, a ConstraintLayout root with one FontTextView named
 * name. The inflate overloads pass the new root to bind, which throws a NullPointerException
 * naming the id if that text view is missing.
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
import ch.nzz.vamp.views.customfont.FontTextView;

public final class SideMenuRowDarkChildBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * The single text view of the row, so any text shown for the child row is set through this
   * field.
   */
  @NonNull
  public final FontTextView name;

  public SideMenuRowDarkChildBinding(@NonNull ConstraintLayout rootView,
      @NonNull FontTextView name) {
    this.rootView = rootView;
    this.name = name;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SideMenuRowDarkChildBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SideMenuRowDarkChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so bind gets the row root; a non-null parent still supplies
    // layout params, and parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.side_menu_row_dark_child, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SideMenuRowDarkChildBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its resource id for the error message.
    int id;
    missingId: {
      id = R.id.name;
      FontTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root and throws ClassCastException for any other
      // type.
      return new SideMenuRowDarkChildBinding((ConstraintLayout) rootView, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

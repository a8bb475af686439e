/*
 * Binds the side_menu_row_light_group layout, a ConstraintLayout with an arrow button, a name text
 * and a separator, to final fields. Inflating always passes through bind, which checks each
 * required child in turn and either returns the filled binding or throws an error naming the first
 * missing id.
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

public final class SideMenuRowLightGroupBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageButton arrow;

  @NonNull
  public final FontTextView name;

  @NonNull
  public final View separator;

  public SideMenuRowLightGroupBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton arrow, @NonNull FontTextView name, @NonNull View separator) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.name = name;
    this.separator = separator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SideMenuRowLightGroupBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflated root gets no parent layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SideMenuRowLightGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflation, so bind always receives the layout root. When
    // attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.side_menu_row_light_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SideMenuRowLightGroupBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below with its id.
    int id;
    // The checks are in a fixed order: arrow, then name, then separator. For example, a layout
    // lacking both name and separator reports only name.
    missingId: {
      id = R.id.arrow;
      // The lookup result is cast to the declared type on assignment, so a view with this id but
      // of another class throws ClassCastException.
      ImageButton arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.name;
      FontTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.separator;
      // Typed as a plain View, so a view of any class with this id passes the check.
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new SideMenuRowLightGroupBinding((ConstraintLayout) rootView, arrow, name, separator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Inflates or wraps the item_log layout, whose root is a single TextView, and exposes that view
 * through getRoot. Both inflate overloads end in bind, so bind's cast is the only check on the
 * view's type.
 */
package ch.nzz.vamp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ch.nzz.vamp.R;

import java.util.Objects;

public final class ItemLogBinding implements ViewBinding {
  @NonNull
  public final TextView rootView;

  public ItemLogBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed with attachToRoot false so it can build layout params from the root's
    // layout_ attributes without adding the view; adding it is a separate step below.
    View root = inflater.inflate(R.layout.item_log, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLogBinding bind(@NonNull View rootView) {
    // A null view throws NullPointerException with the message "rootView"; a non-null view that is
    // not a TextView fails the cast below with ClassCastException.
    Objects.requireNonNull(rootView, "rootView");

    return new ItemLogBinding((TextView) rootView);
  }
}

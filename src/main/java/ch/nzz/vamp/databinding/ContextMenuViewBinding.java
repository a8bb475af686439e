/*
 * Inflates the context menu layout, whose root is itself the RecyclerView, and wraps it.
 */
package ch.nzz.vamp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import ch.nzz.vamp.R;

/** Holds the views of context_menu_view: the list of a page's context menu items. */
public final class ContextMenuViewBinding implements ViewBinding {
  @NonNull
  public final RecyclerView rootView;

  @NonNull
  public final RecyclerView contextItemSelectionList;

  public ContextMenuViewBinding(@NonNull RecyclerView rootView) {
    this.rootView = rootView;
    // The layout has no child to look up: the list is the root, so both fields point to the same
    // RecyclerView.
    this.contextItemSelectionList = rootView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ContextMenuViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.context_menu_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // A root that is not a RecyclerView makes this cast throw; there is no id lookup and so no
    // missing-id exception.
    return new ContextMenuViewBinding((RecyclerView) root);
  }
}

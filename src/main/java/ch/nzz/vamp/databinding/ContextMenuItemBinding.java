/*
 * Inflates a context menu row and wraps its root with the name text and the selection mark, both
 * found by findViewById straight after inflating. There is no bind method, so a binding is only
 * made through inflate.
 */
package ch.nzz.vamp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ch.nzz.vamp.R;
import ch.nzz.vamp.views.customfont.FontTextView;

/** Holds the views of context_menu_item: an item's name and the mark of the page shown. */
public final class ContextMenuItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FontTextView contextMenuName;

  @NonNull
  public final View selectedItemGroup;

  public ContextMenuItemBinding(@NonNull LinearLayout rootView, @NonNull FontTextView contextMenuName,
      @NonNull View selectedItemGroup) {
    this.rootView = rootView;
    this.contextMenuName = contextMenuName;
    this.selectedItemGroup = selectedItemGroup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContextMenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so the row's own view is returned rather than the parent; the parent
    // only supplies layout params.
    View root = inflater.inflate(R.layout.context_menu_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The root must be a LinearLayout, or the cast throws.
    return new ContextMenuItemBinding((LinearLayout) root, root.findViewById(R.id.contextMenuName),
        root.findViewById(R.id.selectedItemGroup));
  }
}

/*
 * Binds the sticky bar's message texts, its actions row and its close and expand buttons. Because
 * the layout is a merge, bind receives the parent it was inflated into and finds the five views
 * beneath that parent. The parent is kept as the root without a cast. Lookups run in a fixed
 * order, and the first missing id ends in an exception naming it.
 */
package databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ch.nzz.vamp.R;
import ch.nzz.vamp.views.customfont.FontTextView;

/**
 * Holds the views of sticky_bar_view, the sticky bar (a merge layout, so the root is the view it is inflated into).
 */
public final class StickyBarBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final LinearLayout stickyBarActions;

  @NonNull
  public final ImageButton stickyBarCloseBtn;

  @NonNull
  public final FontTextView stickyBarExtendedMessage;

  @NonNull
  public final FontTextView stickyBarMessage;

  @NonNull
  public final ImageButton stickyBarToggleExtendBtn;

  public StickyBarBinding(@NonNull View rootView, @NonNull LinearLayout stickyBarActions, @NonNull ImageButton stickyBarCloseBtn, @NonNull FontTextView stickyBarExtendedMessage, @NonNull FontTextView stickyBarMessage, @NonNull ImageButton stickyBarToggleExtendBtn) {
    this.rootView = rootView;
    this.stickyBarActions = stickyBarActions;
    this.stickyBarCloseBtn = stickyBarCloseBtn;
    this.stickyBarExtendedMessage = stickyBarExtendedMessage;
    this.stickyBarMessage = stickyBarMessage;
    this.stickyBarToggleExtendBtn = stickyBarToggleExtendBtn;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static StickyBarBinding bind(@NonNull View rootView) {
    int id;
    // The order is actions, close, extended message, message, toggle. If only the toggle button is
    // absent, four views are found and the error still names sticky_bar_toggle_extend_btn.
    missingId: {
      id = R.id.sticky_bar_actions;
      LinearLayout stickyBarActions = ViewBindings.findChildViewById(rootView, id);
      if (stickyBarActions == null) {
        break missingId;
      }

      id = R.id.sticky_bar_close_btn;
      ImageButton stickyBarCloseBtn = ViewBindings.findChildViewById(rootView, id);
      if (stickyBarCloseBtn == null) {
        break missingId;
      }

      id = R.id.sticky_bar_extended_message;
      FontTextView stickyBarExtendedMessage = ViewBindings.findChildViewById(rootView, id);
      if (stickyBarExtendedMessage == null) {
        break missingId;
      }

      id = R.id.sticky_bar_message;
      FontTextView stickyBarMessage = ViewBindings.findChildViewById(rootView, id);
      if (stickyBarMessage == null) {
        break missingId;
      }

      id = R.id.sticky_bar_toggle_extend_btn;
      ImageButton stickyBarToggleExtendBtn = ViewBindings.findChildViewById(rootView, id);
      if (stickyBarToggleExtendBtn == null) {
        break missingId;
      }

      // rootView stays a plain View, so any parent type the merge was inflated into works here.
      return new StickyBarBinding(rootView, stickyBarActions, stickyBarCloseBtn, stickyBarExtendedMessage, stickyBarMessage, stickyBarToggleExtendBtn);
    }
    // The id left from the failed step is resolved to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

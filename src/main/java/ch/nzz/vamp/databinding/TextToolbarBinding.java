package ch.nzz.vamp.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.nzz.vamp.R;
import ch.nzz.vamp.views.customfont.FontTextView;

/**
 * Holds the views of text_toolbar, the titled toolbar that the settings screens and the simple web
 * page include as toolbarLayout: back icon, title, info, action and close icons.
 */
public final class TextToolbarBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageButton toolbarActionIcon;

  @NonNull
  public final ImageButton toolbarBackIcon;

  @NonNull
  public final ImageButton toolbarCloseIcon;

  @NonNull
  public final ImageButton toolbarInfoIcon;

  @NonNull
  public final FontTextView toolbarTitle;

  public TextToolbarBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton toolbarActionIcon, @NonNull ImageButton toolbarBackIcon,
      @NonNull ImageButton toolbarCloseIcon, @NonNull ImageButton toolbarInfoIcon,
      @NonNull FontTextView toolbarTitle) {
    this.rootView = rootView;
    this.toolbarActionIcon = toolbarActionIcon;
    this.toolbarBackIcon = toolbarBackIcon;
    this.toolbarCloseIcon = toolbarCloseIcon;
    this.toolbarInfoIcon = toolbarInfoIcon;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TextToolbarBinding bind(@NonNull View rootView) {
    int id;
    // Only an included layout: the including binding hands over the view found under the include's
    // id, which replaces the root's own id. The first lookup that fails names its id in the
    // exception.
    missingId: {
      id = R.id.toolbarActionIcon;
      ImageButton toolbarActionIcon = ViewBindings.findChildViewById(rootView, id);
      if (toolbarActionIcon == null) {
        break missingId;
      }

      id = R.id.toolbarBackIcon;
      ImageButton toolbarBackIcon = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBackIcon == null) {
        break missingId;
      }

      id = R.id.toolbarCloseIcon;
      ImageButton toolbarCloseIcon = ViewBindings.findChildViewById(rootView, id);
      if (toolbarCloseIcon == null) {
        break missingId;
      }

      id = R.id.toolbarInfoIcon;
      ImageButton toolbarInfoIcon = ViewBindings.findChildViewById(rootView, id);
      if (toolbarInfoIcon == null) {
        break missingId;
      }

      id = R.id.toolbarTitle;
      FontTextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // rootView must be a RelativeLayout, or the cast throws.
      return new TextToolbarBinding((RelativeLayout) rootView, toolbarActionIcon, toolbarBackIcon,
          toolbarCloseIcon, toolbarInfoIcon, toolbarTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

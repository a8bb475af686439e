/*
 * Binds the views of article_toolbar under a given root. bind looks up the share button and then
 * the content area, and wraps both with the root in one holder whose fields never change. The
 * first lookup that fails ends the search and throws a NullPointerException naming that view.
 */
package ch.nzz.vamp.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.nzz.vamp.R;

/**
 * Holds the views of article_toolbar, the header above an article (included as headerToolbar):
 * the content area that VampWebView fades while scrolling, and the share button.
 */
public final class ArticleToolbarBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageButton shareButton;

  @NonNull
  public final RelativeLayout toolbarContent;

  public ArticleToolbarBinding(@NonNull RelativeLayout rootView, @NonNull ImageButton shareButton,
      @NonNull RelativeLayout toolbarContent) {
    this.rootView = rootView;
    this.shareButton = shareButton;
    this.toolbarContent = toolbarContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleToolbarBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labelled block with id still set to the view not
    // found, so the code after the block can report it.
    missingId: {
      id = R.id.share_button;
      ImageButton shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.toolbarContent;
      RelativeLayout toolbarContent = ViewBindings.findChildViewById(rootView, id);
      if (toolbarContent == null) {
        break missingId;
      }

      // rootView must be a RelativeLayout, or this cast throws ClassCastException.
      return new ArticleToolbarBinding((RelativeLayout) rootView, shareButton, toolbarContent);
    }
    // Reached only after a break, so id is the first id whose view was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

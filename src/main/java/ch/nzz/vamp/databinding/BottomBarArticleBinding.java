/*
 * Creates or wraps the article bottom bar's views. Both inflate overloads inflate the layout
 * unattached, add it to the parent on request, then hand it to bind. bind finds the bookmark, font
 * size, play and share texts in that order and returns them with the root. A view built elsewhere
 * is wrapped by calling bind directly.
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

/**
 * Holds the views of bottom_bar_article, the bar under an article: bookmark, font size, play and
 * share. BottomBarArticleView inflates it into itself; the article pager includes it as
 * bottomBarContent.
 */
public final class BottomBarArticleBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FontTextView bottomBarBookmark;

  @NonNull
  public final FontTextView bottomBarFontSize;

  @NonNull
  public final FontTextView bottomBarPlay;

  @NonNull
  public final FontTextView bottomBarShare;

  public BottomBarArticleBinding(@NonNull ConstraintLayout rootView,
      @NonNull FontTextView bottomBarBookmark, @NonNull FontTextView bottomBarFontSize,
      @NonNull FontTextView bottomBarPlay, @NonNull FontTextView bottomBarShare) {
    this.rootView = rootView;
    this.bottomBarBookmark = bottomBarBookmark;
    this.bottomBarFontSize = bottomBarFontSize;
    this.bottomBarPlay = bottomBarPlay;
    this.bottomBarShare = bottomBarShare;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the inflater ignores the root's layout_ attributes, and the view is not
   * attached anywhere.
   */
  @NonNull
  public static BottomBarArticleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomBarArticleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; with attachToParent true it must be non-null.
    View root = inflater.inflate(R.layout.bottom_bar_article, parent, false);
    // Inflating with attachToRoot false and adding the view by hand means inflate returned the
    // bar's own root; inflating attached would have returned the parent instead, which bind could
    // not use.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomBarArticleBinding bind(@NonNull View rootView) {
    int id;
    // If a lookup fails, id still holds its id and control jumps past the return to the exception
    // below. For example, with bookmark and font size present but play absent, the message names
    // the bottomBarPlay resource.
    missingId: {
      id = R.id.bottomBarBookmark;
      FontTextView bottomBarBookmark = ViewBindings.findChildViewById(rootView, id);
      if (bottomBarBookmark == null) {
        break missingId;
      }

      id = R.id.bottomBarFontSize;
      FontTextView bottomBarFontSize = ViewBindings.findChildViewById(rootView, id);
      if (bottomBarFontSize == null) {
        break missingId;
      }

      id = R.id.bottomBarPlay;
      FontTextView bottomBarPlay = ViewBindings.findChildViewById(rootView, id);
      if (bottomBarPlay == null) {
        break missingId;
      }

      id = R.id.bottomBarShare;
      FontTextView bottomBarShare = ViewBindings.findChildViewById(rootView, id);
      if (bottomBarShare == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout, or the cast throws.
      return new BottomBarArticleBinding((ConstraintLayout) rootView, bottomBarBookmark,
          bottomBarFontSize, bottomBarPlay, bottomBarShare);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

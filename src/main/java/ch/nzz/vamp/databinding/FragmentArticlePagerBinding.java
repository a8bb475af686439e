/*
 * Binds the article pager screen: a ConstraintLayout holding a VampViewPager, a bottom bar frame,
 * and two included sub-layouts that are wrapped in their own bindings. bind finds each view by ID
 * in a fixed order and hands the bottom bar content and header toolbar views to
 * BottomBarArticleBinding.bind and ArticleToolbarBinding.bind. Those nested bindings are therefore
 * built while this one is being bound. A missing ID stops the process with a NullPointerException
 * naming it.
 */
package ch.nzz.vamp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.nzz.vamp.R;
import ch.nzz.vamp.presentation.ui.common.VampViewPager;

public final class FragmentArticlePagerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final VampViewPager articleViewPager;

  @NonNull
  public final FrameLayout bottomBar;

  /**
   * A nested binding built from the view with ID bottomBarContent, not that view itself; callers
   * reach its children through this object.
   */
  @NonNull
  public final BottomBarArticleBinding bottomBarContent;

  @NonNull
  public final ArticleToolbarBinding headerToolbar;

  public FragmentArticlePagerBinding(@NonNull ConstraintLayout rootView,
      @NonNull VampViewPager articleViewPager, @NonNull FrameLayout bottomBar,
      @NonNull BottomBarArticleBinding bottomBarContent,
      @NonNull ArticleToolbarBinding headerToolbar) {
    this.rootView = rootView;
    this.articleViewPager = articleViewPager;
    this.bottomBar = bottomBar;
    this.bottomBarContent = bottomBarContent;
    this.headerToolbar = headerToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentArticlePagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentArticlePagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_article_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentArticlePagerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.articleViewPager;
      VampViewPager articleViewPager = ViewBindings.findChildViewById(rootView, id);
      if (articleViewPager == null) {
        break missingId;
      }

      id = R.id.bottomBar;
      FrameLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.bottomBarContent;
      // Looked up as a plain View because only its nested binding is kept; the view itself is
      // stored in no field of this class.
      View bottomBarContent = ViewBindings.findChildViewById(rootView, id);
      if (bottomBarContent == null) {
        break missingId;
      }
      // The nested bind runs before headerToolbar is even looked up, so any failure it raises
      // surfaces ahead of a missing header toolbar.
      BottomBarArticleBinding bottomBarContentBinding = BottomBarArticleBinding.bind(bottomBarContent);

      id = R.id.headerToolbar;
      View headerToolbar = ViewBindings.findChildViewById(rootView, id);
      if (headerToolbar == null) {
        break missingId;
      }
      ArticleToolbarBinding headerToolbarBinding = ArticleToolbarBinding.bind(headerToolbar);

      return new FragmentArticlePagerBinding((ConstraintLayout) rootView, articleViewPager,
          bottomBar, bottomBarContentBinding, headerToolbarBinding);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

package ch.nzz.vamp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.nzz.vamp.R;
import ch.nzz.vamp.presentation.ui.common.VampViewPager;

import com.google.android.material.tabs.TabLayout;

/**
 * Holds the views of app_bar_main, the home tab included as home_tab: the scrolling tab bar with
 * its two edge gradients, and the pager of the home pages below it.
 */
public final class AppBarMainBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View endTabbarGradient;

  @NonNull
  public final VampViewPager homeViewPager;

  @NonNull
  public final View startTabbarGradient;

  @NonNull
  public final TabLayout tabbar;

  public AppBarMainBinding(@NonNull ConstraintLayout rootView, @NonNull View endTabbarGradient,
      @NonNull VampViewPager homeViewPager, @NonNull View startTabbarGradient,
      @NonNull TabLayout tabbar) {
    this.rootView = rootView;
    this.endTabbarGradient = endTabbarGradient;
    this.homeViewPager = homeViewPager;
    this.startTabbarGradient = startTabbarGradient;
    this.tabbar = tabbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppBarMainBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order; the first one that fails is named in the exception.
    missingId: {
      id = R.id.end_tabbar_gradient;
      View endTabbarGradient = ViewBindings.findChildViewById(rootView, id);
      if (endTabbarGradient == null) {
        break missingId;
      }

      id = R.id.homeViewPager;
      VampViewPager homeViewPager = ViewBindings.findChildViewById(rootView, id);
      if (homeViewPager == null) {
        break missingId;
      }

      id = R.id.start_tabbar_gradient;
      View startTabbarGradient = ViewBindings.findChildViewById(rootView, id);
      if (startTabbarGradient == null) {
        break missingId;
      }

      id = R.id.tabbar;
      TabLayout tabbar = ViewBindings.findChildViewById(rootView, id);
      if (tabbar == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout, or the cast throws.
      return new AppBarMainBinding((ConstraintLayout) rootView, endTabbarGradient, homeViewPager,
          startTabbarGradient, tabbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

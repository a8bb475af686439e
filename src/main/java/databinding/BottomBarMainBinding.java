/*
 * Finds the five bar items under an inflated root view and wraps them, with the root, in one
 * binding. bind looks them up one at a time and stops at the first that is missing, reporting it
 * by resource name; otherwise the constructor stores all six views and getRoot hands back the
 * root.
 */
package databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ch.nzz.vamp.R;
import ch.nzz.vamp.views.bottombarmain.BottomBarMainItem;

/**
 * Holds the views of bottom_bar_main, the main bottom bar and its five items.
 */
public final class BottomBarMainBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final BottomBarMainItem briefing;

  @NonNull
  public final BottomBarMainItem home;

  @NonNull
  public final BottomBarMainItem menu;

  @NonNull
  public final BottomBarMainItem newArticles;

  @NonNull
  public final BottomBarMainItem profile;

  public BottomBarMainBinding(@NonNull ConstraintLayout rootView, @NonNull BottomBarMainItem briefing, @NonNull BottomBarMainItem home, @NonNull BottomBarMainItem menu, @NonNull BottomBarMainItem newArticles, @NonNull BottomBarMainItem profile) {
    this.rootView = rootView;
    this.briefing = briefing;
    this.home = home;
    this.menu = menu;
    this.newArticles = newArticles;
    this.profile = profile;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomBarMainBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it still names the view that was not found.
    int id;
    // A labeled block: break missingId leaves it and falls through to the error, skipping the
    // return. The label and the String below can share a name because labels have their own
    // namespace.
    missingId: {
      id = R.id.bottomBarBriefing;
      BottomBarMainItem briefing = ViewBindings.findChildViewById(rootView, id);
      if (briefing == null) {
        break missingId;
      }

      id = R.id.bottomBarHome;
      BottomBarMainItem home = ViewBindings.findChildViewById(rootView, id);
      if (home == null) {
        break missingId;
      }

      id = R.id.bottomBarMenu;
      BottomBarMainItem menu = ViewBindings.findChildViewById(rootView, id);
      if (menu == null) {
        break missingId;
      }

      id = R.id.bottomBarNewArticles;
      BottomBarMainItem newArticles = ViewBindings.findChildViewById(rootView, id);
      if (newArticles == null) {
        break missingId;
      }

      id = R.id.bottomBarProfile;
      BottomBarMainItem profile = ViewBindings.findChildViewById(rootView, id);
      if (profile == null) {
        break missingId;
      }

      // Casts the root, so a root that is not a ConstraintLayout throws ClassCastException here
      // even when all five items exist.
      return new BottomBarMainBinding((ConstraintLayout) rootView, briefing, home, menu, newArticles, profile);
    }
    // getResourceName gives the full package:type/entry form, for example one ending in
    // id/bottomBarHome.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

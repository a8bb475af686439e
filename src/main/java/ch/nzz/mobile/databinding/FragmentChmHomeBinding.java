/*
 * Binds the home screen's drawer layout. The tabbed bottom bar and the main app bar become nested
 * bindings; the constraint layout, menu list and navigation view become plain fields. bind checks
 * the views in a fixed order, passes each included layout to its own bind method, and throws
 * naming the first id it cannot find. The drawerLayout field and the root are the same object.
 */
package ch.nzz.mobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.nzz.mobile.R;
import ch.nzz.vamp.databinding.AppBarMainBinding;

import com.google.android.material.navigation.NavigationView;

/** ViewBinding class for the {@code fragment_chm_home.xml} layout (root: DrawerLayout). */
public final class FragmentChmHomeBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final BottomBarTabbedBinding bottomBarTabbed;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final AppBarMainBinding homeTab;

  @NonNull
  public final RecyclerView menuRecyclerView;

  @NonNull
  public final NavigationView navView;

  private FragmentChmHomeBinding(@NonNull DrawerLayout rootView,
      @NonNull BottomBarTabbedBinding bottomBarTabbed, @NonNull ConstraintLayout constraintLayout,
      @NonNull DrawerLayout drawerLayout, @NonNull AppBarMainBinding homeTab,
      @NonNull RecyclerView menuRecyclerView, @NonNull NavigationView navView) {
    this.rootView = rootView;
    this.bottomBarTabbed = bottomBarTabbed;
    this.constraintLayout = constraintLayout;
    this.drawerLayout = drawerLayout;
    this.homeTab = homeTab;
    this.menuRecyclerView = menuRecyclerView;
    this.navView = navView;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChmHomeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The included bottom bar is found as a plain View and then given to
      // BottomBarTabbedBinding.bind. If one of its five tabs is missing, that call throws its own
      // error instead of breaking out here.
      id = R.id.bottom_bar_tabbed;
      View bottomBarTabbed = ViewBindings.findChildViewById(rootView, id);
      if (bottomBarTabbed == null) {
        break missingId;
      }
      BottomBarTabbedBinding binding_bottomBarTabbed = BottomBarTabbedBinding.bind(bottomBarTabbed);

      id = R.id.constraint_layout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      // The drawer is the root itself.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.home_tab;
      View homeTab = ViewBindings.findChildViewById(rootView, id);
      if (homeTab == null) {
        break missingId;
      }
      AppBarMainBinding binding_homeTab = AppBarMainBinding.bind(homeTab);

      id = R.id.menuRecyclerView;
      RecyclerView menuRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (menuRecyclerView == null) {
        break missingId;
      }

      id = R.id.nav_view;
      NavigationView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      // rootView is cast to DrawerLayout for the root as well as for the drawerLayout field, so
      // both refer to one view. Passing a root of another type fails earlier, at the cast above.
      return new FragmentChmHomeBinding((DrawerLayout) rootView, binding_bottomBarTabbed,
          constraintLayout, drawerLayout, binding_homeTab, menuRecyclerView, navView);
    }
    // Each step sets id before searching, so after a break id still holds the id of the lookup
    // that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the home layout, a DrawerLayout holding a bottom navigation bar, a ConstraintLayout, a
 * navigation view, a menu RecyclerView and an included app bar, to typed fields. Both inflate
 * overloads lead to bind, which looks up the children in order and throws NullPointerException
 * naming the first missing id. The included app bar is found as a plain View and then handed to
 * AppBarMainBinding.bind, so its own children are checked by that class. The drawerLayout field is
 * not looked up by id; it is the root itself.
 */
package ch.nzz.vamp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.nzz.vamp.R;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

/** ViewBinding class for the {@code fragment_home.xml} layout (root: DrawerLayout). Immutable once constructed. */
public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  public final DrawerLayout rootView;

  @NonNull
  public final BottomNavigationView bottomNavigationBar;

  @NonNull
  public final ConstraintLayout constraintLayout;

  /**
   * Always the same object as rootView, because bind sets it by casting the root.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  /**
   * A nested binding for the included app bar layout instead of a raw view.
   */
  @NonNull
  public final AppBarMainBinding homeTab;

  @NonNull
  public final RecyclerView menuRecyclerView;

  @NonNull
  public final NavigationView navView;

  public FragmentHomeBinding(@NonNull DrawerLayout rootView,
      @NonNull BottomNavigationView bottomNavigationBar,
      @NonNull ConstraintLayout constraintLayout, @NonNull DrawerLayout drawerLayout,
      @NonNull AppBarMainBinding homeTab, @NonNull RecyclerView menuRecyclerView,
      @NonNull NavigationView navView) {
    this.rootView = rootView;
    this.bottomNavigationBar = bottomNavigationBar;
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
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent gives no parent layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that bind receives the DrawerLayout root; attaching happens
    // below only on request.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported below.
    int id;
    missingId: {
      id = R.id.bottom_navigation_bar;
      BottomNavigationView bottomNavigationBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigationBar == null) {
        break missingId;
      }

      id = R.id.constraint_layout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      // The root is cast here, before the remaining lookups, so a root that is not a DrawerLayout
      // throws ClassCastException once the first two children have been found.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.home_tab;
      View homeTab = ViewBindings.findChildViewById(rootView, id);
      if (homeTab == null) {
        break missingId;
      }
      // Any exception thrown by AppBarMainBinding.bind passes straight through and is not caught
      // by the missing-id path of this method.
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

      // rootView is cast again here, and this cast yields the same object as drawerLayout.
      return new FragmentHomeBinding((DrawerLayout) rootView, bottomNavigationBar,
          constraintLayout, drawerLayout, binding_homeTab, menuRecyclerView, navView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

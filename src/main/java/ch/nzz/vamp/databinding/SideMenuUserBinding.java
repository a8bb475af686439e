/*
 * Exposes the six required children of the side_menu_user layout, under a LinearLayout root, as
 * final fields. These are the access bar, login button, profile bar, register button, user icon
 * image and username text. The inflate overloads inflate the layout and pass its root to bind.
 * bind resolves each child by id, in the order the fields are declared, and builds the binding
 * only when every lookup succeeds. The first lookup that returns null ends the search, and an
 * error is thrown naming that id.
 */
package ch.nzz.vamp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.nzz.vamp.R;
import ch.nzz.vamp.views.customfont.FontButton;
import ch.nzz.vamp.views.customfont.FontTextView;

public final class SideMenuUserBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout sideMenuAccessBar;

  @NonNull
  public final FontButton sideMenuLoginButton;

  @NonNull
  public final LinearLayout sideMenuProfileBar;

  @NonNull
  public final FontButton sideMenuRegisterButton;

  @NonNull
  public final ImageView sideMenuUserIcons;

  @NonNull
  public final FontTextView sideMenuUsername;

  public SideMenuUserBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout sideMenuAccessBar, @NonNull FontButton sideMenuLoginButton,
      @NonNull LinearLayout sideMenuProfileBar, @NonNull FontButton sideMenuRegisterButton,
      @NonNull ImageView sideMenuUserIcons, @NonNull FontTextView sideMenuUsername) {
    this.rootView = rootView;
    this.sideMenuAccessBar = sideMenuAccessBar;
    this.sideMenuLoginButton = sideMenuLoginButton;
    this.sideMenuProfileBar = sideMenuProfileBar;
    this.sideMenuRegisterButton = sideMenuRegisterButton;
    this.sideMenuUserIcons = sideMenuUserIcons;
    this.sideMenuUsername = sideMenuUsername;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SideMenuUserBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root gets no layout params from one and remains detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SideMenuUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so the layout root is returned and bound. If attachToParent is
    // true, parent is used for addView and must not be null.
    View root = inflater.inflate(R.layout.side_menu_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SideMenuUserBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below with its id.
    int id;
    // The id variable always holds the most recently attempted lookup, which is what the error
    // reports. For example, if sideMenuProfileBar is missing, sideMenuRegisterButton and the later
    // views are never searched for.
    missingId: {
      id = R.id.sideMenuAccessBar;
      // The found view is cast to LinearLayout on assignment, so a view with this id of another
      // class throws ClassCastException.
      LinearLayout sideMenuAccessBar = ViewBindings.findChildViewById(rootView, id);
      if (sideMenuAccessBar == null) {
        break missingId;
      }

      id = R.id.sideMenuLoginButton;
      // Both buttons share the FontButton type but are told apart only by id, so swapping ids in
      // the layout swaps the fields.
      FontButton sideMenuLoginButton = ViewBindings.findChildViewById(rootView, id);
      if (sideMenuLoginButton == null) {
        break missingId;
      }

      id = R.id.sideMenuProfileBar;
      LinearLayout sideMenuProfileBar = ViewBindings.findChildViewById(rootView, id);
      if (sideMenuProfileBar == null) {
        break missingId;
      }

      id = R.id.sideMenuRegisterButton;
      FontButton sideMenuRegisterButton = ViewBindings.findChildViewById(rootView, id);
      if (sideMenuRegisterButton == null) {
        break missingId;
      }

      id = R.id.sideMenuUserIcons;
      ImageView sideMenuUserIcons = ViewBindings.findChildViewById(rootView, id);
      if (sideMenuUserIcons == null) {
        break missingId;
      }

      id = R.id.sideMenuUsername;
      FontTextView sideMenuUsername = ViewBindings.findChildViewById(rootView, id);
      if (sideMenuUsername == null) {
        break missingId;
      }

      // Requires a LinearLayout root, or this cast throws ClassCastException.
      return new SideMenuUserBinding((LinearLayout) rootView, sideMenuAccessBar,
          sideMenuLoginButton, sideMenuProfileBar, sideMenuRegisterButton, sideMenuUserIcons,
          sideMenuUsername);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the side_menu_logout layout: a LinearLayout root holding a separator view and a
 * FontButton. Inflation hands the root to bind, which looks up both children in order and builds
 * the binding only if both are found. Otherwise it throws a NullPointerException naming the first
 * missing id.
 */
package ch.nzz.vamp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.nzz.vamp.R;
import ch.nzz.vamp.views.customfont.FontButton;

public final class SideMenuLogoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Typed as plain View, so only View methods apply to it; bind fills it with the match that the
   * lookup finds for the generic separator id.
   */
  @NonNull
  public final View separator;

  @NonNull
  public final FontButton sideMenuLogoutButton;

  public SideMenuLogoutBinding(@NonNull LinearLayout rootView, @NonNull View separator,
      @NonNull FontButton sideMenuLogoutButton) {
    this.rootView = rootView;
    this.separator = separator;
    this.sideMenuLogoutButton = sideMenuLogoutButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SideMenuLogoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SideMenuLogoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation so that the returned view is the LinearLayout root that bind
    // casts; attaching follows only on request.
    View root = inflater.inflate(R.layout.side_menu_logout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SideMenuLogoutBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its resource id for the error message.
    int id;
    missingId: {
      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      // Checked after separator, so when both views are missing only separator is named in the
      // exception.
      id = R.id.sideMenuLogoutButton;
      FontButton sideMenuLogoutButton = ViewBindings.findChildViewById(rootView, id);
      if (sideMenuLogoutButton == null) {
        break missingId;
      }

      // The root must be a LinearLayout; another root type throws ClassCastException here even
      // though both children were found.
      return new SideMenuLogoutBinding((LinearLayout) rootView, separator, sideMenuLogoutButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

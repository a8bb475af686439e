/*
 * Wraps the side_menu_search layout, a LinearLayout root holding a single FontEditText, in a
 * binding object. Either inflate overload inflates the layout and hands its root to bind. bind
 * resolves the edit text by id or throws an error naming that id.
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
import ch.nzz.vamp.views.customfont.FontEditText;

public final class SideMenuSearchBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FontEditText sideMenuSearchEditText;

  public SideMenuSearchBinding(@NonNull LinearLayout rootView,
      @NonNull FontEditText sideMenuSearchEditText) {
    this.rootView = rootView;
    this.sideMenuSearchEditText = sideMenuSearchEditText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SideMenuSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no parent layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SideMenuSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is never attached during inflation, so the root view is returned. With
    // attachToParent true, the parent is attached explicitly and must be non-null.
    View root = inflater.inflate(R.layout.side_menu_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SideMenuSearchBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below with its id.
    int id;
    // With only one lookup, any error thrown here always names sideMenuSearchEditText.
    missingId: {
      id = R.id.sideMenuSearchEditText;
      FontEditText sideMenuSearchEditText = ViewBindings.findChildViewById(rootView, id);
      if (sideMenuSearchEditText == null) {
        break missingId;
      }

      // Requires the layout root to be a LinearLayout, or the cast throws ClassCastException.
      return new SideMenuSearchBinding((LinearLayout) rootView, sideMenuSearchEditText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds the social login bar's views in final fields. The bar is a LinearLayout root with a
 * sign-in button, a start separator, a separator message and an end separator. Both inflate
 * overloads inflate social_login_bar and pass the root to bind. bind finds the four required
 * children by id in a fixed order and returns the binding only if all are present. Otherwise it
 * throws an error naming the first id that was not found.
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
import ch.nzz.vamp.views.customfont.FontMaterialButton;
import ch.nzz.vamp.views.customfont.FontTextView;

public final class SocialLoginBarBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FontMaterialButton loginSocialGoogle;

  @NonNull
  public final View loginSocialSeparatorEnd;

  @NonNull
  public final FontTextView loginSocialSeparatorMessage;

  @NonNull
  public final View loginSocialSeparatorStart;

  public SocialLoginBarBinding(@NonNull LinearLayout rootView,
      @NonNull FontMaterialButton loginSocialGoogle, @NonNull View loginSocialSeparatorEnd,
      @NonNull FontTextView loginSocialSeparatorMessage, @NonNull View loginSocialSeparatorStart) {
    this.rootView = rootView;
    this.loginSocialGoogle = loginSocialGoogle;
    this.loginSocialSeparatorEnd = loginSocialSeparatorEnd;
    this.loginSocialSeparatorMessage = loginSocialSeparatorMessage;
    this.loginSocialSeparatorStart = loginSocialSeparatorStart;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SocialLoginBarBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is neither attached nor given parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SocialLoginBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is never attached by inflate itself, which keeps the layout root as the bound view.
    // attachToParent true calls addView on parent, which must then be non-null.
    View root = inflater.inflate(R.layout.social_login_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SocialLoginBarBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below with its id.
    int id;
    // The lookup order is google button, end separator, message, start separator, which differs
    // from the visual start-to-end order. For example, if both separators are missing,
    // login_social_separator_end is the one named.
    missingId: {
      id = R.id.login_social_google;
      // The result is cast to FontMaterialButton on assignment, so a view of another class with
      // this id throws ClassCastException.
      FontMaterialButton loginSocialGoogle = ViewBindings.findChildViewById(rootView, id);
      if (loginSocialGoogle == null) {
        break missingId;
      }

      id = R.id.login_social_separator_end;
      // Both separators are typed as plain View, so any view class with these ids is accepted.
      View loginSocialSeparatorEnd = ViewBindings.findChildViewById(rootView, id);
      if (loginSocialSeparatorEnd == null) {
        break missingId;
      }

      id = R.id.login_social_separator_message;
      FontTextView loginSocialSeparatorMessage = ViewBindings.findChildViewById(rootView, id);
      if (loginSocialSeparatorMessage == null) {
        break missingId;
      }

      id = R.id.login_social_separator_start;
      View loginSocialSeparatorStart = ViewBindings.findChildViewById(rootView, id);
      if (loginSocialSeparatorStart == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new SocialLoginBarBinding((LinearLayout) rootView, loginSocialGoogle,
          loginSocialSeparatorEnd, loginSocialSeparatorMessage, loginSocialSeparatorStart);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

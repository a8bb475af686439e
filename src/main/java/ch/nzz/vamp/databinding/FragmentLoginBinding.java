/*
 * Binds the login screen layout: a ConstraintLayout root holding a progress overlay, a footer
 * button, a header with back, close, logo and title views, and a FragmentContainerView for the
 * steps. inflate builds the tree without attaching it, adds it to the parent on request, then
 * calls bind. bind looks up all eight children in a fixed order. It either returns a binding with
 * every field set or throws naming the first id it could not find. The fields are final, so a
 * binding keeps the views found at bind time.
 */
package ch.nzz.vamp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.nzz.vamp.R;
import ch.nzz.vamp.views.customfont.FontButton;
import ch.nzz.vamp.views.customfont.FontTextView;

public final class FragmentLoginBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout fragmentLoginProgressBar;

  @NonNull
  public final FontButton loginFooterBtn;

  @NonNull
  public final ConstraintLayout loginHeader;

  @NonNull
  public final ImageView loginHeaderBack;

  @NonNull
  public final ImageView loginHeaderClose;

  @NonNull
  public final ImageView loginHeaderLogo;

  @NonNull
  public final FontTextView loginHeaderTitle;

  @NonNull
  public final FragmentContainerView loginStepsContainer;

  public FragmentLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout fragmentLoginProgressBar, @NonNull FontButton loginFooterBtn,
      @NonNull ConstraintLayout loginHeader, @NonNull ImageView loginHeaderBack,
      @NonNull ImageView loginHeaderClose, @NonNull ImageView loginHeaderLogo,
      @NonNull FontTextView loginHeaderTitle, @NonNull FragmentContainerView loginStepsContainer) {
    this.rootView = rootView;
    this.fragmentLoginProgressBar = fragmentLoginProgressBar;
    this.loginFooterBtn = loginFooterBtn;
    this.loginHeader = loginHeader;
    this.loginHeaderBack = loginHeaderBack;
    this.loginHeaderClose = loginHeaderClose;
    this.loginHeaderLogo = loginHeaderLogo;
    this.loginHeaderTitle = loginHeaderTitle;
    this.loginStepsContainer = loginStepsContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater builds no LayoutParams for the root, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // This is false even when attaching, because inflating with attach true would return the
    // parent. Here the parent only shapes the layout params, and addView does the attach. parent
    // must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // Each lookup sets id before it searches, so a break leaves id naming the view that failed.
      // Lookups stop at the first miss. If both login_header and login_header_back are absent,
      // only login_header is reported.
      id = R.id.fragment_login_progress_bar;
      FrameLayout fragmentLoginProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (fragmentLoginProgressBar == null) {
        break missingId;
      }

      id = R.id.login_footer_btn;
      FontButton loginFooterBtn = ViewBindings.findChildViewById(rootView, id);
      if (loginFooterBtn == null) {
        break missingId;
      }

      id = R.id.login_header;
      ConstraintLayout loginHeader = ViewBindings.findChildViewById(rootView, id);
      if (loginHeader == null) {
        break missingId;
      }

      id = R.id.login_header_back;
      ImageView loginHeaderBack = ViewBindings.findChildViewById(rootView, id);
      if (loginHeaderBack == null) {
        break missingId;
      }

      id = R.id.login_header_close;
      ImageView loginHeaderClose = ViewBindings.findChildViewById(rootView, id);
      if (loginHeaderClose == null) {
        break missingId;
      }

      id = R.id.login_header_logo;
      ImageView loginHeaderLogo = ViewBindings.findChildViewById(rootView, id);
      if (loginHeaderLogo == null) {
        break missingId;
      }

      id = R.id.login_header_title;
      FontTextView loginHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (loginHeaderTitle == null) {
        break missingId;
      }

      id = R.id.login_steps_container;
      FragmentContainerView loginStepsContainer = ViewBindings.findChildViewById(rootView, id);
      if (loginStepsContainer == null) {
        break missingId;
      }

      // The root is cast only after all eight children are found, so a root of the wrong type
      // raises ClassCastException only when every child is present.
      return new FragmentLoginBinding((ConstraintLayout) rootView, fragmentLoginProgressBar,
          loginFooterBtn, loginHeader, loginHeaderBack, loginHeaderClose, loginHeaderLogo,
          loginHeaderTitle, loginStepsContainer);
    }
    // Resolves the failing id to its package:type/entry resource name for the message. For
    // example, a missing steps container gives a name ending in id/login_steps_container. Callers
    // see a NullPointerException for any layout that lacks a required view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

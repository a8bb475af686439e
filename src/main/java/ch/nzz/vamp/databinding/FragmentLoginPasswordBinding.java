/*
 * Binds the password login step: a LinearLayout root with a lost-password text view, a text view
 * for the email, a next button, and the password input inside an NZZTextInputLayout. inflate
 * creates the tree detached, adds it to the parent on request and passes the root to bind. bind
 * looks up the five children in declaration order. It stops at the first one absent and throws a
 * NullPointerException naming it. Otherwise it returns a binding whose final fields all hold found
 * views.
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
import ch.nzz.vamp.views.NZZTextInputLayout;
import ch.nzz.vamp.views.customfont.FontButton;
import ch.nzz.vamp.views.customfont.FontTextInputEditText;
import ch.nzz.vamp.views.customfont.FontTextView;

public final class FragmentLoginPasswordBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FontTextView fragmentLoginLostPasswordBtn;

  @NonNull
  public final FontTextView fragmentLoginPasswordEmail;

  @NonNull
  public final FontButton fragmentLoginPasswordNextBtn;

  @NonNull
  public final FontTextInputEditText fragmentLoginPasswordPasswordInput;

  @NonNull
  public final NZZTextInputLayout fragmentLoginPasswordPasswordInputContainer;

  public FragmentLoginPasswordBinding(@NonNull LinearLayout rootView,
      @NonNull FontTextView fragmentLoginLostPasswordBtn,
      @NonNull FontTextView fragmentLoginPasswordEmail,
      @NonNull FontButton fragmentLoginPasswordNextBtn,
      @NonNull FontTextInputEditText fragmentLoginPasswordPasswordInput,
      @NonNull NZZTextInputLayout fragmentLoginPasswordPasswordInputContainer) {
    this.rootView = rootView;
    this.fragmentLoginLostPasswordBtn = fragmentLoginLostPasswordBtn;
    this.fragmentLoginPasswordEmail = fragmentLoginPasswordEmail;
    this.fragmentLoginPasswordNextBtn = fragmentLoginPasswordNextBtn;
    this.fragmentLoginPasswordPasswordInput = fragmentLoginPasswordPasswordInput;
    this.fragmentLoginPasswordPasswordInputContainer = fragmentLoginPasswordPasswordInputContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // This delegates with no parent, so no layout params are built for the root and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument stays false so this returns the layout's own root for bind. The optional
    // attach happens afterwards through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_login_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginPasswordBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // The lookup order decides which id is reported. If both the lost-password view and the
      // email view are absent, the message names only fragment_login_lost_password_btn.
      id = R.id.fragment_login_lost_password_btn;
      FontTextView fragmentLoginLostPasswordBtn = ViewBindings.findChildViewById(rootView, id);
      if (fragmentLoginLostPasswordBtn == null) {
        break missingId;
      }

      id = R.id.fragment_login_password_email;
      FontTextView fragmentLoginPasswordEmail = ViewBindings.findChildViewById(rootView, id);
      if (fragmentLoginPasswordEmail == null) {
        break missingId;
      }

      id = R.id.fragment_login_password_next_btn;
      FontButton fragmentLoginPasswordNextBtn = ViewBindings.findChildViewById(rootView, id);
      if (fragmentLoginPasswordNextBtn == null) {
        break missingId;
      }

      id = R.id.fragment_login_password_password_input;
      FontTextInputEditText fragmentLoginPasswordPasswordInput = ViewBindings.findChildViewById(rootView, id);
      if (fragmentLoginPasswordPasswordInput == null) {
        break missingId;
      }

      id = R.id.fragment_login_password_password_input_container;
      NZZTextInputLayout fragmentLoginPasswordPasswordInputContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentLoginPasswordPasswordInputContainer == null) {
        break missingId;
      }

      // The root is cast only after all five children are found. A root of any other type then
      // fails with ClassCastException instead of the missing-view message.
      return new FragmentLoginPasswordBinding((LinearLayout) rootView,
          fragmentLoginLostPasswordBtn, fragmentLoginPasswordEmail, fragmentLoginPasswordNextBtn,
          fragmentLoginPasswordPasswordInput, fragmentLoginPasswordPasswordInputContainer);
    }
    // Each id assignment comes just before its lookup, so id still holds the value of the view
    // that was not found. That value is turned into a readable resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the email login step layout: a LinearLayout root with the email input, its
 * NZZTextInputLayout container, a next button and an included social login bar. bind looks each
 * child up in order and wraps the social bar view in its own SocialLoginBarBinding. It throws
 * naming the first missing id. inflate creates the tree, attaches it if asked, and passes its root
 * to bind.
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

public final class FragmentLoginEmailBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FontTextInputEditText fragmentLoginEmailInput;

  @NonNull
  public final NZZTextInputLayout fragmentLoginEmailInputContainer;

  @NonNull
  public final FontButton fragmentLoginEmailNextBtn;

  /**
   * This holds a nested binding for the included bar, not a raw view, so callers reach the bar's
   * children through this field's own members.
   */
  @NonNull
  public final SocialLoginBarBinding socialLoginBar;

  public FragmentLoginEmailBinding(@NonNull LinearLayout rootView,
      @NonNull FontTextInputEditText fragmentLoginEmailInput,
      @NonNull NZZTextInputLayout fragmentLoginEmailInputContainer,
      @NonNull FontButton fragmentLoginEmailNextBtn, @NonNull SocialLoginBarBinding socialLoginBar) {
    this.rootView = rootView;
    this.fragmentLoginEmailInput = fragmentLoginEmailInput;
    this.fragmentLoginEmailInputContainer = fragmentLoginEmailInputContainer;
    this.fragmentLoginEmailNextBtn = fragmentLoginEmailNextBtn;
    this.socialLoginBar = socialLoginBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginEmailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached even when attaching, so bind gets this layout's root rather
    // than the parent. parent must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_login_email, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginEmailBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.fragment_login_email_input;
      FontTextInputEditText fragmentLoginEmailInput = ViewBindings.findChildViewById(rootView, id);
      if (fragmentLoginEmailInput == null) {
        break missingId;
      }

      id = R.id.fragment_login_email_input_container;
      NZZTextInputLayout fragmentLoginEmailInputContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentLoginEmailInputContainer == null) {
        break missingId;
      }

      id = R.id.fragment_login_email_next_btn;
      FontButton fragmentLoginEmailNextBtn = ViewBindings.findChildViewById(rootView, id);
      if (fragmentLoginEmailNextBtn == null) {
        break missingId;
      }

      id = R.id.social_login_bar;
      // The bar is found as a plain View because its type comes from the included layout. Typed
      // access comes from the nested bind below, which runs only after this null check passes.
      View socialLoginBar = ViewBindings.findChildViewById(rootView, id);
      if (socialLoginBar == null) {
        break missingId;
      }
      SocialLoginBarBinding binding_socialLoginBar = SocialLoginBarBinding.bind(socialLoginBar);

      // The root is cast to LinearLayout only after all four lookups succeed. A root of another
      // type fails here with ClassCastException.
      return new FragmentLoginEmailBinding((LinearLayout) rootView, fragmentLoginEmailInput,
          fragmentLoginEmailInputContainer, fragmentLoginEmailNextBtn, binding_socialLoginBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the registration form's views so callers need no repeated id lookups.
 * inflate builds the view tree from R.layout.fragment_login_registration and hands its root to
 * bind. bind finds each required child by id, wraps the included social login bar in its own
 * binding, and passes everything to the constructor. The object keeps only final fields, so it
 * keeps pointing at the tree it was bound to even if views are later replaced. Any missing
 * required id ends binding with a NullPointerException that names that id.
 */
package ch.nzz.vamp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.nzz.vamp.R;
import ch.nzz.vamp.views.NZZTextInputLayout;
import ch.nzz.vamp.views.customfont.FontButton;
import ch.nzz.vamp.views.customfont.FontTextInputEditText;
import ch.nzz.vamp.views.customfont.FontTextView;

/**
 * View binding for the registration form fragment with a NestedScrollView root.
 */
public final class FragmentLoginRegistrationBinding implements ViewBinding {
  /**
   * The same object that bind received as rootView, so it is the top of the inflated layout and
   * what getRoot returns.
   */
  @NonNull
  public final NestedScrollView rootScrollView;

  @NonNull
  public final FontTextInputEditText fragmentLoginRegistrationEmail;

  @NonNull
  public final NZZTextInputLayout fragmentLoginRegistrationEmailContainer;

  @NonNull
  public final RadioButton fragmentLoginRegistrationFemale;

  @NonNull
  public final FontTextInputEditText fragmentLoginRegistrationFirstName;

  @NonNull
  public final NZZTextInputLayout fragmentLoginRegistrationFirstNameContainer;

  /**
   * Found by its own id rather than through either radio button, so bind fails if the group id is
   * absent even when both buttons exist.
   */
  @NonNull
  public final RadioGroup fragmentLoginRegistrationGender;

  @NonNull
  public final FontTextView fragmentLoginRegistrationGenderError;

  @NonNull
  public final FontTextInputEditText fragmentLoginRegistrationLastName;

  @NonNull
  public final NZZTextInputLayout fragmentLoginRegistrationLastNameContainer;

  @NonNull
  public final RadioButton fragmentLoginRegistrationMale;

  @NonNull
  public final FontButton fragmentLoginRegistrationNextBtn;

  @NonNull
  public final FontTextView fragmentLoginRegistrationNzzSubscription;

  @NonNull
  public final FontTextInputEditText fragmentLoginRegistrationPassword;

  @NonNull
  public final NZZTextInputLayout fragmentLoginRegistrationPasswordContainer;

  @NonNull
  public final FontTextView fragmentLoginRegistrationPolicy;

  /**
   * A nested binding rather than a View; the included bar's own views are reached through this
   * object.
   */
  @NonNull
  public final SocialLoginBarBinding socialLoginBar;

  /**
   * Stores the references without checking them; bind is the path that guarantees each argument
   * was actually found, and the non-null annotations do nothing at runtime if this is called
   * directly.
   */
  public FragmentLoginRegistrationBinding(@NonNull NestedScrollView rootScrollView,
      @NonNull FontTextInputEditText fragmentLoginRegistrationEmail,
      @NonNull NZZTextInputLayout fragmentLoginRegistrationEmailContainer,
      @NonNull RadioButton fragmentLoginRegistrationFemale,
      @NonNull FontTextInputEditText fragmentLoginRegistrationFirstName,
      @NonNull NZZTextInputLayout fragmentLoginRegistrationFirstNameContainer,
      @NonNull RadioGroup fragmentLoginRegistrationGender,
      @NonNull FontTextView fragmentLoginRegistrationGenderError,
      @NonNull FontTextInputEditText fragmentLoginRegistrationLastName,
      @NonNull NZZTextInputLayout fragmentLoginRegistrationLastNameContainer,
      @NonNull RadioButton fragmentLoginRegistrationMale,
      @NonNull FontButton fragmentLoginRegistrationNextBtn,
      @NonNull FontTextView fragmentLoginRegistrationNzzSubscription,
      @NonNull FontTextInputEditText fragmentLoginRegistrationPassword,
      @NonNull NZZTextInputLayout fragmentLoginRegistrationPasswordContainer,
      @NonNull FontTextView fragmentLoginRegistrationPolicy,
      @NonNull SocialLoginBarBinding socialLoginBar) {
    this.rootScrollView = rootScrollView;
    this.fragmentLoginRegistrationEmail = fragmentLoginRegistrationEmail;
    this.fragmentLoginRegistrationEmailContainer = fragmentLoginRegistrationEmailContainer;
    this.fragmentLoginRegistrationFemale = fragmentLoginRegistrationFemale;
    this.fragmentLoginRegistrationFirstName = fragmentLoginRegistrationFirstName;
    this.fragmentLoginRegistrationFirstNameContainer = fragmentLoginRegistrationFirstNameContainer;
    this.fragmentLoginRegistrationGender = fragmentLoginRegistrationGender;
    this.fragmentLoginRegistrationGenderError = fragmentLoginRegistrationGenderError;
    this.fragmentLoginRegistrationLastName = fragmentLoginRegistrationLastName;
    this.fragmentLoginRegistrationLastNameContainer = fragmentLoginRegistrationLastNameContainer;
    this.fragmentLoginRegistrationMale = fragmentLoginRegistrationMale;
    this.fragmentLoginRegistrationNextBtn = fragmentLoginRegistrationNextBtn;
    this.fragmentLoginRegistrationNzzSubscription = fragmentLoginRegistrationNzzSubscription;
    this.fragmentLoginRegistrationPassword = fragmentLoginRegistrationPassword;
    this.fragmentLoginRegistrationPasswordContainer = fragmentLoginRegistrationPasswordContainer;
    this.fragmentLoginRegistrationPolicy = fragmentLoginRegistrationPolicy;
    this.socialLoginBar = socialLoginBar;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    // Returns the scroll view itself, not a child, so adding it to a parent places the whole form,
    // including the social login bar found beneath it.
    return rootScrollView;
  }

  @NonNull
  public static FragmentLoginRegistrationBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false inflates the layout without a parent's layout params and leaves it
    // detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginRegistrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. Passing the parent only lets the inflater build layout
    // params for it. Attaching is done separately below, so the returned root is the layout's own
    // top view rather than the parent.
    View root = inflater.inflate(R.layout.fragment_login_registration, parent, false);
    // When attachToParent is true the parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so a missing id throws only after the view is already in the
    // parent.
    return bind(root);
  }

  @NonNull
  public static FragmentLoginRegistrationBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id of the
    // lookup that failed.
    int id;
    // Each lookup breaks out of this block on the first null and skips the rest. Only a full pass
    // reaches the return, so only the first missing id in this order is reported. For example, if
    // the email field exists but its container does not, the checks stop at the container id and
    // the message names that id.
    missingId: {
      id = R.id.fragment_login_registration_email;
      // findChildViewById looks among rootView's children and their descendants and returns null
      // when the id is absent. Assigning to the typed local checks the view's class, so a view of
      // the wrong type throws ClassCastException here.
      FontTextInputEditText fragmentLoginRegistrationEmail = ViewBindings.findChildViewById(rootView, id);
      if (fragmentLoginRegistrationEmail == null) {
        break missingId;
      }

      id = R.id.fragment_login_registration_email_container;
      NZZTextInputLayout fragmentLoginRegistrationEmailContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentLoginRegistrationEmailContainer == null) {
        break missingId;
      }

      id = R.id.fragment_login_registration_female;
      RadioButton fragmentLoginRegistrationFemale = ViewBindings.findChildViewById(rootView, id);
      if (fragmentLoginRegistrationFemale == null) {
        break missingId;
      }

      id = R.id.fragment_login_registration_first_name;
      FontTextInputEditText fragmentLoginRegistrationFirstName = ViewBindings.findChildViewById(rootView, id);
      if (fragmentLoginRegistrationFirstName == null) {
        break missingId;
      }

      id = R.id.fragment_login_registration_first_name_container;
      NZZTextInputLayout fragmentLoginRegistrationFirstNameContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentLoginRegistrationFirstNameContainer == null) {
        break missingId;
      }

      id = R.id.fragment_login_registration_gender;
      RadioGroup fragmentLoginRegistrationGender = ViewBindings.findChildViewById(rootView, id);
      if (fragmentLoginRegistrationGender == null) {
        break missingId;
      }

      id = R.id.fragment_login_registration_gender_error;
      FontTextView fragmentLoginRegistrationGenderError = ViewBindings.findChildViewById(rootView, id);
      if (fragmentLoginRegistrationGenderError == null) {
        break missingId;
      }

      id = R.id.fragment_login_registration_last_name;
      FontTextInputEditText fragmentLoginRegistrationLastName = ViewBindings.findChildViewById(rootView, id);
      if (fragmentLoginRegistrationLastName == null) {
        break missingId;
      }

      id = R.id.fragment_login_registration_last_name_container;
      NZZTextInputLayout fragmentLoginRegistrationLastNameContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentLoginRegistrationLastNameContainer == null) {
        break missingId;
      }

      id = R.id.fragment_login_registration_male;
      RadioButton fragmentLoginRegistrationMale = ViewBindings.findChildViewById(rootView, id);
      if (fragmentLoginRegistrationMale == null) {
        break missingId;
      }

      id = R.id.fragment_login_registration_next_btn;
      FontButton fragmentLoginRegistrationNextBtn = ViewBindings.findChildViewById(rootView, id);
      if (fragmentLoginRegistrationNextBtn == null) {
        break missingId;
      }

      id = R.id.fragment_login_registration_nzz_subscription;
      FontTextView fragmentLoginRegistrationNzzSubscription = ViewBindings.findChildViewById(rootView, id);
      if (fragmentLoginRegistrationNzzSubscription == null) {
        break missingId;
      }

      id = R.id.fragment_login_registration_password;
      FontTextInputEditText fragmentLoginRegistrationPassword = ViewBindings.findChildViewById(rootView, id);
      if (fragmentLoginRegistrationPassword == null) {
        break missingId;
      }

      id = R.id.fragment_login_registration_password_container;
      NZZTextInputLayout fragmentLoginRegistrationPasswordContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentLoginRegistrationPasswordContainer == null) {
        break missingId;
      }

      id = R.id.fragment_login_registration_policy;
      FontTextView fragmentLoginRegistrationPolicy = ViewBindings.findChildViewById(rootView, id);
      if (fragmentLoginRegistrationPolicy == null) {
        break missingId;
      }

      id = R.id.social_login_bar;
      // The included layout is taken as a plain View because only its own binding knows the types
      // inside it.
      View socialLoginBarView = ViewBindings.findChildViewById(rootView, id);
      if (socialLoginBarView == null) {
        break missingId;
      }
      // Anything the nested bind throws is not caught here and propagates directly, bypassing the
      // message built below.
      SocialLoginBarBinding socialLoginBar = SocialLoginBarBinding.bind(socialLoginBarView);

      // The cast requires the layout's top view to be a NestedScrollView; any other root type
      // fails here with a ClassCastException after all children were found.
      return new FragmentLoginRegistrationBinding((NestedScrollView) rootView, fragmentLoginRegistrationEmail,
          fragmentLoginRegistrationEmailContainer, fragmentLoginRegistrationFemale,
          fragmentLoginRegistrationFirstName, fragmentLoginRegistrationFirstNameContainer,
          fragmentLoginRegistrationGender, fragmentLoginRegistrationGenderError,
          fragmentLoginRegistrationLastName, fragmentLoginRegistrationLastNameContainer,
          fragmentLoginRegistrationMale, fragmentLoginRegistrationNextBtn,
          fragmentLoginRegistrationNzzSubscription, fragmentLoginRegistrationPassword,
          fragmentLoginRegistrationPasswordContainer, fragmentLoginRegistrationPolicy,
          socialLoginBar);
    }
    // Turns the numeric id into its resource name for the message; id is always assigned before
    // any break, so it names the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

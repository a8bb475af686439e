/*
 * Binds the fragment_settings_user layout: a ConstraintLayout root with a change-password text, a
 * LinearLayout, a logout text and an included toolbar. inflate creates the root and passes it to
 * bind, which finds the four children in order, wraps the toolbar in TextToolbarBinding and
 * returns the binding. A view not found aborts with a NullPointerException naming it.
 */
package ch.nzz.vamp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.nzz.vamp.R;
import ch.nzz.vamp.views.customfont.FontTextView;

public final class FragmentSettingsUserBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FontTextView changePasswordButton;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final FontTextView logoutButton;

  @NonNull
  public final TextToolbarBinding toolbarLayout;

  public FragmentSettingsUserBinding(@NonNull ConstraintLayout rootView,
      @NonNull FontTextView changePasswordButton, @NonNull LinearLayout linearLayout,
      @NonNull FontTextView logoutButton, @NonNull TextToolbarBinding toolbarLayout) {
    this.rootView = rootView;
    this.changePasswordButton = changePasswordButton;
    this.linearLayout = linearLayout;
    this.logoutButton = logoutButton;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsUserBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only. Attaching is left to addView below, which needs
    // a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_settings_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsUserBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out with id still holding the searched id. For example, if
    // linearLayout is absent after changePasswordButton was found, the message names linearLayout
    // and logoutButton is not searched.
    missingId: {
      id = R.id.changePasswordButton;
      FontTextView changePasswordButton = ViewBindings.findChildViewById(rootView, id);
      if (changePasswordButton == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.logoutButton;
      FontTextView logoutButton = ViewBindings.findChildViewById(rootView, id);
      if (logoutButton == null) {
        break missingId;
      }

      id = R.id.toolbarLayout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      TextToolbarBinding binding_toolbarLayout = TextToolbarBinding.bind(toolbarLayout);

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new FragmentSettingsUserBinding((ConstraintLayout) rootView, changePasswordButton,
          linearLayout, logoutButton, binding_toolbarLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

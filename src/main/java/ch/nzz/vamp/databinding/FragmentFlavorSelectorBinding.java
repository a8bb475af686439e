/*
 * Binds the flavor selector layout, which has two spinners, a button and a title text, to typed
 * fields on a ConstraintLayout root. Both inflate overloads finish in bind. bind fetches the four
 * children in order and returns a binding only when all are present, otherwise it throws
 * NullPointerException with the first missing id. Unlike the other layouts here, these ids are
 * camelCase in the resources, and the fields keep those same names.
 */
package ch.nzz.vamp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.nzz.vamp.R;
import ch.nzz.vamp.views.customfont.FontButton;
import ch.nzz.vamp.views.customfont.FontTextView;

/** ViewBinding class for the {@code fragment_flavor_selector.xml} layout (root: ConstraintLayout). Immutable once constructed. */
public final class FragmentFlavorSelectorBinding implements ViewBinding {
  /**
   * The root passed to bind, typed as ConstraintLayout and returned by getRoot.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Spinner environmentSpinner;

  @NonNull
  public final Spinner flavourSpinner;

  @NonNull
  public final FontButton selectBtn;

  @NonNull
  public final FontTextView selectTenantTitle;

  /**
   * Keeps the views as given; nothing here checks for null.
   */
  public FragmentFlavorSelectorBinding(@NonNull ConstraintLayout rootView,
      @NonNull Spinner environmentSpinner, @NonNull Spinner flavourSpinner,
      @NonNull FontButton selectBtn, @NonNull FontTextView selectTenantTitle) {
    this.rootView = rootView;
    this.environmentSpinner = environmentSpinner;
    this.flavourSpinner = flavourSpinner;
    this.selectBtn = selectBtn;
    this.selectTenantTitle = selectTenantTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFlavorSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no parent layout params and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFlavorSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the result is the layout root itself; attaching happens below
    // only when requested.
    View root = inflater.inflate(R.layout.fragment_flavor_selector, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFlavorSelectorBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported below.
    int id;
    // The lookups run in a fixed order, and a null result breaks out with id naming the view that
    // failed. Example: if only selectBtn is absent, both spinners are found and the break happens
    // with id equal to R.id.selectBtn.
    missingId: {
      id = R.id.environmentSpinner;
      Spinner environmentSpinner = ViewBindings.findChildViewById(rootView, id);
      if (environmentSpinner == null) {
        break missingId;
      }

      id = R.id.flavourSpinner;
      Spinner flavourSpinner = ViewBindings.findChildViewById(rootView, id);
      if (flavourSpinner == null) {
        break missingId;
      }

      id = R.id.selectBtn;
      FontButton selectBtn = ViewBindings.findChildViewById(rootView, id);
      if (selectBtn == null) {
        break missingId;
      }

      id = R.id.selectTenantTitle;
      FontTextView selectTenantTitle = ViewBindings.findChildViewById(rootView, id);
      if (selectTenantTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new FragmentFlavorSelectorBinding((ConstraintLayout) rootView, environmentSpinner,
          flavourSpinner, selectBtn, selectTenantTitle);
    }
    // Converts the recorded int id to its package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

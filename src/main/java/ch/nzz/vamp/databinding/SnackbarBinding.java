/*
 * Binds the snackbar layout's views to fields: an action text, a context text, an optional spacer
 * and a card. Both inflate overloads pass the inflated root to bind. bind checks the three
 * required views and returns the binding even when the spacer is absent. A missing required view
 * produces an error naming its id.
 */
package ch.nzz.vamp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.nzz.vamp.R;
import ch.nzz.vamp.views.customfont.FontTextView;

public final class SnackbarBinding implements ViewBinding {
  /**
   * The root is kept as a plain View, so this binding accepts a layout root of any class.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final FontTextView actionText;

  @NonNull
  public final FontTextView contextText;

  /**
   * May be null. Callers must check it before use, since bind stores whatever the lookup returns.
   */
  @Nullable
  public final Space contextTextSpace;

  @NonNull
  public final CardView snackbarViewCard;

  public SnackbarBinding(@NonNull View rootView, @NonNull FontTextView actionText,
      @NonNull FontTextView contextText, @Nullable Space contextTextSpace,
      @NonNull CardView snackbarViewCard) {
    this.rootView = rootView;
    this.actionText = actionText;
    this.contextText = contextText;
    this.contextTextSpace = contextTextSpace;
    this.snackbarViewCard = snackbarViewCard;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SnackbarBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SnackbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflation never attaches, so the layout root is bound and attachment is done by hand.
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.snackbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SnackbarBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below with its id.
    int id;
    // The required checks run as action_text, then context_text, then snackbar_view_card. The
    // first one missing is the one reported.
    missingId: {
      id = R.id.action_text;
      FontTextView actionText = ViewBindings.findChildViewById(rootView, id);
      if (actionText == null) {
        break missingId;
      }

      id = R.id.context_text;
      FontTextView contextText = ViewBindings.findChildViewById(rootView, id);
      if (contextText == null) {
        break missingId;
      }

      // Optional view: may be absent in some layout variants.
      id = R.id.context_text_space;
      // No null check follows, so a missing spacer never triggers the error. The id is then
      // reassigned to the card, so a card failure still reports the card's own id.
      Space contextTextSpace = ViewBindings.findChildViewById(rootView, id);

      id = R.id.snackbar_view_card;
      CardView snackbarViewCard = ViewBindings.findChildViewById(rootView, id);
      if (snackbarViewCard == null) {
        break missingId;
      }

      // rootView is passed without a cast, so no ClassCastException can arise from the root type
      // here.
      return new SnackbarBinding(rootView, actionText, contextText, contextTextSpace,
          snackbarViewCard);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

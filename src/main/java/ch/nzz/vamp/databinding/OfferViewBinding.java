/*
 * Binds the offer_view layout: a LinearLayout holding title, content, price, currency, duration
 * and fine-print texts, an action button, a divider and an inner ConstraintLayout. bind resolves
 * nine children by id in a fixed order and throws on the first one absent. The root appears twice,
 * as root (returned by getRoot) and as rootView, and both point at the same LinearLayout. The ids
 * come from two resource classes, the imported ch.nzz.mobile.R and the fully qualified
 * ch.nzz.vamp.R.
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

import ch.nzz.mobile.R;
import ch.nzz.vamp.views.customfont.FontButton;
import ch.nzz.vamp.views.customfont.FontTextView;

public final class OfferViewBinding implements ViewBinding {
  /**
   * Returned by getRoot. This is the same object as rootView; both are set from the one view
   * passed to bind.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final FontButton actionButton;

  @NonNull
  public final FontTextView contentText;

  @NonNull
  public final FontTextView currencyText;

  @NonNull
  public final View divider;

  @NonNull
  public final FontTextView durationText;

  @NonNull
  public final FontTextView fineprintText;

  @NonNull
  public final ConstraintLayout offerMainContent;

  @NonNull
  public final FontTextView priceText;

  /**
   * Holds the same LinearLayout as root. It comes from the rootView1 cast in bind.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FontTextView titleText;

  public OfferViewBinding(@NonNull LinearLayout root, @NonNull FontButton actionButton,
      @NonNull FontTextView contentText, @NonNull FontTextView currencyText,
      @NonNull View divider, @NonNull FontTextView durationText,
      @NonNull FontTextView fineprintText, @NonNull ConstraintLayout offerMainContent,
      @NonNull FontTextView priceText, @NonNull LinearLayout rootView,
      @NonNull FontTextView titleText) {
    this.root = root;
    this.actionButton = actionButton;
    this.contentText = contentText;
    this.currencyText = currencyText;
    this.divider = divider;
    this.durationText = durationText;
    this.fineprintText = fineprintText;
    this.offerMainContent = offerMainContent;
    this.priceText = priceText;
    this.rootView = rootView;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static OfferViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OfferViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout id is qualified with ch.nzz.vamp.R because the unqualified R in this file is the
    // imported ch.nzz.mobile.R.
    View root = inflater.inflate(ch.nzz.vamp.R.layout.offer_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OfferViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Every id here except divider and offer_main_content resolves through the imported
      // ch.nzz.mobile.R.
      id = R.id.action_button;
      FontButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.content_text;
      FontTextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.currency_text;
      FontTextView currencyText = ViewBindings.findChildViewById(rootView, id);
      if (currencyText == null) {
        break missingId;
      }

      // divider and offer_main_content below are the only child ids taken from ch.nzz.vamp.R.
      id = ch.nzz.vamp.R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.duration_text;
      FontTextView durationText = ViewBindings.findChildViewById(rootView, id);
      if (durationText == null) {
        break missingId;
      }

      id = R.id.fineprint_text;
      FontTextView fineprintText = ViewBindings.findChildViewById(rootView, id);
      if (fineprintText == null) {
        break missingId;
      }

      id = ch.nzz.vamp.R.id.offer_main_content;
      ConstraintLayout offerMainContent = ViewBindings.findChildViewById(rootView, id);
      if (offerMainContent == null) {
        break missingId;
      }

      id = R.id.price_text;
      FontTextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      // This cast produces the same object later stored in both root and rootView. A root that is
      // not a LinearLayout throws ClassCastException here, after the first eight lookups have
      // already passed.
      LinearLayout rootView1 = (LinearLayout) rootView;

      id = R.id.title_text;
      FontTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The constructor arguments are positional, with root first and rootView1 tenth. Many of
      // them are FontTextView, so swapping two of those still compiles but leaves fields bound to
      // the wrong views.
      return new OfferViewBinding((LinearLayout) rootView, actionButton, contentText, currencyText,
          divider, durationText, fineprintText, offerMainContent, priceText, rootView1, titleText);
    }
    // For example, with price_text absent, id is R.id.price_text from ch.nzz.mobile.R. The message
    // then ends with that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

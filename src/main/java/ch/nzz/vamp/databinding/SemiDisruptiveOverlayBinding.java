/*
 * Gathers thirteen named views of the semi_disruptive_overlay layout under a ConstraintLayout
 * root. They are two guidelines, a divider, two logo images, the offers container, a scroll view,
 * two buttons, a close image, footer and message texts, and a Space. The inflate overloads create
 * the layout and pass its root to bind, which looks the views up one by one. The binding is built
 * only when every lookup succeeds; the first missing id ends the search and is named in a
 * NullPointerException. Fields are public and final, so callers read the views directly.
 */
package ch.nzz.vamp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.nzz.vamp.R;
import ch.nzz.vamp.views.customfont.FontButton;
import ch.nzz.vamp.views.customfont.FontTextView;
import ch.nzz.vamp.views.offerscontainer.OffersContainerView;

public final class SemiDisruptiveOverlayBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Guidelines take no room on screen; they only mark positions that other views in the
   * ConstraintLayout are constrained to, so moving one shifts every view tied to it.
   */
  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final View logosDivider;

  @NonNull
  public final ImageView nzzLogo;

  @NonNull
  public final ImageView nzzasLogo;

  /**
   * The only custom container type here; bind returns it already typed, so its own methods can be
   * called without a cast.
   */
  @NonNull
  public final OffersContainerView offersContainerView;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final FontButton semiDisruptiveOverlayButton;

  @NonNull
  public final FontButton semiDisruptiveOverlayButton2;

  @NonNull
  public final AppCompatImageView semiDisruptiveOverlayCloseBtn;

  @NonNull
  public final FontTextView semiDisruptiveOverlayFooter;

  @NonNull
  public final FontTextView semiDisruptiveOverlayMessage;

  /**
   * A Space draws nothing and only reserves room, so its size is all that matters.
   */
  @NonNull
  public final Space virtualButtonBottomMargin;

  /**
   * Takes the views as given with no checks; bind is the path that checks that every one of them
   * was found beneath the root.
   */
  public SemiDisruptiveOverlayBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guidelineEnd, @NonNull Guideline guidelineStart,
      @NonNull View logosDivider, @NonNull ImageView nzzLogo, @NonNull ImageView nzzasLogo,
      @NonNull OffersContainerView offersContainerView, @NonNull ScrollView scrollView,
      @NonNull FontButton semiDisruptiveOverlayButton,
      @NonNull FontButton semiDisruptiveOverlayButton2,
      @NonNull AppCompatImageView semiDisruptiveOverlayCloseBtn,
      @NonNull FontTextView semiDisruptiveOverlayFooter,
      @NonNull FontTextView semiDisruptiveOverlayMessage,
      @NonNull Space virtualButtonBottomMargin) {
    this.rootView = rootView;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.logosDivider = logosDivider;
    this.nzzLogo = nzzLogo;
    this.nzzasLogo = nzzasLogo;
    this.offersContainerView = offersContainerView;
    this.scrollView = scrollView;
    this.semiDisruptiveOverlayButton = semiDisruptiveOverlayButton;
    this.semiDisruptiveOverlayButton2 = semiDisruptiveOverlayButton2;
    this.semiDisruptiveOverlayCloseBtn = semiDisruptiveOverlayCloseBtn;
    this.semiDisruptiveOverlayFooter = semiDisruptiveOverlayFooter;
    this.semiDisruptiveOverlayMessage = semiDisruptiveOverlayMessage;
    this.virtualButtonBottomMargin = virtualButtonBottomMargin;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SemiDisruptiveOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SemiDisruptiveOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the overlay's own root for bind, while a
    // non-null parent still supplies fitting layout params.
    View root = inflater.inflate(R.layout.semi_disruptive_overlay, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null, and the view is added only after
      // inflation has finished.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SemiDisruptiveOverlayBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its resource id for the error message.
    int id;
    missingId: {
      // Lookups stop at the first null. For example, if guideline_end is found but guideline_start
      // is absent, id is R.id.guideline_start at the break, and later ids such as nzz_logo are
      // neither checked nor reported.
      id = R.id.guideline_end;
      Guideline guidelineEnd = ViewBindings.findChildViewById(rootView, id);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = R.id.guideline_start;
      Guideline guidelineStart = ViewBindings.findChildViewById(rootView, id);
      if (guidelineStart == null) {
        break missingId;
      }

      id = R.id.logos_divider;
      View logosDivider = ViewBindings.findChildViewById(rootView, id);
      if (logosDivider == null) {
        break missingId;
      }

      id = R.id.nzz_logo;
      ImageView nzzLogo = ViewBindings.findChildViewById(rootView, id);
      if (nzzLogo == null) {
        break missingId;
      }

      id = R.id.nzzas_logo;
      ImageView nzzasLogo = ViewBindings.findChildViewById(rootView, id);
      if (nzzasLogo == null) {
        break missingId;
      }

      id = R.id.offers_container_view;
      // The lookup result is cast to the declared type at this assignment. A view of another class
      // under this id therefore throws ClassCastException here, not the missing-view error.
      OffersContainerView offersContainerView = ViewBindings.findChildViewById(rootView, id);
      if (offersContainerView == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.semi_disruptive_overlay_button;
      FontButton semiDisruptiveOverlayButton = ViewBindings.findChildViewById(rootView, id);
      if (semiDisruptiveOverlayButton == null) {
        break missingId;
      }

      id = R.id.semi_disruptive_overlay_button2;
      FontButton semiDisruptiveOverlayButton2 = ViewBindings.findChildViewById(rootView, id);
      if (semiDisruptiveOverlayButton2 == null) {
        break missingId;
      }

      id = R.id.semi_disruptive_overlay_close_btn;
      AppCompatImageView semiDisruptiveOverlayCloseBtn = ViewBindings.findChildViewById(rootView, id);
      if (semiDisruptiveOverlayCloseBtn == null) {
        break missingId;
      }

      id = R.id.semi_disruptive_overlay_footer;
      FontTextView semiDisruptiveOverlayFooter = ViewBindings.findChildViewById(rootView, id);
      if (semiDisruptiveOverlayFooter == null) {
        break missingId;
      }

      id = R.id.semi_disruptive_overlay_message;
      FontTextView semiDisruptiveOverlayMessage = ViewBindings.findChildViewById(rootView, id);
      if (semiDisruptiveOverlayMessage == null) {
        break missingId;
      }

      id = R.id.virtual_button_bottom_margin;
      Space virtualButtonBottomMargin = ViewBindings.findChildViewById(rootView, id);
      if (virtualButtonBottomMargin == null) {
        break missingId;
      }

      // All thirteen lookups have succeeded by this point. The cast still requires a
      // ConstraintLayout root and throws ClassCastException for any other type.
      return new SemiDisruptiveOverlayBinding((ConstraintLayout) rootView, guidelineEnd,
          guidelineStart, logosDivider, nzzLogo, nzzasLogo, offersContainerView, scrollView,
          semiDisruptiveOverlayButton, semiDisruptiveOverlayButton2, semiDisruptiveOverlayCloseBtn,
          semiDisruptiveOverlayFooter, semiDisruptiveOverlayMessage, virtualButtonBottomMargin);
    }
    // Resolves the id of the first missing view to its full resource name, so the message
    // identifies which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

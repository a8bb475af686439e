/*
 * Binds the font size picker card: three text views for small, medium and large text and an image
 * that closes it. bind looks each one up beneath the given root and leaves at the first that is
 * missing. Otherwise it casts the root to CardView and stores the four views.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ch.nzz.vamp.R;
import ch.nzz.vamp.views.customfont.FontTextView;

/**
 * Holds the views of font_size_selector, the three article font sizes and the close icon.
 */
public final class FontSizeSelectorBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final FontTextView fontSizeLarge;

  @NonNull
  public final FontTextView fontSizeMedium;

  @NonNull
  public final ImageView fontSizeSelectorClose;

  @NonNull
  public final FontTextView fontSizeSmall;

  public FontSizeSelectorBinding(@NonNull CardView rootView, @NonNull FontTextView fontSizeLarge, @NonNull FontTextView fontSizeMedium, @NonNull ImageView fontSizeSelectorClose, @NonNull FontTextView fontSizeSmall) {
    this.rootView = rootView;
    this.fontSizeLarge = fontSizeLarge;
    this.fontSizeMedium = fontSizeMedium;
    this.fontSizeSelectorClose = fontSizeSelectorClose;
    this.fontSizeSmall = fontSizeSmall;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FontSizeSelectorBinding bind(@NonNull View rootView) {
    int id;
    // Ids are checked in the order large, medium, close, small. With medium and small both absent,
    // the error names font_size_medium and small is never looked up.
    missingId: {
      id = R.id.font_size_large;
      FontTextView fontSizeLarge = ViewBindings.findChildViewById(rootView, id);
      if (fontSizeLarge == null) {
        break missingId;
      }

      id = R.id.font_size_medium;
      FontTextView fontSizeMedium = ViewBindings.findChildViewById(rootView, id);
      if (fontSizeMedium == null) {
        break missingId;
      }

      id = R.id.font_size_selector_close;
      ImageView fontSizeSelectorClose = ViewBindings.findChildViewById(rootView, id);
      if (fontSizeSelectorClose == null) {
        break missingId;
      }

      id = R.id.font_size_small;
      FontTextView fontSizeSmall = ViewBindings.findChildViewById(rootView, id);
      if (fontSizeSmall == null) {
        break missingId;
      }

      // The root itself is never searched for an id; it must be the CardView, or the cast throws
      // ClassCastException.
      return new FontSizeSelectorBinding((CardView) rootView, fontSizeLarge, fontSizeMedium, fontSizeSelectorClose, fontSizeSmall);
    }
    // getResourceName turns the stored int id into its full resource name, which the
    // NullPointerException message carries.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

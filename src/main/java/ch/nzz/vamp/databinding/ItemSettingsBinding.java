/*
 * Binds the item_settings layout, a ConstraintLayout row with an icon, two font text views and a
 * separator. Callers either inflate it with one of the two overloads or wrap an existing view
 * through bind. bind checks the four children in a fixed order and throws on the first one
 * missing, so no partly filled binding is ever returned.
 */
package ch.nzz.vamp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.nzz.vamp.R;
import ch.nzz.vamp.views.customfont.FontTextView;

public final class ItemSettingsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView settingsImage;

  @NonNull
  public final FontTextView settingsInfo;

  @NonNull
  public final FontTextView settingsName;

  @NonNull
  public final View settingsSeparator;

  public ItemSettingsBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView settingsImage,
      @NonNull FontTextView settingsInfo, @NonNull FontTextView settingsName,
      @NonNull View settingsSeparator) {
    this.rootView = rootView;
    this.settingsImage = settingsImage;
    this.settingsInfo = settingsInfo;
    this.settingsName = settingsName;
    this.settingsSeparator = settingsSeparator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here and the view is added by hand below. Calling with attachToParent
    // true therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.item_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSettingsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run image, info, name, separator. When several are absent, only the first in this
      // order appears in the exception.
      id = R.id.settingsImage;
      ImageView settingsImage = ViewBindings.findChildViewById(rootView, id);
      if (settingsImage == null) {
        break missingId;
      }

      id = R.id.settingsInfo;
      FontTextView settingsInfo = ViewBindings.findChildViewById(rootView, id);
      if (settingsInfo == null) {
        break missingId;
      }

      id = R.id.settingsName;
      FontTextView settingsName = ViewBindings.findChildViewById(rootView, id);
      if (settingsName == null) {
        break missingId;
      }

      id = R.id.settingsSeparator;
      View settingsSeparator = ViewBindings.findChildViewById(rootView, id);
      if (settingsSeparator == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout. Any other root type throws
      // ClassCastException rather than the missing-view error.
      return new ItemSettingsBinding((ConstraintLayout) rootView, settingsImage, settingsInfo,
          settingsName, settingsSeparator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the gemeinde_item layout, a FrameLayout root containing one text view. bind looks up the
 * text view by id and reuses the root itself as the name container, so only one lookup can fail.
 */
package ch.nzz.vamp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.nzz.vamp.R;
import ch.nzz.vamp.views.customfont.FontTextView;

public final class GemeindeItemBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FontTextView gemeindeName;

  @NonNull
  public final FrameLayout gemeindeNameContainer;

  public GemeindeItemBinding(@NonNull FrameLayout rootView, @NonNull FontTextView gemeindeName,
      @NonNull FrameLayout gemeindeNameContainer) {
    this.rootView = rootView;
    this.gemeindeName = gemeindeName;
    this.gemeindeNameContainer = gemeindeNameContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GemeindeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GemeindeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below, so the inflater uses the parent only for layout
    // parameters; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.gemeinde_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GemeindeItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.gemeinde_name;
      FontTextView gemeindeName = ViewBindings.findChildViewById(rootView, id);
      if (gemeindeName == null) {
        break missingId;
      }

      // The root view is also the name container
      FrameLayout gemeindeNameContainer = (FrameLayout) rootView;

      // rootView is cast to FrameLayout twice, so rootView and gemeindeNameContainer hold the same
      // object, and a change made through one shows in the other.
      return new GemeindeItemBinding((FrameLayout) rootView, gemeindeName, gemeindeNameContainer);
    }
    // Only the gemeinde_name lookup can break out of the block, so this message always names that
    // id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

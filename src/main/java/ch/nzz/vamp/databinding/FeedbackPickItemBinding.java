/*
 * Binds the pick item layout, a FrameLayout holding one FontTextView, and exposes that text view
 * as pickItemValue. inflate loads the layout detached and hands it to bind, which looks the text
 * view up and throws a NullPointerException naming its ID when it is absent.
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

public final class FeedbackPickItemBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FontTextView pickItemValue;

  public FeedbackPickItemBinding(@NonNull FrameLayout rootView,
      @NonNull FontTextView pickItemValue) {
    this.rootView = rootView;
    this.pickItemValue = pickItemValue;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedbackPickItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedbackPickItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.feedback_pick_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedbackPickItemBinding bind(@NonNull View rootView) {
    int id;
    // The frame root is only cast at construction, after the lookup, so a non-FrameLayout root
    // that still contains the text view passes the check and then fails with ClassCastException.
    missingId: {
      id = R.id.pick_item_value;
      FontTextView pickItemValue = ViewBindings.findChildViewById(rootView, id);
      if (pickItemValue == null) {
        break missingId;
      }

      return new FeedbackPickItemBinding((FrameLayout) rootView, pickItemValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

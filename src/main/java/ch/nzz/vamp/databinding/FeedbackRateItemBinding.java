/*
 * Binds the rating item layout: a ConstraintLayout holding a FontTextView named rate and a
 * separator view. bind looks up rate first and separator second, returning a binding only when
 * both are found; otherwise it throws a NullPointerException naming whichever ID was missing
 * first.
 */
package ch.nzz.vamp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.nzz.vamp.R;
import ch.nzz.vamp.views.customfont.FontTextView;

public final class FeedbackRateItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FontTextView rate;

  /**
   * Typed as plain View, so any view class in the layout with this ID satisfies the lookup; only
   * View methods are available without a cast.
   */
  @NonNull
  public final View separator;

  public FeedbackRateItemBinding(@NonNull ConstraintLayout rootView, @NonNull FontTextView rate,
      @NonNull View separator) {
    this.rootView = rootView;
    this.rate = rate;
    this.separator = separator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedbackRateItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedbackRateItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.feedback_rate_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedbackRateItemBinding bind(@NonNull View rootView) {
    int id;
    // If both views are absent, only rate is reported, because the block breaks on the first null
    // while id still holds that ID.
    missingId: {
      id = R.id.rate;
      FontTextView rate = ViewBindings.findChildViewById(rootView, id);
      if (rate == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      return new FeedbackRateItemBinding((ConstraintLayout) rootView, rate, separator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

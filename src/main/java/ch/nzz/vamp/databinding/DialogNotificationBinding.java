/*
 * Gives typed access to the notification dialog layout's close button, message text and tap area
 * through final fields. Both inflate overloads load the layout detached and pass its root to bind.
 * bind finds each required child by ID and builds the binding only if all three exist; otherwise
 * it throws a NullPointerException naming the first missing ID.
 */
package ch.nzz.vamp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.nzz.vamp.R;
import ch.nzz.vamp.views.customfont.FontTextView;

public final class DialogNotificationBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * This is not a child lookup: bind casts the view it was given and passes that same object for
   * both rootView and cookie.
   */
  @NonNull
  public final ConstraintLayout cookie;

  @NonNull
  public final ImageButton notificationButtonClose;

  @NonNull
  public final FontTextView notificationMessage;

  @NonNull
  public final LinearLayout notificationTapArea;

  public DialogNotificationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout cookie, @NonNull ImageButton notificationButtonClose,
      @NonNull FontTextView notificationMessage, @NonNull LinearLayout notificationTapArea) {
    this.rootView = rootView;
    this.cookie = cookie;
    this.notificationButtonClose = notificationButtonClose;
    this.notificationMessage = notificationMessage;
    this.notificationTapArea = notificationTapArea;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and adding the view afterwards makes root the layout's own
    // top view; inflating with true would return the parent instead.
    View root = inflater.inflate(R.layout.dialog_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNotificationBinding bind(@NonNull View rootView) {
    // The cast runs before any lookup, so a root that is not a ConstraintLayout fails here with
    // ClassCastException rather than with the missing-ID message.
    final ConstraintLayout cookie = (ConstraintLayout) rootView;

    int id;
    // Each step stores its ID in id before searching the root's descendants, so a null result
    // breaks out with id naming exactly the view that was not found.
    missingId: {
      id = R.id.notification_button_close;
      final ImageButton notificationButtonClose = ViewBindings.findChildViewById(rootView, id);
      if (notificationButtonClose == null) {
        break missingId;
      }

      id = R.id.notification_message;
      final FontTextView notificationMessage = ViewBindings.findChildViewById(rootView, id);
      if (notificationMessage == null) {
        break missingId;
      }

      id = R.id.notification_tap_area;
      final LinearLayout notificationTapArea = ViewBindings.findChildViewById(rootView, id);
      if (notificationTapArea == null) {
        break missingId;
      }

      return new DialogNotificationBinding((ConstraintLayout) rootView, cookie,
          notificationButtonClose, notificationMessage, notificationTapArea);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the prompt above the main bottom bar, which holds a button and a close image. bind
 * searches under the root for both ids, button first, and throws, naming the first one missing.
 * When both exist, the root is cast to ConstraintLayout and stored with them.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ch.nzz.vamp.R;
import ch.nzz.vamp.views.customfont.FontButton;

/**
 * Holds the views of view_bottombar_prompt, the prompt above the main bottom bar.
 */
public final class ViewBottombarPromptBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FontButton bottombarPromptButton;

  @NonNull
  public final ImageView closeBottombarPrompt;

  public ViewBottombarPromptBinding(@NonNull ConstraintLayout rootView, @NonNull FontButton bottombarPromptButton, @NonNull ImageView closeBottombarPrompt) {
    this.rootView = rootView;
    this.bottombarPromptButton = bottombarPromptButton;
    this.closeBottombarPrompt = closeBottombarPrompt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBottombarPromptBinding bind(@NonNull View rootView) {
    int id;
    // With the button present and the close image absent, id is R.id.close_bottombar_prompt at the
    // break, so the message names close_bottombar_prompt.
    missingId: {
      id = R.id.bottombar_prompt_button;
      FontButton bottombarPromptButton = ViewBindings.findChildViewById(rootView, id);
      if (bottombarPromptButton == null) {
        break missingId;
      }

      id = R.id.close_bottombar_prompt;
      ImageView closeBottombarPrompt = ViewBindings.findChildViewById(rootView, id);
      if (closeBottombarPrompt == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here.
      return new ViewBottombarPromptBinding((ConstraintLayout) rootView, bottombarPromptButton, closeBottombarPrompt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

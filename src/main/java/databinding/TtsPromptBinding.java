/*
 * Binds the text-to-speech prompt: its title, its message and an image used to close it.
 * FloatingToolbarBinding.bind passes the prompt's included root here. The root must be a
 * ConstraintLayout.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ch.nzz.vamp.R;
import ch.nzz.vamp.views.customfont.FontTextView;

/**
 * Holds the views of tts_prompt, the text-to-speech prompt above the floating toolbar.
 */
public final class TtsPromptBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FontTextView bottombarPromptMessage;

  @NonNull
  public final FontTextView bottombarPromptTitle;

  @NonNull
  public final ImageView closeButton;

  public TtsPromptBinding(@NonNull ConstraintLayout rootView, @NonNull FontTextView bottombarPromptMessage, @NonNull FontTextView bottombarPromptTitle, @NonNull ImageView closeButton) {
    this.rootView = rootView;
    this.bottombarPromptMessage = bottombarPromptMessage;
    this.bottombarPromptTitle = bottombarPromptTitle;
    this.closeButton = closeButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TtsPromptBinding bind(@NonNull View rootView) {
    int id;
    // The message is checked before the title and the close button; a prompt missing both title
    // and close reports bottombar_prompt_title.
    missingId: {
      id = R.id.bottombar_prompt_message;
      FontTextView bottombarPromptMessage = ViewBindings.findChildViewById(rootView, id);
      if (bottombarPromptMessage == null) {
        break missingId;
      }

      id = R.id.bottombar_prompt_title;
      FontTextView bottombarPromptTitle = ViewBindings.findChildViewById(rootView, id);
      if (bottombarPromptTitle == null) {
        break missingId;
      }

      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      // This cast is where a root of another type fails with ClassCastException, after all three
      // children were found.
      return new TtsPromptBinding((ConstraintLayout) rootView, bottombarPromptMessage, bottombarPromptTitle, closeButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

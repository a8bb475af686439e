/*
 * Binds the floating article toolbar: three image buttons inside a card, the text-to-speech
 * prompt, and a view under tts_prompt_start_barrier kept as a plain View. bind checks the six
 * children in a fixed order, stops at the first one missing and reports its resource name. The
 * prompt is nested: its container is found here as a plain view and then handed to
 * TtsPromptBinding.bind, which does its own lookups and cast.
 */
package databinding;

import android.view.View;
import android.widget.ImageButton;
import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ch.nzz.vamp.R;

/**
 * Holds the views of floating_toolbar, the floating article toolbar (audio, bookmark, share) and its TTS prompt.
 */
public final class FloatingToolbarBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageButton audioPlayerButton;

  @NonNull
  public final ImageButton bookmarkButton;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageButton shareButton;

  /**
   * Built from the included prompt's root; its fields come from TtsPromptBinding.bind, not from
   * the lookups in this class.
   */
  @NonNull
  public final TtsPromptBinding ttsPrompt;

  @NonNull
  public final View ttsPromptStartBarrier;

  public FloatingToolbarBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton audioPlayerButton, @NonNull ImageButton bookmarkButton, @NonNull CardView cardView, @NonNull ImageButton shareButton, @NonNull TtsPromptBinding ttsPrompt, @NonNull View ttsPromptStartBarrier) {
    this.rootView = rootView;
    this.audioPlayerButton = audioPlayerButton;
    this.bookmarkButton = bookmarkButton;
    this.cardView = cardView;
    this.shareButton = shareButton;
    this.ttsPrompt = ttsPrompt;
    this.ttsPromptStartBarrier = ttsPromptStartBarrier;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FloatingToolbarBinding bind(@NonNull View rootView) {
    int id;
    // The order here decides which id is reported. If both the share button and the prompt are
    // missing, the error names share_button, because the block is left at the first null.
    missingId: {
      id = R.id.audio_player_button;
      ImageButton audioPlayerButton = ViewBindings.findChildViewById(rootView, id);
      if (audioPlayerButton == null) {
        break missingId;
      }

      id = R.id.bookmark_button;
      ImageButton bookmarkButton = ViewBindings.findChildViewById(rootView, id);
      if (bookmarkButton == null) {
        break missingId;
      }

      id = R.id.card_view;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.share_button;
      ImageButton shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.tts_prompt;
      View ttsPromptView = ViewBindings.findChildViewById(rootView, id);
      if (ttsPromptView == null) {
        break missingId;
      }
      // A prompt that is found but lacks its message, title or close button makes
      // TtsPromptBinding.bind throw with that inner id. Its root must also be a ConstraintLayout
      // for the cast there.
      TtsPromptBinding ttsPrompt = TtsPromptBinding.bind(ttsPromptView);

      id = R.id.tts_prompt_start_barrier;
      View ttsPromptStartBarrier = ViewBindings.findChildViewById(rootView, id);
      if (ttsPromptStartBarrier == null) {
        break missingId;
      }

      // Casting rootView throws ClassCastException if the toolbar layout's root is not a
      // ConstraintLayout.
      return new FloatingToolbarBinding((ConstraintLayout) rootView, audioPlayerButton, bookmarkButton, cardView, shareButton, ttsPrompt, ttsPromptStartBarrier);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

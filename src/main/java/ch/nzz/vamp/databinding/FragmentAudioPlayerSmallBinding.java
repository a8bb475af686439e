/*
 * Binds the small audio player layout to typed fields so callers reach its card, three image
 * buttons and two text views without calling findViewById themselves. Both inflate overloads end
 * in bind, and bind is the only path that builds an instance from a view tree. bind checks each
 * required child in a fixed order and creates the binding only when all six are present. If any is
 * absent, it throws NullPointerException naming the first missing id.
 */
package ch.nzz.vamp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.nzz.vamp.R;
import ch.nzz.vamp.views.customfont.FontTextView;

/** ViewBinding class for the {@code fragment_audio_player_small.xml} layout (root: FrameLayout). Immutable once constructed. */
public final class FragmentAudioPlayerSmallBinding implements ViewBinding {
  /**
   * The layout root that was passed to bind; getRoot hands back this same instance.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final CardView audioMiniplayer;

  @NonNull
  public final ImageButton audioMiniplayerClose;

  @NonNull
  public final ImageButton audioMiniplayerPause;

  @NonNull
  public final ImageButton audioMiniplayerPlay;

  @NonNull
  public final FontTextView audioMiniplayerTime;

  @NonNull
  public final FontTextView audioMiniplayerTitle;

  /**
   * Stores the views exactly as given and checks none of them; bind is what guarantees that each
   * argument was actually found under the root.
   */
  public FragmentAudioPlayerSmallBinding(@NonNull FrameLayout rootView,
      @NonNull CardView audioMiniplayer, @NonNull ImageButton audioMiniplayerClose,
      @NonNull ImageButton audioMiniplayerPause, @NonNull ImageButton audioMiniplayerPlay,
      @NonNull FontTextView audioMiniplayerTime, @NonNull FontTextView audioMiniplayerTitle) {
    this.rootView = rootView;
    this.audioMiniplayer = audioMiniplayer;
    this.audioMiniplayerClose = audioMiniplayerClose;
    this.audioMiniplayerPause = audioMiniplayerPause;
    this.audioMiniplayerPlay = audioMiniplayerPlay;
    this.audioMiniplayerTime = audioMiniplayerTime;
    this.audioMiniplayerTitle = audioMiniplayerTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAudioPlayerSmallBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflated root gets no layout params from a parent and is not
    // attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAudioPlayerSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's own root rather than
    // parent; when a parent is given it still supplies the layout params. Attaching is then done
    // by hand below.
    View root = inflater.inflate(R.layout.fragment_audio_player_small, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, otherwise this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAudioPlayerSmallBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported below.
    int id;
    // The labeled block turns the first failed lookup into a jump past the return, so only the
    // earliest missing id is reported. Example: if audio_miniplayer_pause is absent, the
    // miniplayer and close lookups succeed, id holds R.id.audio_miniplayer_pause at the break, and
    // the play, time and title lookups never run.
    missingId: {
      id = R.id.audio_miniplayer;
      CardView audioMiniplayer = ViewBindings.findChildViewById(rootView, id);
      if (audioMiniplayer == null) {
        break missingId;
      }

      id = R.id.audio_miniplayer_close;
      ImageButton audioMiniplayerClose = ViewBindings.findChildViewById(rootView, id);
      if (audioMiniplayerClose == null) {
        break missingId;
      }

      id = R.id.audio_miniplayer_pause;
      ImageButton audioMiniplayerPause = ViewBindings.findChildViewById(rootView, id);
      if (audioMiniplayerPause == null) {
        break missingId;
      }

      id = R.id.audio_miniplayer_play;
      ImageButton audioMiniplayerPlay = ViewBindings.findChildViewById(rootView, id);
      if (audioMiniplayerPlay == null) {
        break missingId;
      }

      id = R.id.audio_miniplayer_time;
      FontTextView audioMiniplayerTime = ViewBindings.findChildViewById(rootView, id);
      if (audioMiniplayerTime == null) {
        break missingId;
      }

      id = R.id.audio_miniplayer_title;
      FontTextView audioMiniplayerTitle = ViewBindings.findChildViewById(rootView, id);
      if (audioMiniplayerTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a FrameLayout, even when all six
      // children were found.
      return new FragmentAudioPlayerSmallBinding((FrameLayout) rootView, audioMiniplayer,
          audioMiniplayerClose, audioMiniplayerPause, audioMiniplayerPlay, audioMiniplayerTime,
          audioMiniplayerTitle);
    }
    // getResourceName gives the package:type/entry form, so the message names the id instead of
    // showing its int value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the large audio player layout, exposing its playback and navigation ImageButtons, speed
 * controls, a SeekBar, several FontTextViews and a RecyclerView gallery as final fields. inflate
 * loads the layout detached and passes its root to bind. bind checks twenty required children one
 * after another and stops at the first missing one with a NullPointerException naming its ID. One
 * more child, background, is looked up without a check and may be null. The root ConstraintLayout
 * is stored in both root and rootView, and getRoot returns root.
 */
package ch.nzz.vamp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.nzz.vamp.R;
import ch.nzz.vamp.views.customfont.FontTextView;

public final class FragmentAudioPlayerBigBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind passes the same cast root for this field and for rootView, so
   * through bind both fields hold one object.
   */
  @NonNull
  public final ConstraintLayout root;

  /**
   * Required but typed as plain View, like the speed bar separator and audioPlayerBig, so any view
   * class with this ID passes the lookup.
   */
  @NonNull
  public final View audioExtendedplayer;

  @NonNull
  public final ImageButton audioExtendedplayerBack15;

  @NonNull
  public final LinearLayout audioExtendedplayerControllerbar;

  @NonNull
  public final ImageButton audioExtendedplayerDownsize;

  /**
   * This class only finds the RecyclerView and sets no adapter or layout manager, so the caller
   * has to attach them before any items appear.
   */
  @NonNull
  public final RecyclerView audioExtendedplayerGallery;

  @NonNull
  public final ImageButton audioExtendedplayerNext;

  @NonNull
  public final ImageButton audioExtendedplayerNext15;

  @NonNull
  public final ImageButton audioExtendedplayerPause;

  @NonNull
  public final ImageButton audioExtendedplayerPlay;

  @NonNull
  public final ImageButton audioExtendedplayerPrev;

  /**
   * The lookup's generic result is cast on assignment, so a view of another class under this ID
   * fails with ClassCastException, not with the missing-ID message.
   */
  @NonNull
  public final SeekBar audioExtendedplayerProgressBar;

  @NonNull
  public final FontTextView audioExtendedplayerSpeed;

  @NonNull
  public final ImageButton audioExtendedplayerSpeedMinus;

  @NonNull
  public final ImageButton audioExtendedplayerSpeedPlus;

  @NonNull
  public final LinearLayout audioExtendedplayerSpeedbar;

  @NonNull
  public final View audioExtendedplayerSpeedbarSeparator;

  @NonNull
  public final FontTextView audioExtendedplayerText;

  @NonNull
  public final FontTextView audioExtendedplayerTimeElapsed;

  @NonNull
  public final FontTextView audioExtendedplayerTimeRemaning;

  @NonNull
  public final View audioPlayerBig;

  /**
   * The only nullable field: bind looks this ID up without a check, so a layout lacking it still
   * binds, and callers must test for null before use.
   */
  @Nullable
  public final View background;

  /**
   * Same object as root when built by bind; kept as a separate field alongside the root that
   * getRoot returns.
   */
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * bind passes arguments in this exact order; nine of them are ImageButtons and four are
   * FontTextViews, so swapping two of the same type would still compile but wire views to the
   * wrong fields.
   */
  public FragmentAudioPlayerBigBinding(@NonNull ConstraintLayout root,
      @NonNull View audioExtendedplayer, @NonNull ImageButton audioExtendedplayerBack15,
      @NonNull LinearLayout audioExtendedplayerControllerbar,
      @NonNull ImageButton audioExtendedplayerDownsize,
      @NonNull RecyclerView audioExtendedplayerGallery,
      @NonNull ImageButton audioExtendedplayerNext, @NonNull ImageButton audioExtendedplayerNext15,
      @NonNull ImageButton audioExtendedplayerPause, @NonNull ImageButton audioExtendedplayerPlay,
      @NonNull ImageButton audioExtendedplayerPrev,
      @NonNull SeekBar audioExtendedplayerProgressBar,
      @NonNull FontTextView audioExtendedplayerSpeed,
      @NonNull ImageButton audioExtendedplayerSpeedMinus,
      @NonNull ImageButton audioExtendedplayerSpeedPlus,
      @NonNull LinearLayout audioExtendedplayerSpeedbar,
      @NonNull View audioExtendedplayerSpeedbarSeparator,
      @NonNull FontTextView audioExtendedplayerText,
      @NonNull FontTextView audioExtendedplayerTimeElapsed,
      @NonNull FontTextView audioExtendedplayerTimeRemaning, @NonNull View audioPlayerBig,
      @Nullable View background, @NonNull ConstraintLayout rootView) {
    this.root = root;
    this.audioExtendedplayer = audioExtendedplayer;
    this.audioExtendedplayerBack15 = audioExtendedplayerBack15;
    this.audioExtendedplayerControllerbar = audioExtendedplayerControllerbar;
    this.audioExtendedplayerDownsize = audioExtendedplayerDownsize;
    this.audioExtendedplayerGallery = audioExtendedplayerGallery;
    this.audioExtendedplayerNext = audioExtendedplayerNext;
    this.audioExtendedplayerNext15 = audioExtendedplayerNext15;
    this.audioExtendedplayerPause = audioExtendedplayerPause;
    this.audioExtendedplayerPlay = audioExtendedplayerPlay;
    this.audioExtendedplayerPrev = audioExtendedplayerPrev;
    this.audioExtendedplayerProgressBar = audioExtendedplayerProgressBar;
    this.audioExtendedplayerSpeed = audioExtendedplayerSpeed;
    this.audioExtendedplayerSpeedMinus = audioExtendedplayerSpeedMinus;
    this.audioExtendedplayerSpeedPlus = audioExtendedplayerSpeedPlus;
    this.audioExtendedplayerSpeedbar = audioExtendedplayerSpeedbar;
    this.audioExtendedplayerSpeedbarSeparator = audioExtendedplayerSpeedbarSeparator;
    this.audioExtendedplayerText = audioExtendedplayerText;
    this.audioExtendedplayerTimeElapsed = audioExtendedplayerTimeElapsed;
    this.audioExtendedplayerTimeRemaning = audioExtendedplayerTimeRemaning;
    this.audioPlayerBig = audioPlayerBig;
    this.background = background;
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentAudioPlayerBigBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root's layout attributes from the XML are not turned into layout
    // parameters and the view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAudioPlayerBigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when attachToParent is true; the view is added afterwards so
    // that root stays the inflated player layout rather than the parent the inflater would
    // otherwise return.
    View root = inflater.inflate(R.layout.fragment_audio_player_big, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAudioPlayerBigBinding bind(@NonNull View rootView) {
    int id;
    // Each required lookup first stores its ID in id; a null result breaks out of the labeled
    // block with id naming that view, and finding all twenty reaches the return inside the block.
    missingId: {
      // Only the root's descendants are searched, so the root's own ID never satisfies these
      // lookups.
      id = R.id.audio_extendedplayer;
      View audioExtendedplayer = ViewBindings.findChildViewById(rootView, id);
      if (audioExtendedplayer == null) {
        break missingId;
      }

      id = R.id.audio_extendedplayer_back_15;
      ImageButton audioExtendedplayerBack15 = ViewBindings.findChildViewById(rootView, id);
      if (audioExtendedplayerBack15 == null) {
        break missingId;
      }

      id = R.id.audio_extendedplayer_controllerbar;
      LinearLayout audioExtendedplayerControllerbar = ViewBindings.findChildViewById(rootView, id);
      if (audioExtendedplayerControllerbar == null) {
        break missingId;
      }

      id = R.id.audio_extendedplayer_downsize;
      ImageButton audioExtendedplayerDownsize = ViewBindings.findChildViewById(rootView, id);
      if (audioExtendedplayerDownsize == null) {
        break missingId;
      }

      id = R.id.audio_extendedplayer_gallery;
      RecyclerView audioExtendedplayerGallery = ViewBindings.findChildViewById(rootView, id);
      if (audioExtendedplayerGallery == null) {
        break missingId;
      }

      id = R.id.audio_extendedplayer_next;
      ImageButton audioExtendedplayerNext = ViewBindings.findChildViewById(rootView, id);
      if (audioExtendedplayerNext == null) {
        break missingId;
      }

      id = R.id.audio_extendedplayer_next15;
      ImageButton audioExtendedplayerNext15 = ViewBindings.findChildViewById(rootView, id);
      if (audioExtendedplayerNext15 == null) {
        break missingId;
      }

      id = R.id.audio_extendedplayer_pause;
      ImageButton audioExtendedplayerPause = ViewBindings.findChildViewById(rootView, id);
      if (audioExtendedplayerPause == null) {
        break missingId;
      }

      // Play and pause are separate required buttons, so the layout must contain both for bind to
      // succeed.
      id = R.id.audio_extendedplayer_play;
      ImageButton audioExtendedplayerPlay = ViewBindings.findChildViewById(rootView, id);
      if (audioExtendedplayerPlay == null) {
        break missingId;
      }

      id = R.id.audio_extendedplayer_prev;
      ImageButton audioExtendedplayerPrev = ViewBindings.findChildViewById(rootView, id);
      if (audioExtendedplayerPrev == null) {
        break missingId;
      }

      id = R.id.audio_extendedplayer_progress_bar;
      SeekBar audioExtendedplayerProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (audioExtendedplayerProgressBar == null) {
        break missingId;
      }

      id = R.id.audio_extendedplayer_speed;
      FontTextView audioExtendedplayerSpeed = ViewBindings.findChildViewById(rootView, id);
      if (audioExtendedplayerSpeed == null) {
        break missingId;
      }

      id = R.id.audio_extendedplayer_speed_minus;
      ImageButton audioExtendedplayerSpeedMinus = ViewBindings.findChildViewById(rootView, id);
      if (audioExtendedplayerSpeedMinus == null) {
        break missingId;
      }

      id = R.id.audio_extendedplayer_speed_plus;
      ImageButton audioExtendedplayerSpeedPlus = ViewBindings.findChildViewById(rootView, id);
      if (audioExtendedplayerSpeedPlus == null) {
        break missingId;
      }

      id = R.id.audio_extendedplayer_speedbar;
      LinearLayout audioExtendedplayerSpeedbar = ViewBindings.findChildViewById(rootView, id);
      if (audioExtendedplayerSpeedbar == null) {
        break missingId;
      }

      id = R.id.audio_extendedplayer_speedbar_separator;
      View audioExtendedplayerSpeedbarSeparator = ViewBindings.findChildViewById(rootView, id);
      if (audioExtendedplayerSpeedbarSeparator == null) {
        break missingId;
      }

      id = R.id.audio_extendedplayer_text;
      FontTextView audioExtendedplayerText = ViewBindings.findChildViewById(rootView, id);
      if (audioExtendedplayerText == null) {
        break missingId;
      }

      id = R.id.audio_extendedplayer_time_elapsed;
      FontTextView audioExtendedplayerTimeElapsed = ViewBindings.findChildViewById(rootView, id);
      if (audioExtendedplayerTimeElapsed == null) {
        break missingId;
      }

      id = R.id.audio_extendedplayer_time_remaning;
      FontTextView audioExtendedplayerTimeRemaning = ViewBindings.findChildViewById(rootView, id);
      if (audioExtendedplayerTimeRemaning == null) {
        break missingId;
      }

      // This is the last required lookup; past it the block can only end at the return.
      id = R.id.audio_player_big;
      View audioPlayerBig = ViewBindings.findChildViewById(rootView, id);
      if (audioPlayerBig == null) {
        break missingId;
      }

      // There is no id assignment and no break, so a missing background gives null instead of an
      // exception, and its ID can never appear in the error message.
      View background = ViewBindings.findChildViewById(rootView, R.id.background);

      // The root is cast twice, once for root and once for rootView; a root that is not a
      // ConstraintLayout passes every lookup above and fails here with ClassCastException.
      return new FragmentAudioPlayerBigBinding((ConstraintLayout) rootView, audioExtendedplayer,
          audioExtendedplayerBack15, audioExtendedplayerControllerbar, audioExtendedplayerDownsize,
          audioExtendedplayerGallery, audioExtendedplayerNext, audioExtendedplayerNext15,
          audioExtendedplayerPause, audioExtendedplayerPlay, audioExtendedplayerPrev,
          audioExtendedplayerProgressBar, audioExtendedplayerSpeed, audioExtendedplayerSpeedMinus,
          audioExtendedplayerSpeedPlus, audioExtendedplayerSpeedbar,
          audioExtendedplayerSpeedbarSeparator, audioExtendedplayerText,
          audioExtendedplayerTimeElapsed, audioExtendedplayerTimeRemaning, audioPlayerBig,
          background, (ConstraintLayout) rootView);
    }
    // getResourceName turns the numeric ID into its package:id/name form; if the first check
    // fails, for example, the message ends in id/audio_extendedplayer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

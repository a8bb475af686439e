/*
 * Holds the overlay views above the main content: the audio player containers, the floating
 * toolbar, a snackbar and a bottom spacer. Unlike the other bindings here it has no bind or
 * inflate. Whoever constructs it looks the views up and passes them in.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.Space;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import ch.nzz.vamp.views.SnackbarView;
import ch.nzz.vamp.views.floatingtoolbar.FloatingToolbarView;

/**
 * Holds the views of overlays_container, included by activity_main_nav_host; the audio players container is optional.
 */
public final class OverlaysContainerBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final FragmentContainerView audioPlayer;

  @NonNull
  public final FrameLayout audioPlayerBigContainer;

  @NonNull
  public final FrameLayout audioPlayerContainer;

  /**
   * Left nullable, so readers must check it for null before touching it.
   */
  public final ConstraintLayout audioPlayersContainer;

  @NonNull
  public final FloatingToolbarView floatingToolbar;

  @NonNull
  public final Space overlaysBottomSpace;

  @NonNull
  public final SnackbarView snackbarView;

  /**
   * Stores each argument as it is. No lookup or check happens here, so the caller is responsible
   * for supplying the right views.
   */
  public OverlaysContainerBinding(@NonNull View rootView, FragmentContainerView audioPlayer, FrameLayout audioPlayerBigContainer, FrameLayout audioPlayerContainer, ConstraintLayout audioPlayersContainer, FloatingToolbarView floatingToolbar, Space overlaysBottomSpace, SnackbarView snackbarView) {
    this.rootView = rootView;
    this.audioPlayer = audioPlayer;
    this.audioPlayerBigContainer = audioPlayerBigContainer;
    this.audioPlayerContainer = audioPlayerContainer;
    this.audioPlayersContainer = audioPlayersContainer;
    this.floatingToolbar = floatingToolbar;
    this.overlaysBottomSpace = overlaysBottomSpace;
    this.snackbarView = snackbarView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}

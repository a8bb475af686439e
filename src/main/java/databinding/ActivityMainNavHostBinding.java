/*
 * Holds typed references to the views of one inflated layout, so callers reach them without
 * findViewById. The constructor only stores what it is given, and getRoot returns the
 * ConstraintLayout at the top; the fields are final, so a binding points at the same views for its
 * whole life.
 */
package databinding;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import ch.nzz.vamp.views.BottomBarPrompt;
import ch.nzz.vamp.views.FontSizeSelector;
import ch.nzz.vamp.views.StickyBarView;
import ch.nzz.vamp.views.bottombarmain.BottomBarMain;

/**
 * Holds the views of activity_main_nav_host, bound by MainActivity.onCreate.
 */
public final class ActivityMainNavHostBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final BottomBarMain bottomBarMain;

  @NonNull
  public final BottomBarPrompt bottomBarPrompt;

  @NonNull
  public final FrameLayout bottomBarPromptContained;

  @NonNull
  public final FontSizeSelector fontSizeSelector;

  @NonNull
  public final FrameLayout inAppBrowserContainer;

  /**
   * The loading layout, with loadingLogo kept as a separate field for direct access.
   */
  @NonNull
  public final RelativeLayout loading;

  @NonNull
  public final ImageView loadingLogo;

  /**
   * A nested binding rather than a view; its own getRoot gives the included layout's top view.
   */
  @NonNull
  public final OverlaysContainerBinding overlaysContainer;

  @NonNull
  public final FrameLayout fentenoPaywallContainer;

  @NonNull
  public final StickyBarView stickyBar;

  public ActivityMainNavHostBinding(@NonNull ConstraintLayout rootView, BottomBarMain bottomBarMain, BottomBarPrompt bottomBarPrompt, FrameLayout bottomBarPromptContained, FontSizeSelector fontSizeSelector, FrameLayout inAppBrowserContainer, RelativeLayout loading, ImageView loadingLogo, OverlaysContainerBinding overlaysContainer, FrameLayout fentenoPaywallContainer, StickyBarView stickyBar) {
    this.rootView = rootView;
    this.bottomBarMain = bottomBarMain;
    this.bottomBarPrompt = bottomBarPrompt;
    this.bottomBarPromptContained = bottomBarPromptContained;
    this.fontSizeSelector = fontSizeSelector;
    this.inAppBrowserContainer = inAppBrowserContainer;
    this.loading = loading;
    this.loadingLogo = loadingLogo;
    this.overlaysContainer = overlaysContainer;
    this.fentenoPaywallContainer = fentenoPaywallContainer;
    this.stickyBar = stickyBar;
  }

  /**
   * Fulfils ViewBinding, so generic code can reach the root without knowing this class.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}

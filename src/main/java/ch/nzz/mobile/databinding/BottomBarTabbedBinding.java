/*
 * Binds the five tab items of the bottom bar layout to typed fields in one pass. bind looks up
 * each child by id under the given root, in a fixed order. It either returns a binding holding all
 * five items with the root as a LinearLayout, or throws at the first one that is absent.
 */
package ch.nzz.mobile.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.nzz.mobile.R;
import ch.nzz.vamp.views.BottomBarTabbedItem;

/** ViewBinding class for the {@code bottom_bar_tabbed.xml} layout (root: LinearLayout). */
public final class BottomBarTabbedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BottomBarTabbedItem bottomBarEPaper;

  @NonNull
  public final BottomBarTabbedItem bottomBarHome;

  @NonNull
  public final BottomBarTabbedItem bottomBarMunicipality;

  @NonNull
  public final BottomBarTabbedItem bottomBarRegion;

  @NonNull
  public final BottomBarTabbedItem bottomBarReporter;

  private BottomBarTabbedBinding(@NonNull LinearLayout rootView, @NonNull BottomBarTabbedItem bottomBarEPaper,
      @NonNull BottomBarTabbedItem bottomBarHome, @NonNull BottomBarTabbedItem bottomBarMunicipality,
      @NonNull BottomBarTabbedItem bottomBarRegion, @NonNull BottomBarTabbedItem bottomBarReporter) {
    this.rootView = rootView;
    this.bottomBarEPaper = bottomBarEPaper;
    this.bottomBarHome = bottomBarHome;
    this.bottomBarMunicipality = bottomBarMunicipality;
    this.bottomBarRegion = bottomBarRegion;
    this.bottomBarReporter = bottomBarReporter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomBarTabbedBinding bind(@NonNull View rootView) {
    // id holds the last id looked up, so after a break it names the view that was missing. The
    // labeled block lets every failed lookup jump to the one error path below it.
    int id;
    missingId: {
      id = R.id.bottomBarEPaper;
      BottomBarTabbedItem bottomBarEPaper = ViewBindings.findChildViewById(rootView, id);
      if (bottomBarEPaper == null) {
        break missingId;
      }

      id = R.id.bottomBarHome;
      BottomBarTabbedItem bottomBarHome = ViewBindings.findChildViewById(rootView, id);
      if (bottomBarHome == null) {
        break missingId;
      }

      id = R.id.bottomBarMunicipality;
      BottomBarTabbedItem bottomBarMunicipality = ViewBindings.findChildViewById(rootView, id);
      if (bottomBarMunicipality == null) {
        break missingId;
      }

      id = R.id.bottomBarRegion;
      BottomBarTabbedItem bottomBarRegion = ViewBindings.findChildViewById(rootView, id);
      if (bottomBarRegion == null) {
        break missingId;
      }

      id = R.id.bottomBarReporter;
      BottomBarTabbedItem bottomBarReporter = ViewBindings.findChildViewById(rootView, id);
      if (bottomBarReporter == null) {
        break missingId;
      }

      // The cast requires the root passed in to be a LinearLayout; any other view type fails here
      // with ClassCastException.
      return new BottomBarTabbedBinding((LinearLayout) rootView, bottomBarEPaper, bottomBarHome,
          bottomBarMunicipality, bottomBarRegion, bottomBarReporter);
    }
    // getResourceName turns the missing numeric id into its resource name for the message. Lookups
    // stop at the first gap, so only that one view is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

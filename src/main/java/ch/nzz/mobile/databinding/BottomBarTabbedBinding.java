package ch.nzz.mobile.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.nzz.mobile.R;

/** ViewBinding class for the {@code bottom_bar_tabbed.xml} layout (root: LinearLayout). */
public final class BottomBarTabbedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView bottomBarEPaper;

  @NonNull
  public final TextView bottomBarHome;

  @NonNull
  public final TextView bottomBarMunicipality;

  @NonNull
  public final TextView bottomBarRegion;

  @NonNull
  public final TextView bottomBarReporter;

  private BottomBarTabbedBinding(@NonNull LinearLayout rootView, @NonNull TextView bottomBarEPaper,
      @NonNull TextView bottomBarHome, @NonNull TextView bottomBarMunicipality,
      @NonNull TextView bottomBarRegion, @NonNull TextView bottomBarReporter) {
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
    int id;
    missingId: {
      id = R.id.bottomBarEPaper;
      TextView bottomBarEPaper = ViewBindings.findChildViewById(rootView, id);
      if (bottomBarEPaper == null) {
        break missingId;
      }

      id = R.id.bottomBarHome;
      TextView bottomBarHome = ViewBindings.findChildViewById(rootView, id);
      if (bottomBarHome == null) {
        break missingId;
      }

      id = R.id.bottomBarMunicipality;
      TextView bottomBarMunicipality = ViewBindings.findChildViewById(rootView, id);
      if (bottomBarMunicipality == null) {
        break missingId;
      }

      id = R.id.bottomBarRegion;
      TextView bottomBarRegion = ViewBindings.findChildViewById(rootView, id);
      if (bottomBarRegion == null) {
        break missingId;
      }

      id = R.id.bottomBarReporter;
      TextView bottomBarReporter = ViewBindings.findChildViewById(rootView, id);
      if (bottomBarReporter == null) {
        break missingId;
      }

      return new BottomBarTabbedBinding((LinearLayout) rootView, bottomBarEPaper, bottomBarHome,
          bottomBarMunicipality, bottomBarRegion, bottomBarReporter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

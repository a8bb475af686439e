/*
 * Binds the search screen: the search field, a back button and the frame that hosts the results
 * page. bind finds the three views beneath the root in order and jumps to the error at the first
 * absent one. When all are present, it casts the root to ConstraintLayout.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ch.nzz.vamp.R;
import ch.nzz.vamp.views.SearchView;

/**
 * Holds the views of fragment_search: the back icon and search field above the results page container.
 */
public final class SearchBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final ImageButton toolbarBackIcon;

  @NonNull
  public final FrameLayout webViewContainer;

  public SearchBinding(@NonNull ConstraintLayout rootView, @NonNull SearchView searchView, @NonNull ImageButton toolbarBackIcon, @NonNull FrameLayout webViewContainer) {
    this.rootView = rootView;
    this.searchView = searchView;
    this.toolbarBackIcon = toolbarBackIcon;
    this.webViewContainer = webViewContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchBinding bind(@NonNull View rootView) {
    int id;
    // If searchView is found but toolbarBackIcon is not, id still holds R.id.toolbarBackIcon at
    // the break. That name is reported, and webViewContainer is never searched.
    missingId: {
      id = R.id.searchView;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.toolbarBackIcon;
      ImageButton toolbarBackIcon = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBackIcon == null) {
        break missingId;
      }

      id = R.id.webViewContainer;
      FrameLayout webViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (webViewContainer == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout makes this cast throw ClassCastException.
      return new SearchBinding((ConstraintLayout) rootView, searchView, toolbarBackIcon, webViewContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

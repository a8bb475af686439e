/*
 * Creates or wraps the web view screen's views. The inflate overloads inflate the layout
 * unattached, optionally add it to the parent and pass it to bind. bind finds the swipe-refresh
 * container, the web view and the progress bar by id, in that order. The first view not found
 * stops the lookups and raises a NullPointerException naming its resource.
 */
package ch.nzz.vamp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.nzz.vamp.R;
import ch.nzz.vamp.presentation.ui.webview.VampWebView;

/**
 * Holds the views of webview_fragment: a VampWebView inside a SwipeRefreshLayout and the progress
 * bar above it.
 */
public final class WebviewFragmentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final VampWebView webview;

  @NonNull
  public final ProgressBar webviewProgress;

  public WebviewFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull VampWebView webview,
      @NonNull ProgressBar webviewProgress) {
    this.rootView = rootView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.webview = webview;
    this.webviewProgress = webviewProgress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebviewFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout_ attributes are ignored and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebviewFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns this layout's root rather than the parent,
    // which bind needs; the parent still supplies layout params.
    View root = inflater.inflate(R.layout.webview_fragment, parent, false);
    if (attachToParent) {
      // parent is nullable in the signature but is dereferenced here, so passing true needs a
      // non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebviewFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.webview;
      VampWebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      id = R.id.webviewProgress;
      ProgressBar webviewProgress = ViewBindings.findChildViewById(rootView, id);
      if (webviewProgress == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout, or the cast throws; the three views are only found
      // here, not configured.
      return new WebviewFragmentBinding((ConstraintLayout) rootView, swipeRefreshLayout, webview,
          webviewProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

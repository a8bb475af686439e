/*
 * Binds the image_overlay layout, a FrameLayout with a Fresco ZoomableDraweeView and a progress
 * bar. inflate builds the tree and delegates to bind. bind looks up both children by id and
 * throws, naming the first one missing.
 */
package ch.nzz.vamp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.nzz.vamp.R;

import com.facebook.samples.zoomable.ZoomableDraweeView;

public final class ImageOverlayBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ZoomableDraweeView activityImageOverlayIcon;

  @NonNull
  public final ProgressBar activityImageOverlayProgressBar;

  public ImageOverlayBinding(@NonNull FrameLayout rootView,
      @NonNull ZoomableDraweeView activityImageOverlayIcon,
      @NonNull ProgressBar activityImageOverlayProgressBar) {
    this.rootView = rootView;
    this.activityImageOverlayIcon = activityImageOverlayIcon;
    this.activityImageOverlayProgressBar = activityImageOverlayProgressBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no container layout parameters and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters; attaching happens below and requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.image_overlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageOverlayBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This lookup runs before the progress bar's, so when both are absent the error names
      // activity_image_overlay_icon.
      id = R.id.activity_image_overlay_icon;
      ZoomableDraweeView activityImageOverlayIcon = ViewBindings.findChildViewById(rootView, id);
      if (activityImageOverlayIcon == null) {
        break missingId;
      }

      id = R.id.activity_image_overlay_progress_bar;
      ProgressBar activityImageOverlayProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (activityImageOverlayProgressBar == null) {
        break missingId;
      }

      // A root that is not a FrameLayout fails here with a ClassCastException.
      return new ImageOverlayBinding((FrameLayout) rootView, activityImageOverlayIcon,
          activityImageOverlayProgressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

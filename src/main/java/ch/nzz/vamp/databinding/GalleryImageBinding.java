/*
 * Binds the gallery_image layout, a FrameLayout holding a progress bar and a Fresco
 * SimpleDraweeView. inflate creates the tree and bind resolves both children by id. bind throws
 * with the name of the first missing child, so a returned binding always holds both.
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

import com.facebook.drawee.view.SimpleDraweeView;

public final class GalleryImageBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ProgressBar galleryImageLoading;

  @NonNull
  public final SimpleDraweeView galleryImageView;

  public GalleryImageBinding(@NonNull FrameLayout rootView,
      @NonNull ProgressBar galleryImageLoading, @NonNull SimpleDraweeView galleryImageView) {
    this.rootView = rootView;
    this.galleryImageLoading = galleryImageLoading;
    this.galleryImageView = galleryImageView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleryImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleryImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters; the view is attached below, which requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.gallery_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleryImageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The loading bar is checked first, so if both views are missing the message names
      // gallery_image_loading.
      id = R.id.gallery_image_loading;
      ProgressBar galleryImageLoading = ViewBindings.findChildViewById(rootView, id);
      if (galleryImageLoading == null) {
        break missingId;
      }

      id = R.id.gallery_image_view;
      SimpleDraweeView galleryImageView = ViewBindings.findChildViewById(rootView, id);
      if (galleryImageView == null) {
        break missingId;
      }

      // A root that is not a FrameLayout fails here with a ClassCastException.
      return new GalleryImageBinding((FrameLayout) rootView, galleryImageLoading, galleryImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

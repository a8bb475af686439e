/*
 * Binds the gallery layout to typed fields: a ViewPager2, a toolbar and footer built from
 * LinearLayouts, image buttons for close and share, text views for author, caption and counter,
 * and a ProgressGalleryView. Callers inflate through either overload, and both end in bind. bind
 * searches for ten children in a fixed order and builds the binding only when every one is found.
 * On the first miss it throws NullPointerException carrying that view's resource name, and the
 * later views are never searched for.
 */
package ch.nzz.vamp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import ch.nzz.vamp.R;
import ch.nzz.vamp.presentation.ui.view.ProgressGalleryView;
import ch.nzz.vamp.views.customfont.FontTextView;

/** ViewBinding class for the {@code fragment_gallery.xml} layout (root: FrameLayout). Immutable once constructed. */
public final class FragmentGalleryBinding implements ViewBinding {
  /**
   * The layout root that was given to bind; getRoot returns it unchanged.
   */
  @NonNull
  public final FrameLayout rootView;

  /**
   * The footer row; activityGalleryFooterContainer is a separate required view found by its own
   * id.
   */
  @NonNull
  public final LinearLayout activityGalleryFooter;

  @NonNull
  public final LinearLayout activityGalleryFooterContainer;

  @NonNull
  public final FontTextView activityGalleryImageAuthor;

  @NonNull
  public final FontTextView activityGalleryImageCaption;

  @NonNull
  public final ImageView activityGalleryImageCloseBtn;

  @NonNull
  public final FontTextView activityGalleryImageCounter;

  @NonNull
  public final ImageView activityGalleryImageShareBtn;

  @NonNull
  public final ProgressGalleryView activityGalleryProgress;

  @NonNull
  public final LinearLayout activityGalleryToolbar;

  @NonNull
  public final ViewPager2 activityGalleryViewpager;

  /**
   * Takes the eleven references as given and stores them; only bind ensures that each one came
   * from the same inflated tree.
   */
  public FragmentGalleryBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout activityGalleryFooter,
      @NonNull LinearLayout activityGalleryFooterContainer,
      @NonNull FontTextView activityGalleryImageAuthor,
      @NonNull FontTextView activityGalleryImageCaption,
      @NonNull ImageView activityGalleryImageCloseBtn,
      @NonNull FontTextView activityGalleryImageCounter,
      @NonNull ImageView activityGalleryImageShareBtn,
      @NonNull ProgressGalleryView activityGalleryProgress,
      @NonNull LinearLayout activityGalleryToolbar, @NonNull ViewPager2 activityGalleryViewpager) {
    this.rootView = rootView;
    this.activityGalleryFooter = activityGalleryFooter;
    this.activityGalleryFooterContainer = activityGalleryFooterContainer;
    this.activityGalleryImageAuthor = activityGalleryImageAuthor;
    this.activityGalleryImageCaption = activityGalleryImageCaption;
    this.activityGalleryImageCloseBtn = activityGalleryImageCloseBtn;
    this.activityGalleryImageCounter = activityGalleryImageCounter;
    this.activityGalleryImageShareBtn = activityGalleryImageShareBtn;
    this.activityGalleryProgress = activityGalleryProgress;
    this.activityGalleryToolbar = activityGalleryToolbar;
    this.activityGalleryViewpager = activityGalleryViewpager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the inflated layout root, not parent, comes back for bind. A
    // non-null parent still decides the layout params.
    View root = inflater.inflate(R.layout.fragment_gallery, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must not be null; otherwise this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGalleryBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported below.
    int id;
    // Each lookup stores its id before searching, so a break leaves id pointing at the first
    // missing view. Example: if activity_gallery_progress is missing, the seven lookups before it
    // succeed, id equals R.id.activity_gallery_progress, and the toolbar and viewpager lookups are
    // skipped.
    missingId: {
      id = R.id.activity_gallery_footer;
      LinearLayout activityGalleryFooter = ViewBindings.findChildViewById(rootView, id);
      if (activityGalleryFooter == null) {
        break missingId;
      }

      id = R.id.activity_gallery_footer_container;
      LinearLayout activityGalleryFooterContainer = ViewBindings.findChildViewById(rootView, id);
      if (activityGalleryFooterContainer == null) {
        break missingId;
      }

      id = R.id.activity_gallery_image_author;
      FontTextView activityGalleryImageAuthor = ViewBindings.findChildViewById(rootView, id);
      if (activityGalleryImageAuthor == null) {
        break missingId;
      }

      id = R.id.activity_gallery_image_caption;
      FontTextView activityGalleryImageCaption = ViewBindings.findChildViewById(rootView, id);
      if (activityGalleryImageCaption == null) {
        break missingId;
      }

      id = R.id.activity_gallery_image_close_btn;
      ImageView activityGalleryImageCloseBtn = ViewBindings.findChildViewById(rootView, id);
      if (activityGalleryImageCloseBtn == null) {
        break missingId;
      }

      id = R.id.activity_gallery_image_counter;
      FontTextView activityGalleryImageCounter = ViewBindings.findChildViewById(rootView, id);
      if (activityGalleryImageCounter == null) {
        break missingId;
      }

      id = R.id.activity_gallery_image_share_btn;
      ImageView activityGalleryImageShareBtn = ViewBindings.findChildViewById(rootView, id);
      if (activityGalleryImageShareBtn == null) {
        break missingId;
      }

      // The progress view is a custom class, and the lookup's generic return is inferred as that
      // type; if the view found under this id is of another class, the assignment fails with
      // ClassCastException rather than taking the missing-view path.
      id = R.id.activity_gallery_progress;
      ProgressGalleryView activityGalleryProgress = ViewBindings.findChildViewById(rootView, id);
      if (activityGalleryProgress == null) {
        break missingId;
      }

      id = R.id.activity_gallery_toolbar;
      LinearLayout activityGalleryToolbar = ViewBindings.findChildViewById(rootView, id);
      if (activityGalleryToolbar == null) {
        break missingId;
      }

      id = R.id.activity_gallery_viewpager;
      ViewPager2 activityGalleryViewpager = ViewBindings.findChildViewById(rootView, id);
      if (activityGalleryViewpager == null) {
        break missingId;
      }

      // The root cast runs last, after all ten children were found; a root that is not a
      // FrameLayout throws ClassCastException.
      return new FragmentGalleryBinding((FrameLayout) rootView, activityGalleryFooter,
          activityGalleryFooterContainer, activityGalleryImageAuthor, activityGalleryImageCaption,
          activityGalleryImageCloseBtn, activityGalleryImageCounter, activityGalleryImageShareBtn,
          activityGalleryProgress, activityGalleryToolbar, activityGalleryViewpager);
    }
    // Reached only through a break; it resolves the recorded id to its package:type/entry name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds offers_container_view, where every child is optional. bind looks up two offer views, a
 * RecyclerView, two page indicator images and their container, and stores null for any that is
 * absent instead of throwing. The root is kept as a plain View with no cast, so any root type is
 * accepted. Callers must null-check each child field before use.
 */
package ch.nzz.vamp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.nzz.mobile.R;
import ch.nzz.vamp.views.OfferView;

public final class OffersContainerViewBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  /**
   * This and the five fields below may be null whenever the inflated view tree lacks the matching
   * id.
   */
  @Nullable
  public final OfferView offerView1;

  @Nullable
  public final OfferView offerView2;

  @Nullable
  public final RecyclerView offersRecyclerView;

  @Nullable
  public final ImageView pageIndicator1;

  @Nullable
  public final ImageView pageIndicator2;

  @Nullable
  public final LinearLayout pagesIndicatorsContainer;

  public OffersContainerViewBinding(@NonNull View rootView, @Nullable OfferView offerView1,
      @Nullable OfferView offerView2, @Nullable RecyclerView offersRecyclerView,
      @Nullable ImageView pageIndicator1, @Nullable ImageView pageIndicator2,
      @Nullable LinearLayout pagesIndicatorsContainer) {
    this.rootView = rootView;
    this.offerView1 = offerView1;
    this.offerView2 = offerView2;
    this.offersRecyclerView = offersRecyclerView;
    this.pageIndicator1 = pageIndicator1;
    this.pageIndicator2 = pageIndicator2;
    this.pagesIndicatorsContainer = pagesIndicatorsContainer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static OffersContainerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OffersContainerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(ch.nzz.vamp.R.layout.offers_container_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OffersContainerViewBinding bind(@NonNull View rootView) {
    // None of these lookups throws; a missing id simply yields null. A root that is not a
    // ViewGroup makes all six null, because findChildViewById searches only children.
    OfferView offerView1 = ViewBindings.findChildViewById(rootView, R.id.offer_view_1);
    OfferView offerView2 = ViewBindings.findChildViewById(rootView, R.id.offer_view_2);
    RecyclerView offersRecyclerView = ViewBindings.findChildViewById(rootView, R.id.offers_recycler_view);
    ImageView pageIndicator1 = ViewBindings.findChildViewById(rootView, R.id.page_indicator_1);
    ImageView pageIndicator2 = ViewBindings.findChildViewById(rootView, R.id.page_indicator_2);
    LinearLayout pagesIndicatorsContainer = ViewBindings.findChildViewById(rootView, R.id.pages_indicators_container);

    // Construction cannot fail. For example, a tree holding only the RecyclerView gives a binding
    // whose other five child fields are null.
    return new OffersContainerViewBinding(rootView, offerView1, offerView2, offersRecyclerView,
        pageIndicator1, pageIndicator2, pagesIndicatorsContainer);
  }
}

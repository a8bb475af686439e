/*
 * Gives typed access to the views of the fragment_subscription layout. inflate builds the tree and
 * forwards it to bind. bind looks up sixteen required children in a fixed order and throws on the
 * first one that is absent, then looks up two more that may be missing and stores them as null.
 * All fields are final and set once in the constructor, so a binding reflects the tree it was
 * built from.
 */
package ch.nzz.vamp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.nzz.vamp.R;
import ch.nzz.vamp.views.customfont.FontButton;
import ch.nzz.vamp.views.customfont.FontTextView;

public final class FragmentSubscriptionBinding implements ViewBinding {
  /**
   * Kept as a plain View rather than a specific layout class; bind never casts it, so any root
   * type is accepted.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final ImageView logoToolbar;

  @NonNull
  public final FontButton notNowButton;

  @NonNull
  public final ScrollView subcriptionLayout;

  @NonNull
  public final LinearLayout subscription1Container;

  @NonNull
  public final FontTextView subscription1Description;

  @NonNull
  public final FontTextView subscription1Info;

  @NonNull
  public final FontTextView subscription1Price;

  @NonNull
  public final FontTextView subscription1Title;

  @NonNull
  public final FontButton subscriptionActionButton;

  @NonNull
  public final RelativeLayout subscriptionError;

  @NonNull
  public final FontTextView subscriptionErrorMessage;

  @NonNull
  public final FontTextView subscriptionFooter;

  @NonNull
  public final RelativeLayout subscriptionLoading;

  @NonNull
  public final ImageView subscriptionProIcon;

  @NonNull
  public final FontTextView subscriptionText;

  @NonNull
  public final FontTextView subscriptionTitle;

  /**
   * Null when the inflated tree has no view with this id, so callers must check before use.
   */
  @Nullable
  public final RelativeLayout subscriptionToolbar;

  /**
   * Also null when absent; the layout id behind it is toolbar_separator, in snake case unlike the
   * field name.
   */
  @Nullable
  public final View toolbarSeparator;

  /**
   * Stores the views as given and checks nothing; only bind ensures that the non-null fields
   * really hold views.
   */
  public FragmentSubscriptionBinding(@NonNull View rootView, @NonNull ImageView logoToolbar,
      @NonNull FontButton notNowButton, @NonNull ScrollView subcriptionLayout,
      @NonNull LinearLayout subscription1Container,
      @NonNull FontTextView subscription1Description, @NonNull FontTextView subscription1Info,
      @NonNull FontTextView subscription1Price, @NonNull FontTextView subscription1Title,
      @NonNull FontButton subscriptionActionButton, @NonNull RelativeLayout subscriptionError,
      @NonNull FontTextView subscriptionErrorMessage, @NonNull FontTextView subscriptionFooter,
      @NonNull RelativeLayout subscriptionLoading, @NonNull ImageView subscriptionProIcon,
      @NonNull FontTextView subscriptionText, @NonNull FontTextView subscriptionTitle,
      @Nullable RelativeLayout subscriptionToolbar, @Nullable View toolbarSeparator) {
    this.rootView = rootView;
    this.logoToolbar = logoToolbar;
    this.notNowButton = notNowButton;
    this.subcriptionLayout = subcriptionLayout;
    this.subscription1Container = subscription1Container;
    this.subscription1Description = subscription1Description;
    this.subscription1Info = subscription1Info;
    this.subscription1Price = subscription1Price;
    this.subscription1Title = subscription1Title;
    this.subscriptionActionButton = subscriptionActionButton;
    this.subscriptionError = subscriptionError;
    this.subscriptionErrorMessage = subscriptionErrorMessage;
    this.subscriptionFooter = subscriptionFooter;
    this.subscriptionLoading = subscriptionLoading;
    this.subscriptionProIcon = subscriptionProIcon;
    this.subscriptionText = subscriptionText;
    this.subscriptionTitle = subscriptionTitle;
    this.subscriptionToolbar = subscriptionToolbar;
    this.toolbarSeparator = toolbarSeparator;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument inflate with a null parent and no attaching, so the root gets no
    // parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the inflater uses parent only for layout parameters. The
    // addView call below does the attaching and needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.fragment_subscription, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSubscriptionBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each required lookup, so a break leaves the id of the first missing
    // view. For example, if both notNowButton and subscriptionFooter are absent, only notNowButton
    // is reported, because lookups stop at the first break.
    missingId: {
      id = R.id.logoToolbar;
      ImageView logoToolbar = ViewBindings.findChildViewById(rootView, id);
      if (logoToolbar == null) {
        break missingId;
      }

      id = R.id.notNowButton;
      FontButton notNowButton = ViewBindings.findChildViewById(rootView, id);
      if (notNowButton == null) {
        break missingId;
      }

      id = R.id.subcriptionLayout;
      // The layout must use the exact id subcriptionLayout; a lookup under any other spelling
      // returns null and triggers the exception.
      ScrollView subcriptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (subcriptionLayout == null) {
        break missingId;
      }

      id = R.id.subscription1Container;
      LinearLayout subscription1Container = ViewBindings.findChildViewById(rootView, id);
      if (subscription1Container == null) {
        break missingId;
      }

      id = R.id.subscription1Description;
      FontTextView subscription1Description = ViewBindings.findChildViewById(rootView, id);
      if (subscription1Description == null) {
        break missingId;
      }

      id = R.id.subscription1Info;
      FontTextView subscription1Info = ViewBindings.findChildViewById(rootView, id);
      if (subscription1Info == null) {
        break missingId;
      }

      id = R.id.subscription1Price;
      FontTextView subscription1Price = ViewBindings.findChildViewById(rootView, id);
      if (subscription1Price == null) {
        break missingId;
      }

      id = R.id.subscription1Title;
      FontTextView subscription1Title = ViewBindings.findChildViewById(rootView, id);
      if (subscription1Title == null) {
        break missingId;
      }

      id = R.id.subscriptionActionButton;
      FontButton subscriptionActionButton = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionActionButton == null) {
        break missingId;
      }

      id = R.id.subscriptionError;
      RelativeLayout subscriptionError = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionError == null) {
        break missingId;
      }

      id = R.id.subscriptionErrorMessage;
      FontTextView subscriptionErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionErrorMessage == null) {
        break missingId;
      }

      id = R.id.subscriptionFooter;
      FontTextView subscriptionFooter = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionFooter == null) {
        break missingId;
      }

      id = R.id.subscriptionLoading;
      RelativeLayout subscriptionLoading = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionLoading == null) {
        break missingId;
      }

      id = R.id.subscriptionProIcon;
      ImageView subscriptionProIcon = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionProIcon == null) {
        break missingId;
      }

      id = R.id.subscriptionText;
      FontTextView subscriptionText = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionText == null) {
        break missingId;
      }

      id = R.id.subscriptionTitle;
      FontTextView subscriptionTitle = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionTitle == null) {
        break missingId;
      }

      // Optional views: absent in some layout variants
      RelativeLayout subscriptionToolbar = ViewBindings.findChildViewById(rootView,
          R.id.subscriptionToolbar);

      // These two lookups skip both id and the break, so a missing view never raises the
      // exception. They run only after every required view has been found.
      View toolbarSeparator = ViewBindings.findChildViewById(rootView, R.id.toolbar_separator);

      // rootView is passed through unchanged with no cast, unlike bindings whose root must match a
      // fixed layout class.
      return new FragmentSubscriptionBinding(rootView, logoToolbar, notNowButton, subcriptionLayout,
          subscription1Container, subscription1Description, subscription1Info, subscription1Price,
          subscription1Title, subscriptionActionButton, subscriptionError, subscriptionErrorMessage,
          subscriptionFooter, subscriptionLoading, subscriptionProIcon, subscriptionText,
          subscriptionTitle, subscriptionToolbar, toolbarSeparator);
    }
    // Turns the numeric id left by the break into its resource name, of the form package:id/entry,
    // for the message. Callers see a NullPointerException rather than a dedicated exception type.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

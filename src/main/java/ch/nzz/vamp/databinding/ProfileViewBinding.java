/*
 * Holds typed references to the views of the profile_view layout, so callers reach them without
 * lookups of their own. Either inflate overload builds the layout and hands its root to bind. bind
 * looks up twelve child views by resource id in a fixed order. Only when every lookup succeeds
 * does it cast the root to FrameLayout and pass everything to the constructor. All fields are
 * final, so a binding keeps pointing at the same views for its whole life.
 */
package ch.nzz.vamp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.nzz.vamp.R;
import ch.nzz.vamp.views.customfont.FontTextView;

public final class ProfileViewBinding implements ViewBinding {
  /**
   * This is the same object getRoot returns, so callers add or remove the whole profile view
   * through it.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FontTextView aboName;

  @NonNull
  public final FontTextView profileBookmarks;

  @NonNull
  public final ImageView profileClose;

  @NonNull
  public final FontTextView profileLogout;

  @NonNull
  public final FontTextView profileRecently;

  @NonNull
  public final FontTextView profileRecommendation;

  /**
   * Declared as plain View, so only View methods such as visibility or layout params are available
   * without a cast.
   */
  @NonNull
  public final View profileSeparator;

  @NonNull
  public final FontTextView profileSettings;

  @NonNull
  public final FontTextView profileUsername;

  @NonNull
  public final View recentSeparator;

  @NonNull
  public final ImageView subscriptionIcon;

  @NonNull
  public final View usernameSeparator;

  /**
   * Stores the views as given without checking them; bind is the path that checks that each one
   * was found beneath the root.
   */
  public ProfileViewBinding(@NonNull FrameLayout rootView, @NonNull FontTextView aboName,
      @NonNull FontTextView profileBookmarks, @NonNull ImageView profileClose,
      @NonNull FontTextView profileLogout, @NonNull FontTextView profileRecently,
      @NonNull FontTextView profileRecommendation, @NonNull View profileSeparator,
      @NonNull FontTextView profileSettings, @NonNull FontTextView profileUsername,
      @NonNull View recentSeparator, @NonNull ImageView subscriptionIcon,
      @NonNull View usernameSeparator) {
    this.rootView = rootView;
    this.aboName = aboName;
    this.profileBookmarks = profileBookmarks;
    this.profileClose = profileClose;
    this.profileLogout = profileLogout;
    this.profileRecently = profileRecently;
    this.profileRecommendation = profileRecommendation;
    this.profileSeparator = profileSeparator;
    this.profileSettings = profileSettings;
    this.profileUsername = profileUsername;
    this.recentSeparator = recentSeparator;
    this.subscriptionIcon = subscriptionIcon;
    this.usernameSeparator = usernameSeparator;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout params from, so the root
    // element's layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is still passed, with attach false, so the inflater can create layout params that
    // suit it. Attaching is done by hand below because an attaching inflate returns the parent,
    // and bind needs the layout's own root.
    View root = inflater.inflate(R.layout.profile_view, parent, false);
    if (attachToParent) {
      // Here parent must be non-null; with attachToParent true and no parent, this call fails
      // before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileViewBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its resource id for the error message.
    int id;
    // Any failed lookup breaks straight to the throw below and skips the constructor call. The
    // block can only be left by a break or by the return at its end.
    missingId: {
      id = R.id.abo_name;
      // Lookups run in this order and stop at the first null. For example, if abo_name and
      // profile_bookmarks exist but profile_close does not, id holds R.id.profile_close at the
      // break, and only that id is reported.
      FontTextView aboName = ViewBindings.findChildViewById(rootView, id);
      if (aboName == null) {
        break missingId;
      }

      id = R.id.profile_bookmarks;
      FontTextView profileBookmarks = ViewBindings.findChildViewById(rootView, id);
      if (profileBookmarks == null) {
        break missingId;
      }

      id = R.id.profile_close;
      ImageView profileClose = ViewBindings.findChildViewById(rootView, id);
      if (profileClose == null) {
        break missingId;
      }

      id = R.id.profile_logout;
      FontTextView profileLogout = ViewBindings.findChildViewById(rootView, id);
      if (profileLogout == null) {
        break missingId;
      }

      id = R.id.profile_recently;
      FontTextView profileRecently = ViewBindings.findChildViewById(rootView, id);
      if (profileRecently == null) {
        break missingId;
      }

      id = R.id.profile_recommendation;
      FontTextView profileRecommendation = ViewBindings.findChildViewById(rootView, id);
      if (profileRecommendation == null) {
        break missingId;
      }

      id = R.id.profile_separator;
      View profileSeparator = ViewBindings.findChildViewById(rootView, id);
      if (profileSeparator == null) {
        break missingId;
      }

      id = R.id.profile_settings;
      FontTextView profileSettings = ViewBindings.findChildViewById(rootView, id);
      if (profileSettings == null) {
        break missingId;
      }

      id = R.id.profile_username;
      FontTextView profileUsername = ViewBindings.findChildViewById(rootView, id);
      if (profileUsername == null) {
        break missingId;
      }

      id = R.id.recent_separator;
      View recentSeparator = ViewBindings.findChildViewById(rootView, id);
      if (recentSeparator == null) {
        break missingId;
      }

      id = R.id.subscription_icon;
      ImageView subscriptionIcon = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionIcon == null) {
        break missingId;
      }

      id = R.id.username_separator;
      View usernameSeparator = ViewBindings.findChildViewById(rootView, id);
      if (usernameSeparator == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a FrameLayout; any other root type throws
      // ClassCastException here, after all twelve lookups have succeeded.
      return new ProfileViewBinding((FrameLayout) rootView, aboName, profileBookmarks, profileClose,
          profileLogout, profileRecently, profileRecommendation, profileSeparator, profileSettings,
          profileUsername, recentSeparator, subscriptionIcon, usernameSeparator);
    }
    // Turns the numeric id into its full name in package:type/entry form, so the message names the
    // missing view instead of giving a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

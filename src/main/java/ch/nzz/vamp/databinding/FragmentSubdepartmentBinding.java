/*
 * Holds typed references to the views of the fragment_subdepartment layout, so callers can use
 * them without repeated lookups. inflate builds the tree and passes it to bind, or a caller can
 * hand an inflated tree to bind directly. bind looks up each required child by id and throws,
 * naming the first id it cannot find. The header toolbar is wrapped in its own nested binding, and
 * every field is final and set once in the constructor.
 */
package ch.nzz.vamp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.nzz.vamp.R;
import ch.nzz.vamp.views.customfont.FontTextView;

public final class FragmentSubdepartmentBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final FrameLayout frameContainer;

  /**
   * This is a nested binding over the header toolbar subtree, not the raw view; reach that
   * subtree's children through this object.
   */
  @NonNull
  public final ArticleToolbarBinding headerToolbar;

  @NonNull
  public final ImageButton toolbarBackIcon;

  @NonNull
  public final RelativeLayout toolbarContent;

  @NonNull
  public final FrameLayout toolbarIconsContainer;

  @NonNull
  public final ImageView toolbarLogo;

  @NonNull
  public final FontTextView toolbarTitle;

  @NonNull
  public final ImageButton toolbarUserIcon;

  public FragmentSubdepartmentBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout frameContainer, @NonNull ArticleToolbarBinding headerToolbar,
      @NonNull ImageButton toolbarBackIcon, @NonNull RelativeLayout toolbarContent,
      @NonNull FrameLayout toolbarIconsContainer, @NonNull ImageView toolbarLogo,
      @NonNull FontTextView toolbarTitle, @NonNull ImageButton toolbarUserIcon) {
    this.rootView = rootView;
    this.frameContainer = frameContainer;
    this.headerToolbar = headerToolbar;
    this.toolbarBackIcon = toolbarBackIcon;
    this.toolbarContent = toolbarContent;
    this.toolbarIconsContainer = toolbarIconsContainer;
    this.toolbarLogo = toolbarLogo;
    this.toolbarTitle = toolbarTitle;
    this.toolbarUserIcon = toolbarUserIcon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSubdepartmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout parameters from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSubdepartmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the inflater build layout parameters for it
    // without adding the view. The view is attached by hand below, so parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_subdepartment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSubdepartmentBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id in id before searching, so breaking out of this block leaves id
    // naming the first missing view in the order listed here.
    missingId: {
      id = R.id.frameContainer;
      FrameLayout frameContainer = ViewBindings.findChildViewById(rootView, id);
      if (frameContainer == null) {
        break missingId;
      }

      id = R.id.headerToolbar;
      RelativeLayout headerToolbar = ViewBindings.findChildViewById(rootView, id);
      if (headerToolbar == null) {
        break missingId;
      }

      id = R.id.toolbarBackIcon;
      ImageButton toolbarBackIcon = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBackIcon == null) {
        break missingId;
      }

      id = R.id.toolbarContent;
      RelativeLayout toolbarContent = ViewBindings.findChildViewById(rootView, id);
      if (toolbarContent == null) {
        break missingId;
      }

      id = R.id.toolbarIconsContainer;
      FrameLayout toolbarIconsContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolbarIconsContainer == null) {
        break missingId;
      }

      id = R.id.toolbarLogo;
      ImageView toolbarLogo = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLogo == null) {
        break missingId;
      }

      id = R.id.toolbarTitle;
      FontTextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.toolbarUserIcon;
      ImageButton toolbarUserIcon = ViewBindings.findChildViewById(rootView, id);
      if (toolbarUserIcon == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, so a tree whose top view has another type fails here
      // with a ClassCastException.
      return new FragmentSubdepartmentBinding((RelativeLayout) rootView, frameContainer,
          ArticleToolbarBinding.bind(headerToolbar), toolbarBackIcon, toolbarContent, toolbarIconsContainer, toolbarLogo,
          toolbarTitle, toolbarUserIcon);
    }
    // This point is reached only by a break. For a missing toolbarLogo, the message ends in the
    // name Resources gives that id, in the form package:id/toolbarLogo.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

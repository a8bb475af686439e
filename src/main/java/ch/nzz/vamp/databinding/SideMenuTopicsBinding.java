/*
 * Binds the side_menu_topics layout to typed fields. The layout is a ConstraintLayout root with an
 * all link row, a ChipGroup for children, a name text, a separator and a settings image. Both
 * inflate paths inflate the layout and pass the root to bind. bind looks up the five required
 * children in a fixed order and returns the binding only when all are found. Otherwise it throws
 * an error with the resource name of the first missing id.
 */
package ch.nzz.vamp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.nzz.vamp.R;
import ch.nzz.vamp.views.customfont.FontTextView;

import com.google.android.material.chip.ChipGroup;

public final class SideMenuTopicsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout allLink;

  @NonNull
  public final ChipGroup childrenContainer;

  @NonNull
  public final FontTextView name;

  @NonNull
  public final View separator;

  @NonNull
  public final ImageView settingsImage;

  public SideMenuTopicsBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout allLink,
      @NonNull ChipGroup childrenContainer, @NonNull FontTextView name, @NonNull View separator,
      @NonNull ImageView settingsImage) {
    this.rootView = rootView;
    this.allLink = allLink;
    this.childrenContainer = childrenContainer;
    this.name = name;
    this.separator = separator;
    this.settingsImage = settingsImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SideMenuTopicsBinding inflate(@NonNull LayoutInflater inflater) {
    // Calls the full overload without a parent, so the root is left detached and receives no
    // parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SideMenuTopicsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here and done manually below, so the layout root is what gets bound.
    // Setting attachToParent to true requires a non-null parent.
    View root = inflater.inflate(R.layout.side_menu_topics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SideMenuTopicsBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below with its id.
    int id;
    // The checks stop at the first absent view. For example, if both children_container and
    // settingsImage are missing, only children_container appears in the message.
    missingId: {
      id = R.id.all_link;
      // Each result is cast to its declared type on assignment, so an id used by a view of another
      // class throws ClassCastException instead of reaching the error below.
      LinearLayout allLink = ViewBindings.findChildViewById(rootView, id);
      if (allLink == null) {
        break missingId;
      }

      id = R.id.children_container;
      ChipGroup childrenContainer = ViewBindings.findChildViewById(rootView, id);
      if (childrenContainer == null) {
        break missingId;
      }

      id = R.id.name;
      FontTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.separator;
      // Declared as a plain View, so any view class with this id is accepted.
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.settingsImage;
      ImageView settingsImage = ViewBindings.findChildViewById(rootView, id);
      if (settingsImage == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new SideMenuTopicsBinding((ConstraintLayout) rootView, allLink, childrenContainer,
          name, separator, settingsImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

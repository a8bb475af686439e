/*
 * Binds the gemeinde_view layout, a ConstraintLayout with a close button, a search field, a
 * RecyclerView, a title, a message and an empty-state text, and a selection button. inflate
 * creates the tree and hands it to bind. bind resolves all seven children by id in a fixed order
 * and throws on the first absent one, so every field of a returned binding is set.
 */
package ch.nzz.vamp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.nzz.vamp.R;
import ch.nzz.vamp.views.customfont.FontButton;
import ch.nzz.vamp.views.customfont.FontEditText;
import ch.nzz.vamp.views.customfont.FontTextView;

public final class GemeindeViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView gemeindeCloseBtn;

  /**
   * Only the reference is held; this binding sets no adapter or layout manager on the list.
   */
  @NonNull
  public final RecyclerView gemeindeData;

  @NonNull
  public final FontTextView gemeindeEmptyMessage;

  @NonNull
  public final FontTextView gemeindeMessage;

  @NonNull
  public final FontEditText gemeindeSearch;

  @NonNull
  public final FontButton gemeindeSelectionBtn;

  @NonNull
  public final FontTextView gemeindeTitle;

  public GemeindeViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView gemeindeCloseBtn, @NonNull RecyclerView gemeindeData,
      @NonNull FontTextView gemeindeEmptyMessage, @NonNull FontTextView gemeindeMessage,
      @NonNull FontEditText gemeindeSearch, @NonNull FontButton gemeindeSelectionBtn,
      @NonNull FontTextView gemeindeTitle) {
    this.rootView = rootView;
    this.gemeindeCloseBtn = gemeindeCloseBtn;
    this.gemeindeData = gemeindeData;
    this.gemeindeEmptyMessage = gemeindeEmptyMessage;
    this.gemeindeMessage = gemeindeMessage;
    this.gemeindeSearch = gemeindeSearch;
    this.gemeindeSelectionBtn = gemeindeSelectionBtn;
    this.gemeindeTitle = gemeindeTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GemeindeViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root has no container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GemeindeViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters; the addView below needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.gemeinde_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GemeindeViewBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress, so a break reports the first missing view in this order:
    // close button, data, empty message, message, search, selection button, title.
    missingId: {
      id = R.id.gemeinde_close_btn;
      AppCompatImageView gemeindeCloseBtn = ViewBindings.findChildViewById(rootView, id);
      if (gemeindeCloseBtn == null) {
        break missingId;
      }

      id = R.id.gemeinde_data;
      RecyclerView gemeindeData = ViewBindings.findChildViewById(rootView, id);
      if (gemeindeData == null) {
        break missingId;
      }

      id = R.id.gemeinde_empty_message;
      FontTextView gemeindeEmptyMessage = ViewBindings.findChildViewById(rootView, id);
      if (gemeindeEmptyMessage == null) {
        break missingId;
      }

      id = R.id.gemeinde_message;
      FontTextView gemeindeMessage = ViewBindings.findChildViewById(rootView, id);
      if (gemeindeMessage == null) {
        break missingId;
      }

      id = R.id.gemeinde_search;
      FontEditText gemeindeSearch = ViewBindings.findChildViewById(rootView, id);
      if (gemeindeSearch == null) {
        break missingId;
      }

      id = R.id.gemeinde_selection_btn;
      FontButton gemeindeSelectionBtn = ViewBindings.findChildViewById(rootView, id);
      if (gemeindeSelectionBtn == null) {
        break missingId;
      }

      id = R.id.gemeinde_title;
      FontTextView gemeindeTitle = ViewBindings.findChildViewById(rootView, id);
      if (gemeindeTitle == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws a ClassCastException.
      return new GemeindeViewBinding((ConstraintLayout) rootView, gemeindeCloseBtn, gemeindeData,
          gemeindeEmptyMessage, gemeindeMessage, gemeindeSearch, gemeindeSelectionBtn,
          gemeindeTitle);
    }
    // For example, if gemeinde_search is missing, the four earlier lookups succeed and id holds
    // R.id.gemeinde_search at the break. The message then ends in its resource name,
    // gemeinde_search prefixed by package and type.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

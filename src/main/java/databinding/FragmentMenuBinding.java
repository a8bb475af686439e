/*
 * Inflates or binds the fragment_menu layout and gives typed access to its search field, title
 * text and menu list. The inflate overloads inflate the layout and pass the root to bind. bind
 * searches under the root for the three ids and throws, naming the first one that is missing.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.nzz.mobile.R;
import ch.nzz.vamp.views.SearchView;
import ch.nzz.vamp.views.customfont.FontTextView;

/** Holds the views of the fragment_menu layout: title, search field and the menu list. */
public final class FragmentMenuBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final FontTextView toolbarTitle;

  @NonNull
  public final RecyclerView menuRecyclerView;

  public FragmentMenuBinding(@NonNull View rootView, @NonNull SearchView searchView,
      @NonNull FontTextView toolbarTitle, @NonNull RecyclerView menuRecyclerView) {
    this.rootView = rootView;
    this.searchView = searchView;
    this.toolbarTitle = toolbarTitle;
    this.menuRecyclerView = menuRecyclerView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent, so the caller attaches the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the call returns the inflated layout root, which is the view
    // bind must search. With true it would return the parent instead.
    View root = inflater.inflate(R.layout.fragment_menu, parent, false);
    if (attachToParent) {
      // Requires a non-null parent; a null one here ends in a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMenuBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the error below with its id.
    int id;
    // searchView is checked first, then toolbarTitle, then menuRecyclerView, so only the earliest
    // missing id is reported.
    missingId: {
      id = R.id.searchView;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.toolbarTitle;
      FontTextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.menuRecyclerView;
      RecyclerView menuRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (menuRecyclerView == null) {
        break missingId;
      }

      // The root is kept as a plain View, so whatever root type the layout has is accepted without
      // a cast.
      return new FragmentMenuBinding(rootView, searchView, toolbarTitle, menuRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

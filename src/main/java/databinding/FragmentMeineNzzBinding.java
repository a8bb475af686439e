/*
 * Inflates or binds the fragment_meine_nzz layout and exposes its tab bar, title text and view
 * pager. Both inflate overloads end in bind, which finds the three views under the root and throws
 * when one is absent. The root is kept as a plain View, so any layout root type is accepted.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import ch.nzz.mobile.R;
import ch.nzz.vamp.meinenzz.MeineNzzTabLayout;
import ch.nzz.vamp.views.customfont.FontTextView;

/** Holds the views of the fragment_meine_nzz layout: title, tab bar and pager. */
public final class FragmentMeineNzzBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final MeineNzzTabLayout tabbar;

  @NonNull
  public final FontTextView toolbarTitle;

  @NonNull
  public final ViewPager viewPager;

  public FragmentMeineNzzBinding(@NonNull View rootView, @NonNull MeineNzzTabLayout tabbar,
      @NonNull FontTextView toolbarTitle, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.tabbar = tabbar;
    this.toolbarTitle = toolbarTitle;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMeineNzzBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching: the root is inflated standalone, and the caller adds it wherever
    // it is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMeineNzzBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater use parent only for layout params.
    // Attaching is done by hand below, so bind always receives the layout's own root rather than
    // the parent.
    View root = inflater.inflate(R.layout.fragment_meine_nzz, parent, false);
    // With attachToParent true, parent must not be null, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMeineNzzBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the error below with its id.
    int id;
    // The order is tabbar, toolbarTitle, viewPager; with only viewPager absent, the message ends
    // in viewPager.
    missingId: {
      id = R.id.tabbar;
      MeineNzzTabLayout tabbar = ViewBindings.findChildViewById(rootView, id);
      if (tabbar == null) {
        break missingId;
      }

      id = R.id.toolbarTitle;
      FontTextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // No cast here: rootView is stored as given.
      return new FragmentMeineNzzBinding(rootView, tabbar, toolbarTitle, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

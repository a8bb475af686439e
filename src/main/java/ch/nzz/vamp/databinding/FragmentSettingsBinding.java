/*
 * Binds the fragment_settings layout: a RelativeLayout root holding a settings RecyclerView and an
 * included toolbar wrapped in TextToolbarBinding. inflate creates the root and defers to bind,
 * which checks the RecyclerView first and the toolbar second, then builds the binding. The first
 * missing view aborts with a NullPointerException naming its resource id.
 */
package ch.nzz.vamp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.nzz.vamp.R;

public final class FragmentSettingsBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RecyclerView settingsRecyclerView;

  @NonNull
  public final TextToolbarBinding toolbarLayout;

  public FragmentSettingsBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView settingsRecyclerView, @NonNull TextToolbarBinding toolbarLayout) {
    this.rootView = rootView;
    this.settingsRecyclerView = settingsRecyclerView;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id still set to the view just searched. If both views are
    // missing, only settingsRecyclerView is reported, because it is checked first.
    missingId: {
      id = R.id.settingsRecyclerView;
      RecyclerView settingsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (settingsRecyclerView == null) {
        break missingId;
      }

      id = R.id.toolbarLayout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      TextToolbarBinding binding_toolbarLayout = TextToolbarBinding.bind(toolbarLayout);

      // The cast to RelativeLayout fails with ClassCastException if bind is given a root of
      // another type.
      return new FragmentSettingsBinding((RelativeLayout) rootView, settingsRecyclerView,
          binding_toolbarLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

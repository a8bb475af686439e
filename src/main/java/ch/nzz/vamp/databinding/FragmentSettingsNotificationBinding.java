/*
 * Binds the fragment_settings_notification layout: a ConstraintLayout root with a header text, a
 * loading FrameLayout, a RecyclerView and an included toolbar. inflate creates the root and calls
 * bind, which finds the children in a fixed order, wraps the toolbar in TextToolbarBinding and
 * constructs the binding only when every lookup succeeded. The first child not found ends binding
 * with a NullPointerException naming its resource id.
 */
package ch.nzz.vamp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.nzz.vamp.R;
import ch.nzz.vamp.views.customfont.FontTextView;

public final class FragmentSettingsNotificationBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FontTextView header;

  @NonNull
  public final FrameLayout loading;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextToolbarBinding toolbarLayout;

  public FragmentSettingsNotificationBinding(@NonNull ConstraintLayout rootView,
      @NonNull FontTextView header, @NonNull FrameLayout loading,
      @NonNull RecyclerView recyclerView, @NonNull TextToolbarBinding toolbarLayout) {
    this.rootView = rootView;
    this.header = header;
    this.loading = loading;
    this.recyclerView = recyclerView;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false, so inflation does not add the root. addView below does it when
    // attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_settings_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsNotificationBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup, so the shared throw after the block names exactly the first
    // missing view. With loading absent, the message names loading and recyclerView is never
    // searched.
    missingId: {
      id = R.id.header;
      FontTextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.loading;
      FrameLayout loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.toolbarLayout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // The toolbar view is bound through TextToolbarBinding.bind so its inner views are typed
      // too. Whatever that call throws propagates out of this method.
      TextToolbarBinding binding_toolbarLayout = TextToolbarBinding.bind(toolbarLayout);

      return new FragmentSettingsNotificationBinding((ConstraintLayout) rootView, header, loading,
          recyclerView, binding_toolbarLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the fragment_settings_audio layout: a LinearLayout root with an auto-play label, an
 * auto-play Switch and an included toolbar. bind looks up each child under the root in order and
 * wraps the toolbar view in its own TextToolbarBinding, so the toolbar's inner views are reached
 * through toolbarLayout. A missing child stops binding with a NullPointerException naming that
 * child's resource id.
 */
package ch.nzz.vamp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.nzz.vamp.R;
import ch.nzz.vamp.views.customfont.FontTextView;

public final class FragmentSettingsAudioBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FontTextView autoPlayLabel;

  @NonNull
  public final Switch autoPlaySwitch;

  @NonNull
  public final TextToolbarBinding toolbarLayout;

  public FragmentSettingsAudioBinding(@NonNull LinearLayout rootView,
      @NonNull FontTextView autoPlayLabel, @NonNull Switch autoPlaySwitch,
      @NonNull TextToolbarBinding toolbarLayout) {
    this.rootView = rootView;
    this.autoPlayLabel = autoPlayLabel;
    this.autoPlaySwitch = autoPlaySwitch;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsAudioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsAudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters. Attaching happens below when attachToParent
    // is true, and then it needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_settings_audio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsAudioBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.autoPlayLabel;
      FontTextView autoPlayLabel = ViewBindings.findChildViewById(rootView, id);
      if (autoPlayLabel == null) {
        break missingId;
      }

      id = R.id.autoPlaySwitch;
      Switch autoPlaySwitch = ViewBindings.findChildViewById(rootView, id);
      if (autoPlaySwitch == null) {
        break missingId;
      }

      id = R.id.toolbarLayout;
      // The included toolbar is found as a plain View and then handed to TextToolbarBinding.bind.
      // Any error raised while binding its inner views comes from that call, not from the
      // missingId block.
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      TextToolbarBinding binding_toolbarLayout = TextToolbarBinding.bind(toolbarLayout);

      return new FragmentSettingsAudioBinding((LinearLayout) rootView, autoPlayLabel, autoPlaySwitch,
          binding_toolbarLayout);
    }
    // getResourceName turns the int id into the readable resource name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

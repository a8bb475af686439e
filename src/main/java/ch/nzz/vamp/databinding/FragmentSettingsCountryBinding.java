/*
 * Binds the fragment_settings_country layout: a FrameLayout root with two label and RadioButton
 * pairs, a content LinearLayout, a ProgressBar and an included toolbar. inflate produces the root
 * and calls bind, which resolves the seven children in declaration order and wraps the toolbar
 * view in TextToolbarBinding. All references are final and set once, so a binding stays tied to
 * the view tree it was built from. A child not found stops binding with a NullPointerException
 * that names it.
 */
package ch.nzz.vamp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.nzz.vamp.R;
import ch.nzz.vamp.views.customfont.FontTextView;

public final class FragmentSettingsCountryBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FontTextView chLabel;

  @NonNull
  public final RadioButton chRadioButton;

  @NonNull
  public final FontTextView deLabel;

  @NonNull
  public final RadioButton deRadioButton;

  @NonNull
  public final LinearLayout settingsCountryContent;

  @NonNull
  public final ProgressBar settingsCountryProgressBar;

  @NonNull
  public final TextToolbarBinding toolbarLayout;

  public FragmentSettingsCountryBinding(@NonNull FrameLayout rootView,
      @NonNull FontTextView chLabel, @NonNull RadioButton chRadioButton,
      @NonNull FontTextView deLabel, @NonNull RadioButton deRadioButton,
      @NonNull LinearLayout settingsCountryContent,
      @NonNull ProgressBar settingsCountryProgressBar, @NonNull TextToolbarBinding toolbarLayout) {
    this.rootView = rootView;
    this.chLabel = chLabel;
    this.chRadioButton = chRadioButton;
    this.deLabel = deLabel;
    this.deRadioButton = deRadioButton;
    this.settingsCountryContent = settingsCountryContent;
    this.settingsCountryProgressBar = settingsCountryProgressBar;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsCountryBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated detached and without container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsCountryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly. The addView below does so only when attachToParent is
    // true, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_settings_country, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsCountryBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets every failed lookup jump to the shared throw with id pointing at the
    // view just searched. For example, if only deRadioButton is absent, chLabel, chRadioButton and
    // deLabel succeed and the message names deRadioButton.
    missingId: {
      id = R.id.chLabel;
      FontTextView chLabel = ViewBindings.findChildViewById(rootView, id);
      if (chLabel == null) {
        break missingId;
      }

      id = R.id.chRadioButton;
      RadioButton chRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (chRadioButton == null) {
        break missingId;
      }

      id = R.id.deLabel;
      FontTextView deLabel = ViewBindings.findChildViewById(rootView, id);
      if (deLabel == null) {
        break missingId;
      }

      id = R.id.deRadioButton;
      RadioButton deRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (deRadioButton == null) {
        break missingId;
      }

      id = R.id.settings_country_content;
      LinearLayout settingsCountryContent = ViewBindings.findChildViewById(rootView, id);
      if (settingsCountryContent == null) {
        break missingId;
      }

      id = R.id.settings_country_progress_bar;
      ProgressBar settingsCountryProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (settingsCountryProgressBar == null) {
        break missingId;
      }

      id = R.id.toolbarLayout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // The toolbar is bound last, after every plain child is confirmed, so any failure inside
      // TextToolbarBinding.bind can only arise once all other children were found.
      TextToolbarBinding binding_toolbarLayout = TextToolbarBinding.bind(toolbarLayout);

      // The root must be a FrameLayout; any other type fails this cast with ClassCastException.
      return new FragmentSettingsCountryBinding((FrameLayout) rootView, chLabel, chRadioButton,
          deLabel, deRadioButton, settingsCountryContent, settingsCountryProgressBar,
          binding_toolbarLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

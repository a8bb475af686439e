/*
 * Binds the login presentation step: a LinearLayout root with three FontTextViews for header,
 * message and fine print, plus a next button. bind finds these four children in order and throws
 * naming the first one absent. Both inflate overloads end in bind. The one-argument form inflates
 * with no parent and no attach.
 */
package ch.nzz.vamp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.nzz.vamp.R;
import ch.nzz.vamp.views.customfont.FontButton;
import ch.nzz.vamp.views.customfont.FontTextView;

public final class FragmentLoginPresentationBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FontTextView fragmentLoginPresentationFineprint;

  @NonNull
  public final FontTextView fragmentLoginPresentationHeader;

  @NonNull
  public final FontTextView fragmentLoginPresentationMessage;

  @NonNull
  public final FontButton fragmentLoginPresentationNextBtn;

  public FragmentLoginPresentationBinding(@NonNull LinearLayout rootView,
      @NonNull FontTextView fragmentLoginPresentationFineprint,
      @NonNull FontTextView fragmentLoginPresentationHeader,
      @NonNull FontTextView fragmentLoginPresentationMessage,
      @NonNull FontButton fragmentLoginPresentationNextBtn) {
    this.rootView = rootView;
    this.fragmentLoginPresentationFineprint = fragmentLoginPresentationFineprint;
    this.fragmentLoginPresentationHeader = fragmentLoginPresentationHeader;
    this.fragmentLoginPresentationMessage = fragmentLoginPresentationMessage;
    this.fragmentLoginPresentationNextBtn = fragmentLoginPresentationNextBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginPresentationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginPresentationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the returned view as this layout's root. addView then does
    // any requested attach, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_login_presentation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginPresentationBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // The search order is fine print, header, message, button. If only the header and the button
      // are missing, the message names fragment_login_presentation_header.
      id = R.id.fragment_login_presentation_fineprint;
      FontTextView fragmentLoginPresentationFineprint = ViewBindings.findChildViewById(rootView, id);
      if (fragmentLoginPresentationFineprint == null) {
        break missingId;
      }

      id = R.id.fragment_login_presentation_header;
      FontTextView fragmentLoginPresentationHeader = ViewBindings.findChildViewById(rootView, id);
      if (fragmentLoginPresentationHeader == null) {
        break missingId;
      }

      id = R.id.fragment_login_presentation_message;
      FontTextView fragmentLoginPresentationMessage = ViewBindings.findChildViewById(rootView, id);
      if (fragmentLoginPresentationMessage == null) {
        break missingId;
      }

      id = R.id.fragment_login_presentation_next_btn;
      FontButton fragmentLoginPresentationNextBtn = ViewBindings.findChildViewById(rootView, id);
      if (fragmentLoginPresentationNextBtn == null) {
        break missingId;
      }

      // The cast to LinearLayout is reached only when all four lookups succeed. A root of another
      // type throws ClassCastException here.
      return new FragmentLoginPresentationBinding((LinearLayout) rootView,
          fragmentLoginPresentationFineprint, fragmentLoginPresentationHeader,
          fragmentLoginPresentationMessage, fragmentLoginPresentationNextBtn);
    }
    // For example, a layout without the next button yields "Missing required view with ID: "
    // followed by a resource name ending in id/fragment_login_presentation_next_btn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

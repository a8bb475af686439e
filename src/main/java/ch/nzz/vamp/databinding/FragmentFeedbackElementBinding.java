/*
 * Binds the feedback element layout, which holds a close button, a confirm button, a text input,
 * labels, two option containers and ConstraintLayout helper views, to typed fields. The inflate
 * overloads route through bind, which looks up twelve children by id in a fixed order. It builds
 * the binding only if every one is found; otherwise it throws NullPointerException naming the
 * first absent id. The barrier and the three groups are views with ids, so they go through the
 * same required lookup as the visible widgets.
 */
package ch.nzz.vamp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.nzz.vamp.R;
import ch.nzz.vamp.views.NZZTextInputLayout;
import ch.nzz.vamp.views.customfont.FontButton;
import ch.nzz.vamp.views.customfont.FontTextInputEditText;
import ch.nzz.vamp.views.customfont.FontTextView;

/** ViewBinding class for the {@code fragment_feedback_element.xml} layout (root: FrameLayout). Immutable once constructed. */
public final class FragmentFeedbackElementBinding implements ViewBinding {
  /**
   * The layout root that was passed to bind, returned unchanged by getRoot.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final FontButton confirmButton;

  @NonNull
  public final FontTextInputEditText feedbackEditText;

  @NonNull
  public final FontTextView legend;

  @NonNull
  public final FontTextView message;

  @NonNull
  public final LinearLayout optionsContainer;

  @NonNull
  public final LinearLayout pickOptionsContainer;

  /**
   * A ConstraintLayout Group; because it is a View with an id, it must exist in the layout just
   * like an ordinary widget or bind fails.
   */
  @NonNull
  public final Group stepOneVariantPickOneGroup;

  @NonNull
  public final Group stepOneVariantRateGroup;

  @NonNull
  public final Group stepTwoOnlyGroup;

  @NonNull
  public final NZZTextInputLayout textFeedback;

  /**
   * Assigns all thirteen references without validation; callers that bypass bind must supply
   * non-null views themselves.
   */
  public FragmentFeedbackElementBinding(@NonNull FrameLayout rootView, @NonNull Barrier barrier,
      @NonNull ImageView closeButton, @NonNull FontButton confirmButton,
      @NonNull FontTextInputEditText feedbackEditText, @NonNull FontTextView legend,
      @NonNull FontTextView message, @NonNull LinearLayout optionsContainer,
      @NonNull LinearLayout pickOptionsContainer, @NonNull Group stepOneVariantPickOneGroup,
      @NonNull Group stepOneVariantRateGroup, @NonNull Group stepTwoOnlyGroup,
      @NonNull NZZTextInputLayout textFeedback) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.closeButton = closeButton;
    this.confirmButton = confirmButton;
    this.feedbackEditText = feedbackEditText;
    this.legend = legend;
    this.message = message;
    this.optionsContainer = optionsContainer;
    this.pickOptionsContainer = pickOptionsContainer;
    this.stepOneVariantPickOneGroup = stepOneVariantPickOneGroup;
    this.stepOneVariantRateGroup = stepOneVariantRateGroup;
    this.stepTwoOnlyGroup = stepTwoOnlyGroup;
    this.textFeedback = textFeedback;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFeedbackElementBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent, which means no parent layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFeedbackElementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false so that the returned view is the layout root, which
    // bind needs. A non-null parent still shapes the layout params.
    View root = inflater.inflate(R.layout.fragment_feedback_element, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true; a null parent throws
      // NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFeedbackElementBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported below.
    int id;
    // Each failed lookup breaks out of this block with id still set to the view it was seeking.
    // Example: if step_two_only_group is missing, the nine earlier lookups succeed, id equals
    // R.id.step_two_only_group at the break, and text_feedback is never searched for.
    missingId: {
      // The barrier is looked up first, so a layout missing both the barrier and a later view
      // reports only barrier.
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.confirm_button;
      FontButton confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.feedback_edit_text;
      FontTextInputEditText feedbackEditText = ViewBindings.findChildViewById(rootView, id);
      if (feedbackEditText == null) {
        break missingId;
      }

      id = R.id.legend;
      FontTextView legend = ViewBindings.findChildViewById(rootView, id);
      if (legend == null) {
        break missingId;
      }

      id = R.id.message;
      FontTextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.options_container;
      LinearLayout optionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (optionsContainer == null) {
        break missingId;
      }

      id = R.id.pick_options_container;
      LinearLayout pickOptionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (pickOptionsContainer == null) {
        break missingId;
      }

      id = R.id.step_one_variant_pick_one_group;
      Group stepOneVariantPickOneGroup = ViewBindings.findChildViewById(rootView, id);
      if (stepOneVariantPickOneGroup == null) {
        break missingId;
      }

      id = R.id.step_one_variant_rate_group;
      Group stepOneVariantRateGroup = ViewBindings.findChildViewById(rootView, id);
      if (stepOneVariantRateGroup == null) {
        break missingId;
      }

      id = R.id.step_two_only_group;
      Group stepTwoOnlyGroup = ViewBindings.findChildViewById(rootView, id);
      if (stepTwoOnlyGroup == null) {
        break missingId;
      }

      id = R.id.text_feedback;
      NZZTextInputLayout textFeedback = ViewBindings.findChildViewById(rootView, id);
      if (textFeedback == null) {
        break missingId;
      }

      // The cast to FrameLayout runs only after all twelve lookups succeed, and it throws
      // ClassCastException if the root is some other type.
      return new FragmentFeedbackElementBinding((FrameLayout) rootView, barrier, closeButton,
          confirmButton, feedbackEditText, legend, message, optionsContainer, pickOptionsContainer,
          stepOneVariantPickOneGroup, stepOneVariantRateGroup, stepTwoOnlyGroup, textFeedback);
    }
    // The name is looked up only on the failure path; getResourceName returns the
    // package:type/entry string for the recorded id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

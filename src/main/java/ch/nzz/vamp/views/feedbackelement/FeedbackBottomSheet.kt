/*
 * Shows a feedback element as a two-step bottom sheet: first a row of rating values or a list of
 * options to pick from, then a text field. The sheet passes its ConversionElementResponse argument
 * to FeedbackViewModel.init. It then redraws the step groups, texts and option rows from each
 * ViewData the model posts. Taps on items and buttons go back to the model, which posts new
 * ViewData or, after send, a succeed event that closes the sheet.
 */
package ch.nzz.vamp.views.feedbackelement

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.core.view.isVisible
import ch.nzz.vamp.data.model.ConversionElementResponse
import ch.nzz.vamp.data.model.FeedbackElement
import android.widget.LinearLayout
import ch.nzz.vamp.databinding.FeedbackPickItemBinding
import ch.nzz.vamp.databinding.FeedbackRateItemBinding
import ch.nzz.vamp.databinding.FragmentFeedbackElementBinding
import ch.nzz.vamp.timber.TimberUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

class FeedbackBottomSheet : BottomSheetDialogFragment() {

  private val viewModel by viewModel<FeedbackViewModel>()
  /**
   * Non-null only from onCreateView until onDestroyView; the observers reach it through ?. and do
   * nothing when it is null.
   */
  private var binding: FragmentFeedbackElementBinding? = null

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    return super.onCreateDialog(savedInstanceState).apply {
      // Opens the sheet fully expanded as soon as it shows, rather than at its collapsed height.
      setOnShowListener {
        (it as BottomSheetDialog).behavior.state = BottomSheetBehavior.STATE_EXPANDED
      }
    }
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    return FragmentFeedbackElementBinding.inflate(inflater, container, false).let {
      binding = it
      it.root
    }
  }

  override fun onDestroyView() {
    super.onDestroyView()
    Timber.tag("ScreenExit").i(TAG)
    binding = null
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    TimberUtils.logScreenEnter(javaClass.simpleName, arguments?.toString())
    binding?.let { binding ->
      binding.closeButton.setOnClickListener { dismiss() }
      // The first step's choice goes on to the text; the text is sent as its Done action does.
      binding.confirmButton.setOnClickListener {
        if (binding.stepTwoOnlyGroup.isVisible) viewModel.send(binding.feedbackEditText.text?.toString())
        else viewModel.proceed()
      }
      binding.feedbackEditText.setOnEditorActionListener { _, actionId, _ ->
        when (actionId) {
          EditorInfo.IME_ACTION_DONE -> {
            viewModel.send(binding.feedbackEditText.text?.toString())
            // Returning true consumes Done; any other action returns false and is left to the
            // default handling.
            return@setOnEditorActionListener true
          }
        }
        return@setOnEditorActionListener false
      }
    }
    // requireArguments throws if the sheet was built without arguments, so it should be created
    // through newInstance. The parcelable itself may still be null, and init then posts nothing,
    // so the observer never fires.
    viewModel.init(requireArguments().getParcelable(CONVERSION_ELEMENT))
    viewModel.getViewData().observe(viewLifecycleOwner) { viewData ->
      binding?.apply {
        stepOneVariantRateGroup.isGone = !viewData.stepOneRateVisible
        stepOneVariantPickOneGroup.isGone = !viewData.stepOnePickVisible
        stepTwoOnlyGroup.isGone = !viewData.stepTwoVisible
        message.text = viewData.mainText
        legend.text = viewData.legendText
        // Confirm starts disabled and is enabled once a rating is selected.
        confirmButton.isEnabled = viewData.confirmButtonEnabled
        // The same items feed both the rating and pick rows. The step groups decide which one
        // is visible.
        showRateItems(optionsContainer, viewData.items.orEmpty(), viewData.selectedItemIndex)
        showPickItems(pickOptionsContainer, viewData.items.orEmpty())
      }
    }
    // The answer was sent: the sheet closes. The event's text is not read.
    viewModel.getSucceed().observe(viewLifecycleOwner) {
      dismiss()
    }
  }

  /** The rating's values in a row; a tap selects one (it shows in full, the others faded). */
  private fun showRateItems(container: LinearLayout, items: List<String>, selectedIndex: Int) {
    // The rows are rebuilt from scratch on each ViewData, so views and listeners from earlier
    // updates do not pile up.
    container.removeAllViews()
    items.forEachIndexed { index, item ->
      FeedbackRateItemBinding.inflate(layoutInflater, container, true).apply {
        // Width 0 with weight 1 gives each value an equal share of the row; five values take a
        // fifth each.
        root.layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
        rate.text = item
        // With selectedIndex -1 (nothing chosen) every value is fully opaque; with selectedIndex
        // 2, item 2 stays at 1 and the others drop to 0.4.
        root.alpha = if (selectedIndex == -1 || selectedIndex == index) 1f else 0.4f
        root.setOnClickListener { viewModel.selectRateItem(index) }
      }
    }
  }

  /** The options to pick from, one a line; a tap answers with that option. */
  private fun showPickItems(container: LinearLayout, items: List<String>) {
    container.removeAllViews()
    items.forEach { item ->
      FeedbackPickItemBinding.inflate(layoutInflater, container, true).apply {
        pickItemValue.text = item
        // A pick answers at once through proceed(item), without the confirm button or
        // selectedItemIndex.
        root.setOnClickListener { viewModel.proceed(item) }
      }
    }
  }

  companion object {
    const val TAG = "FeedbackBottomSheet"
    const val CONVERSION_ELEMENT = "conversionElement"

    /**
     * Stores the element under CONVERSION_ELEMENT, the key onViewCreated reads back with
     * getParcelable.
     */
    fun newInstance(feedbackElement: ConversionElementResponse<FeedbackElement>): FeedbackBottomSheet =
      FeedbackBottomSheet().apply {
        arguments = bundleOf(
          CONVERSION_ELEMENT to feedbackElement
        )
      }
  }
}

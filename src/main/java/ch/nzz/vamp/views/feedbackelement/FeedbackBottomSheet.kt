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
import ch.nzz.vamp.databinding.FragmentFeedbackElementBinding
import ch.nzz.vamp.timber.TimberUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

/**
 * The feedback flow has two steps and a success state. All visibility comes from
 * FeedbackViewModel.
 */
class FeedbackBottomSheet : BottomSheetDialogFragment() {

  private val viewModel by viewModel<FeedbackViewModel>()
  /**
   * Cleared in onDestroyView because the fragment can outlive its view. Every use goes through
   * binding?.
   */
  private var binding: FragmentFeedbackElementBinding? = null

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    return super.onCreateDialog(savedInstanceState).apply {
      // Forces the sheet fully expanded on show instead of the default partly collapsed state.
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
      // Only the Done action submits the text and consumes the event. Other actions return false
      // so default handling still runs.
      binding.feedbackEditText.setOnEditorActionListener { _, actionId, _ ->
        when (actionId) {
          EditorInfo.IME_ACTION_DONE -> {
            viewModel.send(binding.feedbackEditText.text?.toString())
            return@setOnEditorActionListener true
          }
        }
        return@setOnEditorActionListener false
      }
    }
    // Throws if the fragment was not built through newInstance, since arguments are required.
    viewModel.init(requireArguments().getParcelable(CONVERSION_ELEMENT))
    // Observers are tied to the view lifecycle, so they stop when the view is destroyed.
    viewModel.getViewData().observe(viewLifecycleOwner) { viewData ->
      binding?.apply {
        stepOneRateLayout.isGone = !viewData.stepOneRateVisible
        stepOnePickLayout.isGone = !viewData.stepOnePickVisible
        stepTwoLayout.isGone = !viewData.stepTwoVisible
        mainTextView.text = viewData.mainText
        legendTextView.text = viewData.legendText
        proceedButton.isEnabled = viewData.confirmButtonEnabled
        // The same items feed both the rating and pick widgets. The step layouts decide which one
        // is visible.
        nps.rateItems = viewData.items
        nps.selectedItemIndex = viewData.selectedItemIndex
        pick.isCheckable = viewData.itemsCheckable
        pick.pickItems = viewData.items
      }
    }
    // On success every step is hidden and only the success layout shows. The event's text is not
    // read.
    viewModel.getSucceed().observe(viewLifecycleOwner) {
      binding?.apply {
        stepOneRateLayout.isVisible = false
        stepOnePickLayout.isVisible = false
        stepTwoLayout.isVisible = false
        succeedLayout.isVisible = true
      }
    }
  }

  companion object {
    const val TAG = "FeedbackBottomSheet"
    const val CONVERSION_ELEMENT = "conversionElement"

    fun newInstance(feedbackElement: ConversionElementResponse<FeedbackElement>): FeedbackBottomSheet =
      FeedbackBottomSheet().apply {
        arguments = bundleOf(
          CONVERSION_ELEMENT to feedbackElement
        )
      }
  }
}

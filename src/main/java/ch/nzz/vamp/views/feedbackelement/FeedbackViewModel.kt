/*
 * Holds the state of the two-step feedback sheet and reports each answer to the TrackingManager.
 * init builds the first ViewData from the element's settings: type NPS shows the rating row, any
 * other type shows the pick list, both filled from the option values. The proceed overloads track
 * the first-step answer and switch to step two. send tracks the text and posts a succeed event
 * carrying the element's text3, and selectRateItem changes only the selection. Each update is
 * posted as a copy of the current viewData.value.
 */
package ch.nzz.vamp.views.feedbackelement

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import ch.nzz.vamp.data.domain.tracking.FeedbackTrackingObjectFactory
import ch.nzz.vamp.data.model.ConversionElementResponse
import ch.nzz.vamp.data.model.FeedbackElement
import ch.nzz.vamp.presentation.ui.common.SingleEvent
import ch.nzz.vamp.tracking.TrackingManager

class FeedbackViewModel(
  private val trackingManager: TrackingManager
) : ViewModel() {

  private val viewData by lazy { MutableLiveData<ViewData>() }
  private val succeed by lazy { MutableLiveData<SingleEvent<String?>>() }
  /**
   * Set by init and read for tracking and for text3; null until init runs.
   */
  private var conversionElement: ConversionElementResponse<FeedbackElement>? = null

  fun getViewData(): LiveData<ViewData> {
    return viewData
  }

  fun getSucceed(): LiveData<SingleEvent<String?>> {
    return succeed
  }

  /**
   * Called by confirm on the rating step: tracks the value at selectedItemIndex, then shows only
   * step two.
   */
  fun proceed() {
    trackPick(null)
    viewData.value?.also { vd ->
      val selectedItem = vd.items?.get(vd.selectedItemIndex) ?: ""
      viewData.postValue(vd.copy(stepOneRateVisible = false, stepOnePickVisible = false, stepTwoVisible = true))
    }

  }

  fun proceed(value: String) {
    trackPick(value)
    viewData.value?.also { vd ->
      viewData.postValue(vd.copy(stepOneRateVisible = false, stepOnePickVisible = false, stepTwoVisible = true))
    }
  }


  fun send(text: String?) {
    // Action type 2 marks the text answer; first-step answers use 1. A null text is tracked as an
    // empty string.
    trackFeedback(2, text?:"")
    succeed.postValue(SingleEvent(conversionElement?.settings?.text3))
  }

  fun selectRateItem(index: Int) {
    // An index of -1 clears the selection and disables confirm; any other index enables it.
    viewData.postValue(viewData.value?.copy(selectedItemIndex = index, confirmButtonEnabled = index != -1))
  }

  data class ViewData(
    val stepOneRateVisible: Boolean,
    val stepOnePickVisible: Boolean,
    val stepTwoVisible: Boolean,
    val mainText: String?,
    val legendText: String?,
    var confirmButtonEnabled: Boolean,
    val itemsCheckable: Boolean?,
    val items: List<String>?,
    var selectedItemIndex: Int
  )

  fun init(feedbackConversionElement: ConversionElementResponse<FeedbackElement>?) {
    conversionElement = feedbackConversionElement
    feedbackConversionElement?.settings?.let { settings ->
      val isNps = settings.type == NPS
      viewData.postValue(
        ViewData(
          isNps,
          !isNps,
          false,
          settings.text,
          settings.textLegend,
          false,
          isNps,
          settings.options?.map {
            // Null options become empty strings, so items keeps one entry per option and its
            // indexes match settings.options.
            it?.value?:""
          } ?: emptyList(),
          -1
        )
      )
    }
  }

  /**
   * With a value, tracks it as is. Without one, looks the value up in the settings' options at the
   * selected index, and tracks nothing if that value is null.
   */
  private fun trackPick(pickedValue: String?) {
    viewData.value?.let { vd ->
      pickedValue?.also {
        trackFeedback(1, pickedValue)
      } ?: run {
        conversionElement?.settings?.options?.let{ options ->
          val selectedValue = options[vd.selectedItemIndex]?.value
          selectedValue?.also { value ->
            trackFeedback(1, value)
          }
        }
      }

    }
  }

  /**
   * Tracks only when ViewData exists and the element has both an id and a type; otherwise the
   * answer is dropped with no error. The action type fills two argument positions of the call.
   */
  private fun trackFeedback(actionType : Int, actionParams : String) {
    viewData.value?.let { vd ->
      conversionElement?.also {element ->
        element.id?.also { elementId ->
          element.settings?.type?.also {type ->
            trackingManager.feedbackElementResponse(actionType, elementId, actionParams, actionType, FeedbackTrackingObjectFactory.FeedbackType.fromString(type))
          }
        }
      }
    }
  }

  companion object {
    const val ARTICLE_FEEDBACK = "article-feedback"
    const val DIMENSION = "dimension"
    const val NPS = "nps"
  }
}

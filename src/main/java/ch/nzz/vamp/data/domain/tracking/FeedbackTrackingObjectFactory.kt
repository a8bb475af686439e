/*
 * Builds a TrackingObject for a feedback notification interaction and turns feedback type strings
 * into FeedbackType values. The step number is folded into the event action, so step 2 gives
 * "feedback2". The label of the chosen FeedbackType fills the third event subcategory. The
 * component ID and the name "New Feedback" are written both in the event and in the component
 * section.
 */
package ch.nzz.vamp.data.domain.tracking

import ch.nzz.vamp.data.model.TrackingObject
import ch.nzz.vamp.utils.currentUTCTimeZoneDate
import java.util.Date
import java.util.Locale

object FeedbackTrackingObjectFactory {

    fun submitFeedback(
            step: Int,
            componentId: String,
            value: String,
            position: Int,
            feedbackType: FeedbackType
    ): TrackingObject {

        val trackingObject = TrackingObject()

        // Event
        trackingObject.event.eventInfo.eventName = "Notification Interaction"
        trackingObject.event.eventInfo.componentName = "New Feedback"
        trackingObject.event.eventInfo.eventAction = "feedback$step"
        trackingObject.event.eventInfo.eventPosition = ""
        trackingObject.event.eventInfo.eventValue = value
        // The position is stored as its decimal text, so 3 becomes "3".
        trackingObject.event.eventInfo.eventPosition = position.toString()
        trackingObject.event.eventInfo.setEventNonInteractive(false.toString())
        trackingObject.event.eventInfo.type = "notification"
        trackingObject.event.eventInfo.timeStamp = Date().currentUTCTimeZoneDate
        trackingObject.event.eventInfo.componentID = componentId

        trackingObject.event.category.primaryCategory = "notification"
        trackingObject.event.category.subCategory1 = "c1"
        trackingObject.event.category.subCategory2 = "non-disruptive"
        trackingObject.event.category.subCategory3 = feedbackType.feedbackType

        // Component
        trackingObject.component.componentInfo.setComponentID(componentId)
        trackingObject.component.componentInfo.setComponentName("New Feedback")

        return trackingObject
    }

    /**
     * Each feedbackType label is the text written into the event's third subcategory.
     */
    enum class FeedbackType(val feedbackType: String) {
        ArticleFeedback("Article Feedback"), NPS("NPS"), Dimension("Dimension");

        companion object {
            @Throws(UnsupportedOperationException::class)
            fun fromString(value: String): FeedbackType {
                // Matching lowercases with Locale.US, so "NPS" and "Nps" both give NPS. Article
                // feedback is matched by the hyphenated "article-feedback", not by its label
                // "Article Feedback". Any other value throws UnsupportedOperationException.
                return when (value.lowercase(Locale.US)) {
                    "article-feedback" -> ArticleFeedback
                    "nps" -> NPS
                    "dimension" -> Dimension
                    else -> throw UnsupportedOperationException("$value not supported")
                }
            }
        }
    }
}

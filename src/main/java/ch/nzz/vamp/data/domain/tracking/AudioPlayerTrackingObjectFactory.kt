/*
 * Builds one TrackingObject describing an audio player interaction by filling its component
 * section first and its event section second. The podcast flag decides which arguments identify
 * the component: a podcast uses audioFileName, title and url, while text-to-speech audio uses
 * articleId and headline. The event then reads its component ID and name back from the finished
 * component, so that order must hold. The action and position constants supply values for the
 * action, position and startedFrom arguments.
 */
package ch.nzz.vamp.data.domain.tracking

import ch.nzz.vamp.data.model.TrackingObject
import ch.nzz.vamp.utils.currentUTCTimeZoneDate
import java.util.Date

object AudioPlayerTrackingObjectFactory {

    const val ACTION_PLAY: String = "play"
    const val ACTION_PAUSE: String = "pause"
    const val ACTION_RESUME: String = "continue"
    const val ACTION_COMPLETE: String = "complete"
    const val ACTION_CLOSE: String = "close"

    const val POSTION_INLINE: String = "inline"
    const val POSITION_SWIPE: String = "swipe"
    const val POSITION_BOTTOM: String = "bottom"
    const val POSITION_AUTO: String = "auto"
    const val POSITION_NEXT_BUTTON: String = "next-button"
    const val POSITION_PREV_BUTTON: String = "prev-button"

    fun trackAudioEvent(
        action: String,
        position: String,
        value: String,
        startedFrom: String,
        podcast: Boolean,
        audioLength: String,
        audioFileName: String = "",
        title: String = "",
        url: String = "",
        articleId: String = "",
        headline: String = ""
    ): TrackingObject {

        val trackingObject = TrackingObject()

        // Component
        val component: TrackingObject.TrackingComponent = TrackingObject.TrackingComponent()
        val componentInfo: TrackingObject.TrackingComponent.ComponentInfo = TrackingObject.TrackingComponent.ComponentInfo()
        if (podcast) {
            componentInfo.componentID = audioFileName
            componentInfo.componentName = title
            componentInfo.componentURL = url
            componentInfo.componentSize = audioLength

            component.getCategory().componentType = "audio"
            component.getCategory().componentSubType1 = "podcast"

        } else {
            // Text-to-speech audio has no file of its own, so its ID is the article ID with "tts"
            // appended (articleId "123" gives "123tts") and its URL is always empty.
            componentInfo.componentID = articleId + "tts"
            componentInfo.componentName = headline
            componentInfo.componentSize = audioLength
            componentInfo.componentURL = ""

            component.getCategory().componentType = "audio"
            component.getCategory().componentSubType1 = "text-to-speech"
            component.getCategory().primaryCategory = "audio player"
        }

        component.componentInfo = componentInfo

        trackingObject.component = component

        // Event
        val eventInfo: TrackingObject.TrackingEvent.EventInfo = trackingObject.event.eventInfo
        eventInfo.eventName = "Audio Interaction"
        eventInfo.eventAction = action
        eventInfo.eventPosition = position
        // The non-interactive flag set just after this is "true" only for a play started from
        // POSITION_AUTO or for any complete action, so a play started from "inline" gives "false".
        eventInfo.eventValue = value
        // event.nonInteractive
        eventInfo.setEventNonInteractive(
            if ((action == ACTION_PLAY && startedFrom == POSITION_AUTO) || action == ACTION_COMPLETE) {
                "true"
            } else {
                "false"
            }
        )
        eventInfo.timeStamp = Date().currentUTCTimeZoneDate
        // These values come from the component attached above, so this must run after the
        // component is assigned.
        eventInfo.componentID = trackingObject.component.componentInfo.componentID
        eventInfo.componentName = trackingObject.component.componentInfo.componentName

        val category = trackingObject.event.category
        category.primaryCategory = "audio player"
        category.subCategory1 = "audio"
        // This mirrors the component subtype chosen by the podcast flag.
        category.subCategory2 = if (!podcast) "text-to-speech" else "podcast"
        category.subCategory3 = startedFrom
        return trackingObject
    }
}

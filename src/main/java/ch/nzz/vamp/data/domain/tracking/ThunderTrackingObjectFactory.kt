/*
 * Builds a TrackingObject for displaying or closing a c1 notification, with Display as the default
 * action. The c1Id is the component ID in both the component and event sections. The same
 * snippetLabelType fills the component's second subtype and the event's third subcategory. The
 * subCategory argument goes only into the event's second subcategory. The event's primary category
 * and first subcategory match the component's type and first subtype: "notification" and "c1".
 */
package ch.nzz.vamp.data.domain.tracking

import ch.nzz.vamp.data.model.TrackingObject

object ThunderTrackingObjectFactory {

    enum class ActionType(val value: String) {
        Display("display"),
        Close("close")
    }

    fun getThunderTrackingObject(
        c1Id: String,
        name: String,
        snippetLabelType: String,
        subCategory: String,
        action:ActionType = ActionType.Display
    ): TrackingObject {

        val trackingObject = TrackingObject()

        // Component

        trackingObject.component.category.componentType = "notification"
        trackingObject.component.category.componentSubType1 = "c1"
        trackingObject.component.category.componentSubType2 = snippetLabelType

        trackingObject.component.componentInfo.componentID = c1Id
        trackingObject.component.componentInfo.componentName = name

        // Event

        trackingObject.event.eventInfo.eventName = "Notification Interaction"
        // The event action is the lowercase text of the ActionType, either "display" or "close".
        trackingObject.event.eventInfo.eventAction = action.value
        trackingObject.event.eventInfo.setEventNonInteractive(false.toString())
        trackingObject.event.eventInfo.type = "notification"
        trackingObject.event.eventInfo.componentID = "0"
        trackingObject.event.eventInfo.componentID = c1Id

        trackingObject.event.category.primaryCategory = "notification"
        trackingObject.event.category.subCategory1 = "c1"
        trackingObject.event.category.subCategory2 = subCategory
        trackingObject.event.category.subCategory3 = snippetLabelType

        return trackingObject
    }
}

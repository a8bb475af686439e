/*
 * Builds a TrackingObject for an interaction with the municipality selector. The selector kind is
 * used in two ways: its type string is the component ID in both the component and event sections,
 * and its enum name in lower case becomes the event's second subcategory.
 */
package ch.nzz.vamp.data.domain.tracking

import ch.nzz.vamp.data.model.TrackingObject
import java.util.Locale

object MunicipalityTrackingObjectFactory {

    fun selectMunicipality(action: MunicipalityAction, type: MunicipalityTrackingType, selectedMunicipality: String?):
            TrackingObject {

        val trackingObject = TrackingObject()

        // Component
        trackingObject.component.componentInfo.componentID = type.type
        trackingObject.component.componentInfo.componentName = "Municipality-Selector"

        trackingObject.component.category.componentType = "ui"
        trackingObject.component.category.componentSubType1 = "cms"

        // Event
        trackingObject.event.eventInfo.eventName = "UI Interaction"
        trackingObject.event.eventInfo.setEventNonInteractive(false.toString())
        trackingObject.event.eventInfo.type = "ui"
        trackingObject.event.eventInfo.componentID = type.type
        // A null selection is recorded as an empty string.
        trackingObject.event.eventInfo.eventValue = selectedMunicipality ?: ""
        trackingObject.event.eventInfo.eventAction = action.action

        trackingObject.event.eventInfo.componentName = "Municipality-Selector"

        trackingObject.event.category.primaryCategory = "ui"
        trackingObject.event.category.subCategory1 = "selector"
        // The enum name is used here, not its type string, so WIDGET gives "widget".
        trackingObject.event.category.subCategory2 = type.name.lowercase(Locale.US)

        return trackingObject
    }


    enum class MunicipalityAction(val action: String) {
        OPEN("open"), SET("set")
    }

    /**
     * The type strings are used as component IDs.
     */
    enum class MunicipalityTrackingType(val type: String) {
        HEADER("doc-municipality-selector-header"),
        WIDGET("doc-municipality-selector-widget"),
        PAGE("doc-municipality-selector-page")
    }
}

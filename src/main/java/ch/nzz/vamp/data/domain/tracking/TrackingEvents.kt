/*
 * Holds the builder that the tracking factories in this package call. It fills a fresh
 * TrackingObject, so callers may change the result afterwards, as the gallery factory does with
 * the component size.
 */
package ch.nzz.vamp.data.domain.tracking

import ch.nzz.vamp.data.model.TrackingObject
import ch.nzz.vamp.utils.currentUTCTimeZoneDate
import java.util.Date

/**
 * Builds one data-layer event in the shape the factories in this package share: the component
 * (id, name, url, type/subtypes) and the event (name, action, value, categories) that names it
 * again, stamped with the current UTC time.
 */
internal fun trackingEvent(
    eventName: String,
    eventAction: String,
    componentId: String,
    componentName: String,
    componentType: String,
    componentSubType1: String = "",
    componentSubType2: String = "",
    componentUrl: String = "",
    eventValue: String = "",
    eventPosition: String = "",
    nonInteractive: Boolean = false,
    subCategory1: String = componentSubType1,
    subCategory2: String = "",
    subCategory3: String = "",
): TrackingObject {
    // A new object per call, so an event built earlier is not changed by a later call.
    val trackingObject = TrackingObject()

    // Component
    trackingObject.component.componentInfo.componentID = componentId
    // componentId and componentName are written here and again into the event info, so both halves
    // of the event name the same element.
    trackingObject.component.componentInfo.componentName = componentName
    trackingObject.component.componentInfo.componentURL = componentUrl
    trackingObject.component.category.componentType = componentType
    trackingObject.component.category.componentSubType1 = componentSubType1
    trackingObject.component.category.componentSubType2 = componentSubType2

    // Event
    val eventInfo = trackingObject.event.eventInfo
    eventInfo.eventName = eventName
    eventInfo.eventAction = eventAction
    eventInfo.eventValue = eventValue
    eventInfo.eventPosition = eventPosition
    // The flag is stored as text, "true" or "false".
    eventInfo.setEventNonInteractive(nonInteractive.toString())
    // componentType doubles as the event type and, below, as the primary category; for example, a
    // bookmark event gets type and primary category "ui".
    eventInfo.type = componentType
    // The timestamp is taken when the event is built, not when it is sent.
    eventInfo.timeStamp = Date().currentUTCTimeZoneDate
    eventInfo.componentID = componentId
    eventInfo.componentName = componentName

    trackingObject.event.category.primaryCategory = componentType
    // Unless a caller passes its own, subCategory1 repeats componentSubType1; for example, a
    // bookmark event gets "bookmark" in both.
    trackingObject.event.category.subCategory1 = subCategory1
    trackingObject.event.category.subCategory2 = subCategory2
    trackingObject.event.category.subCategory3 = subCategory3
    return trackingObject
}

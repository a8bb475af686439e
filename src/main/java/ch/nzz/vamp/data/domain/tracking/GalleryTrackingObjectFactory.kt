/*
 * Builds the gallery's open and close events; both go through one private builder that hands the
 * image count and the current image to trackingEvent.
 */
package ch.nzz.vamp.data.domain.tracking

import ch.nzz.vamp.data.model.TrackingObject

object GalleryTrackingObjectFactory {

    /** The gallery was opened, showing image number currentImage of numImgs. */
    fun display(id: String, title: String, url: String, numImgs: Int, currentImage: Int, department: String): TrackingObject =
        gallery("display", id, title, url, numImgs, currentImage, department)

    /** The gallery was closed on image number currentImage of numImgs. */
    fun close(id: String, title: String, url: String, numImgs: Int, currentImage: Int, department: String): TrackingObject =
        gallery("close", id, title, url, numImgs, currentImage, department)

    /**
     * numImgs lands twice: as the event value and, set after trackingEvent returns, as the
     * component size; currentImage becomes the event position. For example, image 3 of 12 gives
     * value "12", position "3" and size "12". subCategory1 defaults to "image-gallery".
     */
    private fun gallery(action: String, id: String, title: String, url: String, numImgs: Int, currentImage: Int, department: String) =
        trackingEvent(
            eventName = "Gallery Interaction",
            eventAction = action,
            componentId = id,
            componentName = title,
            componentType = "gallery",
            componentSubType1 = "image-gallery",
            componentUrl = url,
            eventValue = numImgs.toString(),
            eventPosition = currentImage.toString(),
            subCategory2 = department,
        ).apply { component.componentInfo.componentSize = numImgs.toString() }
}

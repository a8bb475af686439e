package ch.nzz.vamp.data.domain.tracking

import ch.nzz.vamp.data.model.TrackingObject

object ShareTrackingObjectFactory {

    /**
     * One "UI Interaction" share event for an article. The position tells where the share was
     * started: the toolbar or the page. imageGallery, when not empty, names the gallery shared from.
     */
    fun share(articleId: String, articleTitle: String, fromToolbar: Boolean, imageGallery: String = ""): TrackingObject =
        trackingEvent(
            eventName = "UI Interaction",
            eventAction = "share",
            componentId = articleId,
            componentName = articleTitle,
            componentType = "ui",
            componentSubType1 = "share",
            eventValue = imageGallery,
            eventPosition = if (fromToolbar) "toolbar" else "page",
            subCategory2 = if (imageGallery.isEmpty()) "article" else "image-gallery",
        )
}

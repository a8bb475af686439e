package io.fenteno.managers

import io.fenteno.models.PLYInternalPresentation
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The paywall presentations the SDK knows, and which one a placement shows. They come from the
 * SDK's server when one is configured, or from the host app through [setPresentations].
 */
object PLYPresentationManager {

    private val presentations = CopyOnWriteArrayList<PLYInternalPresentation>()

    fun setPresentations(list: List<PLYInternalPresentation>) {
        presentations.clear()
        presentations.addAll(list)
    }

    fun presentationForPlacement(placementId: String): PLYInternalPresentation? =
        presentations.firstOrNull { matchPlacement(placementId, it) }

    fun presentation(placementId: String, presentationId: String): PLYInternalPresentation? =
        presentations.firstOrNull { matchPresentation(placementId, presentationId, it) }

    /** Whether [presentation] is the one shown at [placementId]. */
    @JvmStatic
    fun matchPlacement(placementId: String, presentation: PLYInternalPresentation): Boolean =
        presentation.placementId == placementId

    /** A numeric presentation id in the string form the SDK keys presentations by. */
    @JvmStatic
    fun mapPresentationId(id: Long): String = id.toString()

    /** Whether [presentation] is [presentationId] at [placementId]. */
    @JvmStatic
    fun matchPresentation(placementId: String, presentationId: String, presentation: PLYInternalPresentation): Boolean =
        presentation.placementId == placementId && presentation.id == presentationId
}

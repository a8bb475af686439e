/*
 * Fetches conversion elements by snippet id through ThunderRepository and normalizes the results.
 * getElements picks the repository call from each requested ThunderElement type and turns any
 * failed fetch or unhandled type into an ERROR placeholder with null settings. It then keeps only
 * the responses that carry settings and re-marks them as IDLE. The municipality and notification
 * lookups pass straight through to the repository and do not catch errors.
 */
package ch.nzz.vamp.data.domain

import ch.nzz.vamp.data.model.ConversionElement
import ch.nzz.vamp.data.model.ConversionElementResponse
import ch.nzz.vamp.data.model.Municipalities
import ch.nzz.vamp.data.model.NotificationActionType
import ch.nzz.vamp.data.model.NotificationElement
import ch.nzz.vamp.data.repository.ThunderRepository
import ch.nzz.vamp.objects.Status
import ch.nzz.vamp.objects.ThunderElement
import timber.log.Timber

class ThunderService(
    private val thunderRepository: ThunderRepository
): ThunderManager {
    /**
     * Output follows the map's iteration order, and a caller gets fewer items than it requested
     * whenever fetches fail.
     */
    override suspend fun getElements(thunderElements: Map<String, ThunderElement>): List<ConversionElementResponse<out ConversionElement>> {
        val normalizedResponse = arrayListOf<ConversionElementResponse<out ConversionElement>>()
        // Map keys are snippet ids; each value selects which repository call to make.
        thunderElements.entries.forEach { (snippetId, type) ->

            val thunderElementResponse: ConversionElementResponse<out ConversionElement> = when (type) {
                ThunderElement.SemiDisruptiveOverlay -> {
                    // Exceptions are caught per element, so one failing snippet does not stop the
                    // others from being fetched.
                    try {
                        thunderRepository.getSemiDisruptiveOverlay(snippetId)
                    } catch (e: Exception) {
                        // The placeholder keeps the requested id in its id field but has null
                        // settings, so the filtering below drops it.
                        ConversionElementResponse(
                            id = snippetId,
                            snippetId = "",
                            c1id = "",
                            type = ThunderElement.SemiDisruptiveOverlay.value,
                            status = Status.ERROR,
                            name = "",
                            settings = null
                        )
                    }
                }
                ThunderElement.StickyBar -> {
                    try {
                        thunderRepository.getStickyBar(snippetId)
                    } catch (e: Exception) {
                        ConversionElementResponse(
                            id = snippetId,
                            snippetId = "",
                            c1id = "",
                            type = ThunderElement.StickyBar.value,
                            status = Status.ERROR,
                            name = "",
                            settings = null
                        )
                    }
                }
                ThunderElement.PayWall -> {
                    try {
                        thunderRepository.getPayWall(snippetId)
                    } catch (e: Exception) {
                        ConversionElementResponse(
                            id = snippetId,
                            snippetId = "",
                            c1id = "",
                            type = ThunderElement.PayWall.value,
                            status = Status.ERROR,
                            name = "",
                            settings = null
                        )
                    }
                }
                ThunderElement.Feedback -> {
                    try {
                        thunderRepository.getFeedbackElement(snippetId)
                    } catch (e: Exception) {
                        ConversionElementResponse(
                            id = snippetId,
                            snippetId = "",
                            c1id = "",
                            type = ThunderElement.Feedback.value,
                            status = Status.ERROR,
                            name = "",
                            settings = null
                        )
                    }
                }
                else -> {
                    // Unhandled types are logged and get a placeholder typed as Feedback, which is
                    // filtered out like the error cases.
                    Timber.tag("ThunderUseCase").d("Element $type not managed")
                    ConversionElementResponse(
                        id = snippetId,
                        snippetId = "",
                        c1id = "",
                        type = ThunderElement.Feedback.value,
                        status = Status.ERROR,
                        name = "",
                        settings = null
                    )
                }
            }

            normalizedResponse.add(thunderElementResponse)
        }

        // This branch is taken only when the input map was empty, because every entry adds exactly
        // one response.
        return if (normalizedResponse.isNullOrEmpty()) {
            listOf()
        } else {
            val elements = arrayListOf<ConversionElementResponse<out ConversionElement>>()
            normalizedResponse.forEach {
                val settings = it.settings
                // Responses without settings, including every ERROR placeholder, are dropped; with
                // StickyBar succeeding and PayWall throwing, two responses are built and one
                // survives.
                if (settings != null) {
                    // The copy sets status to IDLE whatever status the repository returned.
                    elements.add(
                        ConversionElementResponse(
                            id = it.id,
                            snippetId = it.snippetId,
                            c1id = it.c1id,
                            type = it.type,
                            name = it.name,
                            status = Status.IDLE,
                            settings = settings
                        )
                    )
                }
            }
            elements
        }
    }

    /**
     * Repository exceptions propagate to the caller here, unlike in getElements.
     */
    override suspend fun getMunicipalities(url: String): Municipalities {
        return thunderRepository.getMunicipalities(url)
    }

    override suspend fun getNotification(notificationActionType: NotificationActionType): ConversionElementResponse<NotificationElement> {
        // Only the type's action value is passed to the repository.
        return thunderRepository.getNotificationElement(notificationActionType.action)
    }
}

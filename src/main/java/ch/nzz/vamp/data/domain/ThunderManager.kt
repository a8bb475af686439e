package ch.nzz.vamp.data.domain

import ch.nzz.vamp.data.model.ConversionElement
import ch.nzz.vamp.data.model.ConversionElementResponse
import ch.nzz.vamp.data.model.Municipalities
import ch.nzz.vamp.data.model.NotificationActionType
import ch.nzz.vamp.data.model.NotificationElement
import ch.nzz.vamp.objects.ThunderElement

/**
 * Thunder conversion elements, municipalities and notification elements.
 */
interface ThunderManager {
    /**
     * Fetches one element per snippet id, typed by the map's value; failed fetches are left out.
     */
    suspend fun getElements(thunderElements: Map<String, ThunderElement>): List<ConversionElementResponse<out ConversionElement>>

    suspend fun getMunicipalities(url: String): Municipalities

    suspend fun getNotification(notificationActionType: NotificationActionType): ConversionElementResponse<NotificationElement>
}

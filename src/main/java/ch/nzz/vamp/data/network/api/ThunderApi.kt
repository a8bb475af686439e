/*
 * Retrofit interface for the thunder service. Each call is a suspend GET to a URL passed in whole,
 * and the element calls share one response envelope, ConversionElementResponse, whose type
 * argument decides which model the body is parsed into, so a call must name the element type its
 * endpoint really sends.
 */
package ch.nzz.vamp.data.network.api

import ch.nzz.vamp.data.model.ConversionElementResponse
import ch.nzz.vamp.data.model.FeedbackElement
import ch.nzz.vamp.data.model.Municipalities
import ch.nzz.vamp.data.model.NotificationElement
import ch.nzz.vamp.data.model.PayWall
import ch.nzz.vamp.data.model.SemiDisruptiveOverlay
import ch.nzz.vamp.data.model.StickyBar
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * Thunder conversion elements. Every call takes the full URL from the config; an element is
 * chosen by product and snippet id, a notification by product and action.
 */
interface ThunderApi {

    /**
     * Retrofit appends the query values to the given URL, so a URL that already carries parameters
     * sends both sets.
     */
    @GET
    suspend fun getSemiDisruptiveElement(
        @Url url: String,
        @Query("product") product: String,
        @Query("id") id: String
    ): ConversionElementResponse<SemiDisruptiveOverlay>

    @GET
    suspend fun getStickyBarElement(
        @Url url: String,
        @Query("product") product: String,
        @Query("id") id: String
    ): ConversionElementResponse<StickyBar>

    @GET
    suspend fun getPayWallElement(
        @Url url: String,
        @Query("product") product: String,
        @Query("id") id: String
    ): ConversionElementResponse<PayWall>

    @GET
    suspend fun getFeedbackElement(
        @Url url: String,
        @Query("product") product: String,
        @Query("id") id: String
    ): ConversionElementResponse<FeedbackElement>

    @GET
    suspend fun getNotificationElement(
        @Url url: String,
        @Query("product") product: String,
        @Query("action") action: String
    ): ConversionElementResponse<NotificationElement>

    /**
     * Returns the bare Municipalities object, not wrapped in ConversionElementResponse, and takes
     * no query parameters.
     */
    @GET
    suspend fun getMunicipalities(@Url url: String): Municipalities
}

/*
 * Loads conversion elements and municipality data from a remote service, using the endpoint,
 * product and credentials read from the config that ConfigRepository exposes. Each method reads
 * those config values again on every call, so a config change takes effect on the next request.
 * Each call also builds its own HttpClient and ThunderApi for that request alone. The element
 * methods share one shape: they reject a missing endpoint or product, then hand the endpoint,
 * product and an identifier to the matching ThunderApi method. All methods are suspend functions,
 * and failures raised by ThunderApi reach the caller unchanged.
 */
package ch.nzz.vamp.data.repository

import ch.nzz.vamp.data.model.ConversionElementResponse
import ch.nzz.vamp.data.model.FeedbackElement
import ch.nzz.vamp.data.model.Municipalities
import ch.nzz.vamp.data.model.NotificationElement
import ch.nzz.vamp.data.model.PayWall
import ch.nzz.vamp.data.model.SemiDisruptiveOverlay
import ch.nzz.vamp.data.model.StickyBar
import ch.nzz.vamp.data.network.HttpClient
import ch.nzz.vamp.data.network.api.ThunderApi

/**
 * Keeps no state beyond configRepository, and nothing is cached between calls.
 */
class ThunderRepository(
    private val configRepository: ConfigRepository
) {

    /**
     * Login and password may be null and are passed on without checks; only the endpoint and
     * product must be present. The endpoint is used both as the client base and as an argument to
     * the API method.
     */
    suspend fun getFeedbackElement(id: String): ConversionElementResponse<FeedbackElement> {
        val url = configRepository.config?.general?.thunder?.url
        val product = configRepository.config?.general?.thunder?.product
        val login = configRepository.config?.general?.baum?.login
        val password = configRepository.config?.general?.baum?.password
        return when {
            // A null or blank value, for example product = "  ", throws IllegalArgumentException
            // before any client is built.
            url.isNullOrBlank() || product.isNullOrBlank() -> throw IllegalArgumentException("Missing URL or product")
            else -> HttpClient
                .create(url, login, password)
                .create(ThunderApi::class.java)
                .getFeedbackElement(url, product, id)
        }
    }

    /**
     * The endpoint comes from the caller, not from config, and is not checked for blankness; only
     * the credentials are read from config.
     */
    suspend fun getMunicipalities(url: String): Municipalities {
        val login = configRepository.config?.general?.baum?.login
        val password = configRepository.config?.general?.baum?.password
        return HttpClient
            .create(url, login, password)
            .create(ThunderApi::class.java)
            .getMunicipalities(url)
    }

    suspend fun getNotificationElement(action: String): ConversionElementResponse<NotificationElement> {
        // Uses the separate notification endpoint, and the action string takes the place of an
        // element id.
        val url = configRepository.config?.general?.thunder?.notificationUrl
        val product = configRepository.config?.general?.thunder?.product
        val login = configRepository.config?.general?.baum?.login
        val password = configRepository.config?.general?.baum?.password
        return when {
            url.isNullOrBlank() || product.isNullOrBlank() -> throw IllegalArgumentException("Missing URL or product")
            else -> HttpClient
                .create(url, login, password)
                .create(ThunderApi::class.java)
                .getNotificationElement(url, product, action)
        }
    }

    /**
     * Applies the same checks as getFeedbackElement against the general endpoint, then calls
     * getPayWallElement.
     */
    suspend fun getPayWall(id: String): ConversionElementResponse<PayWall> {
        val url = configRepository.config?.general?.thunder?.url
        val product = configRepository.config?.general?.thunder?.product
        val login = configRepository.config?.general?.baum?.login
        val password = configRepository.config?.general?.baum?.password
        return when {
            url.isNullOrBlank() || product.isNullOrBlank() -> throw IllegalArgumentException("Missing URL or product")
            else -> HttpClient
                .create(url, login, password)
                .create(ThunderApi::class.java)
                .getPayWallElement(url, product, id)
        }
    }

    suspend fun getSemiDisruptiveOverlay(id: String): ConversionElementResponse<SemiDisruptiveOverlay> {
        val url = configRepository.config?.general?.thunder?.url
        val product = configRepository.config?.general?.thunder?.product
        val login = configRepository.config?.general?.baum?.login
        val password = configRepository.config?.general?.baum?.password
        return when {
            url.isNullOrBlank() || product.isNullOrBlank() -> throw IllegalArgumentException("Missing URL or product")
            else -> HttpClient
                .create(url, login, password)
                .create(ThunderApi::class.java)
                .getSemiDisruptiveElement(url, product, id)
        }
    }

    suspend fun getStickyBar(id: String): ConversionElementResponse<StickyBar> {
        val url = configRepository.config?.general?.thunder?.url
        val product = configRepository.config?.general?.thunder?.product
        val login = configRepository.config?.general?.baum?.login
        val password = configRepository.config?.general?.baum?.password
        return when {
            url.isNullOrBlank() || product.isNullOrBlank() -> throw IllegalArgumentException("Missing URL or product")
            else -> HttpClient
                .create(url, login, password)
                .create(ThunderApi::class.java)
                .getStickyBarElement(url, product, id)
        }
    }
}

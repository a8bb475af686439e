package io.fenteno.managers

import io.fenteno.common.fentenoScope
import io.fenteno.ext.Fenteno
import io.fenteno.ext.PLYLogger
import io.fenteno.models.PLYInternalPresentation
import io.fenteno.network.PLYJsonProvider
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.Request

/**
 * The paywall presentations the SDK knows, and which one a placement shows. They come from the
 * SDK's server when one is configured ([load]), or from the host app through [setPresentations].
 */
object PLYPresentationManager {

    private val presentations = CopyOnWriteArrayList<PLYInternalPresentation>()

    fun setPresentations(list: List<PLYInternalPresentation>) {
        presentations.clear()
        presentations.addAll(list)
    }

    fun presentationForPlacement(placementId: String): PLYInternalPresentation? =
        presentations.firstOrNull { matchPlacement(placementId, it) }

    private val client by lazy { PLYEventManager.provideEventSender() }

    /**
     * The presentation of [placementId] for [callback] (on the main thread; null: none): asked of
     * the SDK's server (GET <serverUrl>/placements/<placementId>) when the app set one, and kept;
     * else, or when the server has none, the one known.
     */
    fun load(placementId: String, callback: (PLYInternalPresentation?) -> Unit) {
        val baseUrl = PLYManager.config.serverUrl
            ?: return Fenteno.postMain { callback(presentationForPlacement(placementId)) }
        fentenoScope.launch(Dispatchers.IO) {
            val loaded = try {
                val request = Request.Builder().url(baseUrl.trimEnd('/') + "/placements/" + placementId)
                    .header("X-API-KEY", PLYManager.config.apiKey).build()
                client.newCall(request).execute().use { response ->
                    if (response.isSuccessful) PLYJsonProvider.json.decodeFromString(PLYInternalPresentation.serializer(), response.body!!.string())
                    else null.also { PLYLogger.i("No presentation for placement $placementId: HTTP ${response.code}") }
                }
            } catch (t: Throwable) {
                PLYLogger.e("Loading the presentation of placement $placementId failed", t)
                null
            }
            loaded?.let { presentation ->
                presentations.removeAll { matchPlacement(placementId, it) }
                presentations.add(presentation)
            }
            Fenteno.postMain { callback(presentationForPlacement(placementId)) }
        }
    }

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

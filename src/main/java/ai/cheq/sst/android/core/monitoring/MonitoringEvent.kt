package ai.cheq.sst.android.core.monitoring

import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode

/**
 * What the SDK reports on its error channels (app.storage.ErrorChannels): failures and, when
 * enabled, every HTTP request and response to the collector.
 */
sealed class MonitoringEvent

/**
 * A failure inside the SDK: its kind ("SerializationError", ...), where it happened
 * ("Sst.storage.cookies.add", ...) and a message.
 */
class Error(val type: String, val source: String, val message: String?) : MonitoringEvent() {
    override fun toString() = "Error(type=$type, source=$source, message=$message)"
}

/**
 * A request as it is sent; [body] is the JSON body read back into a map, or null when it could
 * not be captured.
 */
class HttpRequest(
    val url: String,
    method: HttpMethod,
    val headers: Map<String, List<String>>,
    val body: Map<String, Any>?
) : MonitoringEvent() {
    val method: String = method.value
}

/**
 * A response as it is received, with its body as text.
 */
class HttpResponse(
    val url: String,
    val headers: Map<String, List<String>>,
    status: HttpStatusCode,
    val body: String?
) : MonitoringEvent() {
    val status: Int = status.value
}

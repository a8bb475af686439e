/*
 * Builds a Ktor client plugin that records each request and response as HttpRequest and
 * HttpResponse objects. It logs them as JSON when the logger is enabled and emits them through the
 * configured error channels. The scope, coroutine context and error channels are read once from
 * the config at install time, and every hook shares them. Each hook ends by handing control back
 * so the call goes on.
 */
package monitoring

import ai.cheq.sst.android.core.internal.MapTypeReference
import ai.cheq.sst.android.core.monitoring.HttpRequest
import ai.cheq.sst.android.core.monitoring.HttpResponse
import io.ktor.client.call.body
import io.ktor.client.plugins.api.ClientPlugin
import io.ktor.client.plugins.api.ClientPluginBuilder
import io.ktor.client.plugins.api.createClientPlugin
import io.ktor.client.statement.request
import io.ktor.http.charset
import io.ktor.http.content.OutgoingContent
import io.ktor.util.toMap
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.core.readText
import io.ktor.utils.io.readRemaining
import io.ktor.utils.io.writer
import kotlinx.coroutines.CoroutineScope
import ai.cheq.sst.android.core.JsonMapper
import ai.cheq.sst.android.core.Logger
import kotlin.coroutines.CoroutineContext

/**
 * MonitoringConfig is created through its constructor reference, and the plugin installs its hooks
 * with the given logger.
 */
fun monitoringPlugin(log: Logger): ClientPlugin<MonitoringConfig> =
    createClientPlugin("MonitoringPlugin", ::MonitoringConfig) { installMonitoring(log, this) }

private fun installMonitoring(log: Logger, builder: ClientPluginBuilder<MonitoringConfig>) {
    val errorChannels = builder.pluginConfig.errorChannels
    val scope = builder.pluginConfig.scope
    val context = builder.pluginConfig.context

    builder.on(SendingRequestHook) { request ->
        val content = request.body
        if (errorChannels.isEnabled<HttpRequest>()) {
            val stringBody: String? = when {
                // Only write-channel content is read. Other content kinds leave the captured body
                // null. The charset falls back to UTF-8 when the content type names none.
                content is OutgoingContent.WriteChannelContent -> {
                    val charset = content.contentType?.charset() ?: Charsets.UTF_8
                    // The content's writer runs in the configured scope and context, and its
                    // output is drained here into text.
                    val channel = content.createWriteChannel(scope, context)
                    // Any failure while draining the channel gives a null body instead of failing
                    // the request.
                    runCatching { channel.readRemaining().readText(charset) }
                        .getOrNull()
                }
                else -> null
            }
            // Text that is not a JSON object also gives null, so a plain-text body like hello is
            // recorded with a null body.
            val body: Map<String, Any>? = stringBody?.let { runCatching { JsonMapper.mapper.readValue(it, MapTypeReference.instance) }.getOrNull() }

            val httpRequest = HttpRequest(request.url.toString(), request.method, request.headers.build().toMap(), body)

            if (log.isEnabled()) {
                val httpRequestJson = JsonMapper.mapper.writeValueAsString(httpRequest)
                log.log("CHEQ SST Http request: $httpRequestJson")
            }

            if (errorChannels.isEnabled<HttpRequest>()) {
                errorChannels.emit(httpRequest)
            }
        }
        // The original content object is forwarded unchanged. The captured copy never replaces
        // what is sent.
        proceedWith(content)
    }

    builder.on(ResponsePlugin) { response ->
        if (errorChannels.isEnabled<HttpResponse>()) {
            val httpResponse = HttpResponse(
                response.request.url.toString(),
                response.headers.toMap(),
                response.status,
                response.body<String>()
            )
            if (log.isEnabled()) {
                val httpResponseJson = JsonMapper.mapper.writeValueAsString(httpResponse)
                log.log("CHEQ SST Http response: $httpResponseJson")
            }

            if (errorChannels.isEnabled<HttpResponse>()) {
                errorChannels.emit(httpResponse)
            }
        }
        // The receive pipeline continues whether or not anything was captured.
        proceed()
    }
    builder.on(RequestPlugin) {
        proceed()
    }
}

// Runs the content's writer in a coroutine and exposes what it writes as a readable channel.
private fun OutgoingContent.WriteChannelContent.createWriteChannel(
    scope: CoroutineScope,
    context: CoroutineContext
): ByteReadChannel = scope.writer(context, autoFlush = false) { writeTo(channel) }.channel

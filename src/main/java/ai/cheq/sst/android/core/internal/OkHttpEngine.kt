package ai.cheq.sst.android.core.internal

import io.ktor.client.engine.HttpClientEngineBase
import io.ktor.client.engine.HttpClientEngineConfig
import io.ktor.client.engine.callContext
import io.ktor.client.engine.mergeHeaders
import io.ktor.client.request.HttpRequestData
import io.ktor.client.request.HttpResponseData
import io.ktor.http.Headers
import io.ktor.http.HttpProtocolVersion
import io.ktor.http.HttpStatusCode
import io.ktor.http.content.OutgoingContent
import io.ktor.util.InternalAPI
import io.ktor.util.date.GMTDate
import io.ktor.util.toByteArray
import io.ktor.utils.io.ByteChannel
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.close
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * A small Ktor client engine over OkHttp for the SDK's own requests (the app carries no Ktor
 * engine). Request and response bodies are held in memory whole, which suits the collector's
 * small JSON messages.
 */
internal class OkHttpEngine(private val client: OkHttpClient = OkHttpClient()) : HttpClientEngineBase("cheq-sst-okhttp") {

    override val config: HttpClientEngineConfig = HttpClientEngineConfig()

    override val dispatcher: CoroutineDispatcher = Dispatchers.IO

    @OptIn(InternalAPI::class)
    override suspend fun execute(data: HttpRequestData): HttpResponseData {
        val callContext = callContext()
        val requestTime = GMTDate()
        val builder = Request.Builder().url(data.url.toString())
        mergeHeaders(data.headers, data.body) { name, value -> builder.addHeader(name, value) }
        val bytes = data.body.bytes()
        val mediaType = data.body.contentType?.toString()?.toMediaTypeOrNull()
        val body = bytes?.toRequestBody(mediaType)
            ?: if (data.method.value in METHODS_WITH_BODY) ByteArray(0).toRequestBody(mediaType) else null
        builder.method(data.method.value, body)

        val response = client.newCall(builder.build()).await()
        return response.use {
            val headers = Headers.build {
                it.headers.forEach { (name, value) -> append(name, value) }
            }
            HttpResponseData(
                HttpStatusCode(it.code, it.message),
                requestTime,
                headers,
                it.protocol.toKtor(),
                ByteReadChannel(it.body?.bytes() ?: ByteArray(0)),
                callContext
            )
        }
    }

    private suspend fun OutgoingContent.bytes(): ByteArray? = when (this) {
        is OutgoingContent.ByteArrayContent -> bytes()
        is OutgoingContent.ReadChannelContent -> readFrom().toByteArray()
        is OutgoingContent.WriteChannelContent -> coroutineScope {
            val channel = ByteChannel()
            launch {
                try {
                    writeTo(channel)
                } finally {
                    channel.close()
                }
            }
            channel.toByteArray()
        }
        else -> null
    }

    private suspend fun Call.await(): Response = suspendCancellableCoroutine { continuation ->
        continuation.invokeOnCancellation { cancel() }
        enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                if (!continuation.isCancelled) continuation.resumeWithException(e)
            }

            override fun onResponse(call: Call, response: Response) {
                continuation.resume(response)
            }
        })
    }

    private fun Protocol.toKtor(): HttpProtocolVersion = when (this) {
        Protocol.HTTP_1_0 -> HttpProtocolVersion.HTTP_1_0
        Protocol.HTTP_2, Protocol.H2_PRIOR_KNOWLEDGE -> HttpProtocolVersion.HTTP_2_0
        Protocol.SPDY_3 -> HttpProtocolVersion.SPDY_3
        Protocol.QUIC -> HttpProtocolVersion.QUIC
        else -> HttpProtocolVersion.HTTP_1_1
    }

    private companion object {
        val METHODS_WITH_BODY = setOf("POST", "PUT", "PATCH")
    }
}

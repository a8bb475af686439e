/*
 * Buffers SDK events and posts them as one JSON array to the events path of the configured server.
 * newEvent stamps each event with a random id, its name and its creation time, appends it, keeps
 * only the newest 100, and calls flush. flush copies the buffer on the IO dispatcher under a
 * Mutex, so only one post runs at a time. The sent events are removed only after a successful
 * answer, and failed posts keep them for the next flush. The buffer, the lock and the HTTP client
 * are built on first use by the provide functions.
 */
package io.fenteno.managers

import io.fenteno.common.fentenoScope
import io.fenteno.ext.LogLevel
import io.fenteno.ext.PLYLogger
import io.fenteno.models.PLYEventProperties
import io.fenteno.network.EventApi
import io.fenteno.network.PLYJsonProvider
import io.fenteno.network.TimeoutInterceptor
import io.fenteno.views.currentDate
import io.fenteno.views.toISO8601
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.builtins.ListSerializer
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * SDK events (paywall shown, purchase tapped, ...). They wait in a buffer and are sent to the
 * SDK server's `events` path under the base URL that the host app configured. Without a base URL
 * they are only logged and dropped.
 */
object PLYEventManager {

    private const val MAX_BUFFER = 100

    private val buffer: MutableList<EventApi> by lazy { provideEventBuffer() }
    private val flushLock: Mutex by lazy { provideEventFlush() }
    private val client: OkHttpClient by lazy { provideEventSender() }

    fun newEvent(name: String, properties: PLYEventProperties? = null) {
        val event = EventApi(
            id = UUID.randomUUID().toString(),
            name = name,
            properties = (properties ?: PLYEventProperties()).copy(
                eventName = name,
                eventCreatedAt = currentDate.toISO8601(),
            ),
        )
        PLYLogger.d("Event $name")
        synchronized(buffer) {
            buffer.add(event)
            // Drops the oldest events first. If 100 are queued, adding a 101st removes index 0, so
            // the newest 100 stay even when the dropped ones were never sent.
            while (buffer.size > MAX_BUFFER) buffer.removeAt(0)
        }
        flush()
    }

    fun flush() {
        // This check runs before anything is launched. With no server URL the buffer is cleared at
        // once, so events created while offline are never sent later.
        val baseUrl = PLYManager.config.serverUrl ?: run {
            synchronized(buffer) { buffer.clear() }
            return
        }
        fentenoScope.launch(Dispatchers.IO) {
            flushLock.withLock {
                // The snapshot is taken under the buffer's monitor, so newEvent can keep appending
                // while the request runs. Events added meanwhile wait for the next flush.
                val events = synchronized(buffer) { buffer.toList() }
                if (events.isEmpty()) return@withLock
                try {
                    val body = PLYJsonProvider.json.encodeToString(ListSerializer(EventApi.serializer()), events)
                    // Trailing slashes are trimmed, so a base URL with or without a final '/'
                    // reaches the same events path. The API key comes from the current config.
                    val request = Request.Builder()
                        .url(baseUrl.trimEnd('/') + "/events")
                        .header("X-API-KEY", PLYManager.config.apiKey)
                        .post(body.toRequestBody("application/json".toMediaType()))
                        .build()
                    client.newCall(request).execute().use { response ->
                        if (response.isSuccessful) {
                            // Removes only the events in the snapshot; events appended during the
                            // request stay buffered.
                            synchronized(buffer) { buffer.removeAll(events) }
                        } else {
                            PLYLogger.internalLog("Sending events failed: HTTP ${response.code}", null, LogLevel.INFO)
                        }
                    }
                } catch (t: Throwable) {
                    // The events stay in the buffer for the next flush.
                    PLYLogger.internalLog("Sending events failed", t, LogLevel.INFO)
                }
            }
        }
    }

    @JvmStatic
    fun provideEventBuffer(): MutableList<EventApi> = mutableListOf()

    @JvmStatic
    fun provideEventFlush(): Mutex = Mutex()

    @JvmStatic
    fun provideEventQueue(): ArrayDeque<EventApi> = ArrayDeque()

    @JvmStatic
    fun provideEventSender(): OkHttpClient = OkHttpClient.Builder()
        .addInterceptor(TimeoutInterceptor())
        .build()

    @JvmStatic
    fun provideEventStore(): java.io.File? = PLYManager.root?.let { java.io.File(it, "events.json") }
}

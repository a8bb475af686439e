package ai.cheq.sst.android.core

import ai.cheq.sst.android.core.domain.Data
import ai.cheq.sst.android.core.exceptions.ConflictingModelException
import ai.cheq.sst.android.core.exceptions.NotConfiguredException
import ai.cheq.sst.android.core.models.Models
import ai.cheq.sst.android.core.monitoring.Error
import ai.cheq.sst.android.core.monitoring.MonitoringEvent
import ai.cheq.sst.android.core.storage.LocalStorage
import ai.cheq.sst.android.core.storage.PersistentStore
import ai.cheq.sst.android.core.storage.Storage
import ai.cheq.sst.android.protobuf.storage.Storage as ProtoStorage
import android.content.Context
import android.content.pm.PackageManager
import app.storage.ErrorChannels
import app.storage.StoreTraits
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.content.OutgoingContent
import io.ktor.http.isSuccess
import io.ktor.utils.io.ByteWriteChannel
import io.ktor.utils.io.writeFully
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.firstOrNull
import monitoring.monitoringPlugin
import storage.dataLayerDataStore
import storage.storageDataStore

/**
 * The server-side tracking SDK: [configure] once, then [send] events. Each event goes to the
 * collector as one JSON payload (domain.Data: settings, virtual browser, data layer with the
 * models' mobile data, the SDK's storage, the event) by HTTP POST to
 * `<nexusHost>/<accountId>/<publishPath or appId>`; the host is the app's setting (Config.nexusHost,
 * or the manifest meta-data Config.NEXUS_HOST_META_DATA), never built in.
 */
object Sst {
    private const val NOT_CONFIGURED = "Sst.configure must be called before using Sst"

    @Volatile
    private var state: State? = null

    private class State(
        val config: Config,
        val contextProvider: ContextProvider,
        val models: Models,
        val logger: Logger,
        val errorChannels: ErrorChannels,
        val storage: Storage,
        val local: LocalStorage,
        val client: HttpClient
    )

    /**
     * Monitoring events of the types enabled by Config.monitoredEvents.
     */
    val events: SharedFlow<MonitoringEvent>
        get() = current().errorChannels.events

    /**
     * Sets the SDK up; calling it again replaces the previous setup.
     *
     * @throws ConflictingModelException when two of the configured models share a key.
     */
    @Throws(ConflictingModelException::class)
    fun configure(config: Config, contextProvider: () -> Context) {
        val models = Models.of(config.models)
        val provider = ContextProvider(contextProvider)
        val logger = Logger(config.debug)
        val errorChannels = ErrorChannels(config.monitoredEvents)
        val storage = Storage().apply { initialize(provider, logger, errorChannels) }
        val local = LocalStorage(
            PersistentStore.ofTraits(
                StoreTraits.Proto(
                    "storage.local",
                    Context::storageDataStore,
                    ProtoStorage.StorageBuilder::putLocal,
                    ProtoStorage.StorageBuilder::clearLocal,
                    ProtoStorage.StorageBuilder::removeLocal,
                    ProtoStorage::getLocalMap,
                    ProtoStorage::getDefaultInstance
                ),
                provider,
                logger,
                errorChannels
            )
        )
        val client = HttpClient(OkHttp) {
            expectSuccess = false
            install(monitoringPlugin(logger)) {
                this.errorChannels = errorChannels
            }
        }
        state?.client?.close()
        state = State(config, provider, models, logger, errorChannels, storage, local, client)
    }

    /**
     * The SDK's local storage, sent with every event.
     *
     * @throws NotConfiguredException before [configure].
     */
    fun storage(): LocalStorage = current().local

    /**
     * Sends [event] to the collector. Network failures and error statuses are logged and emitted
     * as [Error] events (when enabled) rather than thrown; without a collector host nothing is sent.
     *
     * @throws NotConfiguredException before [configure].
     */
    suspend fun send(event: EventInput) {
        val state = current()
        val context = state.contextProvider.context
        val url = collectorUrl(state.config, context)
        if (url == null) {
            state.logger.log("CHEQ SST: no collector host configured, ${event.name} not sent")
            return
        }
        try {
            val dataLayer = context.dataLayerDataStore.data.firstOrNull()?.dataLayerMap ?: emptyMap()
            val data = Data(
                state.config, event, state.models.collect(state.contextProvider), dataLayer,
                state.storage.collectData()
            )
            val payload = JsonMapper.objectMapper.writeValueAsBytes(data)
            val response = state.client.post(url) { setBody(JsonContent(payload)) }
            val body = response.bodyAsText()
            if (!response.status.isSuccess()) {
                report(state, Error("HttpError", "Sst.send", "${response.status.value} ${body.take(200)}"))
            }
        } catch (e: Exception) {
            if (e is kotlinx.coroutines.CancellationException) throw e
            state.logger.log("CHEQ SST: sending ${event.name} failed", e)
            report(state, Error("NetworkError", "Sst.send", e.message))
        }
    }

    private suspend fun report(state: State, error: Error) {
        state.logger.log("CHEQ SST error: ${error.type} ${error.message}")
        if (state.errorChannels.isEnabled<Error>()) state.errorChannels.emit(error)
    }

    private fun current(): State = state ?: throw NotConfiguredException(NOT_CONFIGURED)

    private fun collectorUrl(config: Config, context: Context): String? {
        val host = config.nexusHost?.takeIf { it.isNotBlank() } ?: metaDataHost(context) ?: return null
        val base = if ("://" in host) host.trimEnd('/') else "https://${host.trimEnd('/')}"
        val path = (config.publishPath ?: config.appId).trim('/')
        return listOf(base, config.accountId, path).filter { it.isNotEmpty() }.joinToString("/")
    }

    private fun metaDataHost(context: Context): String? = try {
        context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            .metaData?.getString(Config.NEXUS_HOST_META_DATA)?.takeIf { it.isNotBlank() }
    } catch (e: PackageManager.NameNotFoundException) {
        null
    }

    /**
     * The payload as JSON, written through a channel (so the monitoring plugin can read it back).
     */
    private class JsonContent(private val bytes: ByteArray) : OutgoingContent.WriteChannelContent() {
        override val contentType: ContentType = ContentType.Application.Json
        override val contentLength: Long = bytes.size.toLong()

        override suspend fun writeTo(channel: ByteWriteChannel) {
            channel.writeFully(bytes)
        }
    }
}

/*
 * Creates three key-value stores (cookies, local and session) that all use the same proto data
 * store, and turns their combined contents into JSON. `initialize` must run before `collectData`,
 * because `collectData` reads the stores that only `initialize` assigns. `Data` keeps each entry
 * as JSON text. `Serializer` writes those entries out verbatim, and `Deserializer` reads a JSON
 * object's three array fields back into string lists.
 */
package ai.cheq.sst.android.core.storage

import ai.cheq.sst.android.core.exceptions.NotConfiguredException
import ai.cheq.sst.android.protobuf.storage.Storage as ProtoStorage
import android.content.Context
import ai.cheq.sst.android.core.ContextProvider
import ai.cheq.sst.android.core.Logger
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.SerializerProvider
import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import com.fasterxml.jackson.databind.annotation.JsonSerialize
import com.fasterxml.jackson.databind.deser.std.StdDeserializer
import com.fasterxml.jackson.databind.ser.std.StdSerializer
import app.storage.ErrorChannels
import app.storage.StoreTraits
import app.storage.lateInitOrThrow
import storage.storageDataStore
import ai.cheq.sst.android.core.storage.Cookies
import ai.cheq.sst.android.core.storage.LocalStorage
import ai.cheq.sst.android.core.storage.SessionStorage

internal class Storage {

    private var _cookies: Cookies by lateInitOrThrow(
        { NotConfiguredException("Sst.configure must be called before using storage") })

    private var _local: LocalStorage by lateInitOrThrow(
        { NotConfiguredException("Sst.configure must be called before using storage") })

    private var _session: SessionStorage by lateInitOrThrow(
        { NotConfiguredException("Sst.configure must be called before using storage") })

    private var contextProvider: ContextProvider by lateInitOrThrow(
        { NotConfiguredException("Sst.configure must be called before using storage") })

    private var logger: Logger? = null
    private var eventBus: ErrorChannels? = null

    /**
     * Sets the collaborators first and then builds the stores, passing each store the same
     * `contextProvider`, `log` and `eventBus`. Calling it again replaces all three stores with new
     * instances.
     */
    fun initialize(
        contextProvider: ContextProvider,
        log: Logger,
        eventBus: ErrorChannels
    ) {
        this.contextProvider = contextProvider
        this.logger = log
        this.eventBus = eventBus

        // The three stores share `Context::storageDataStore` and `getDefaultInstance`. They differ
        // only in their name, in which map of the proto message they put, clear, remove and read,
        // and in value type (`Cookie` here, `Item` for the other two).
        _cookies = Cookies(
            PersistentStore.ofTraits<Cookie, ProtoStorage.StorageBuilder, ProtoStorage>(
                StoreTraits.Proto(
                    "storage.cookies",
                    Context::storageDataStore,
                    ProtoStorage.StorageBuilder::putCookies,
                    ProtoStorage.StorageBuilder::clearCookies,
                    ProtoStorage.StorageBuilder::removeCookies,
                    ProtoStorage::getCookiesMap,
                    ProtoStorage::getDefaultInstance
                ),
                contextProvider,
                log,
                eventBus
            )
        )

        _local = LocalStorage(
            PersistentStore.ofTraits<Item, ProtoStorage.StorageBuilder, ProtoStorage>(
                StoreTraits.Proto(
                    "storage.local",
                    Context::storageDataStore,
                    ProtoStorage.StorageBuilder::putLocal,
                    ProtoStorage.StorageBuilder::clearLocal,
                    ProtoStorage.StorageBuilder::removeLocal,
                    ProtoStorage::getLocalMap,
                    ProtoStorage::getDefaultInstance
                ),
                contextProvider,
                log,
                eventBus
            )
        )

        _session = SessionStorage(
            PersistentStore.ofTraits<Item, ProtoStorage.StorageBuilder, ProtoStorage>(
                StoreTraits.Proto(
                    "storage.session",
                    Context::storageDataStore,
                    ProtoStorage.StorageBuilder::putSession,
                    ProtoStorage.StorageBuilder::clearSession,
                    ProtoStorage.StorageBuilder::removeSession,
                    ProtoStorage::getSessionMap,
                    ProtoStorage::getDefaultInstance
                ),
                contextProvider,
                log,
                eventBus
            )
        )
    }

    /**
     * Reads the stores one after another. Each result goes to the matching `Data` parameter in
     * constructor order.
     */
    suspend fun collectData() = Data(
        _cookies.all(),
        _local.all(),
        _session.all()
    )

    // Entries are kept as raw JSON and written back unchanged.
    @JsonDeserialize(using = Data.Deserializer::class)
    @JsonSerialize(using = Data.Serializer::class)
    data class Data(
        val cookies: List<String>,
        val localStorage: List<String>,
        val sessionStorage: List<String>
    ) {

        internal class Serializer : StdSerializer<Data>(Data::class.java, false) {

            /**
             * Returns true for null or when all three lists are empty, so Jackson can drop the
             * property under NON_EMPTY inclusion.
             */
            override fun isEmpty(provider: SerializerProvider?, value: Data?): Boolean =
                value == null || value.cookies.isEmpty() && value.localStorage.isEmpty() && value.sessionStorage.isEmpty()

            private fun JsonGenerator.arrayField(key: String, array: List<String>) {
                // An empty list writes no field at all, so a `Data` with three empty lists
                // serializes as `{}`.
                if (array.isNotEmpty()) {
                    writeFieldName(key)
                    writeStartArray()
                    // `writeRawValue` inserts the text without escaping, so each entry must
                    // already be valid JSON. For example, the string `{"a":1}` appears in the
                    // array as the object `{"a":1}`.
                    array.forEach { item -> writeRawValue(item) }
                    writeEndArray()
                }
            }

            override fun serialize(value: Data, gen: JsonGenerator, provider: SerializerProvider) {
                with(gen) {
                    writeStartObject()
                    arrayField("cookies", value.cookies)
                    arrayField("localStorage", value.localStorage)
                    arrayField("sessionStorage", value.sessionStorage)
                    writeEndObject()
                }
            }

        }

        internal class Deserializer : StdDeserializer<Data>(Data::class.java) {

            /**
             * Returns true only when the current entry's key equals `key`, after appending each
             * child of that value as JSON text. The caller then skips the remaining key checks.
             */
            private fun JsonNode.readField(
                field: MutableMap.MutableEntry<String, JsonNode>,
                key: String,
                collection: MutableList<String>
            ): Boolean {
                if (field.key == key) {
                    get(key).forEach { item -> collection.add(item.toString()) }
                    return true
                }

                return false
            }

            override fun deserialize(p: JsonParser?, ctxt: DeserializationContext?): Data {
                val cookies = mutableListOf<String>()
                val localStorage = mutableListOf<String>()
                val sessionStorage = mutableListOf<String>()
                // If the parser, its codec or the context is null, nothing is read and a `Data`
                // with three empty lists is returned.
                p?.let { parser ->
                    parser.codec?.let { codec ->
                        ctxt?.let {
                            // When the parser sits on a field name, it first advances to that
                            // field's value so `readTree` reads the object itself.
                            if (parser.currentToken == JsonToken.FIELD_NAME) {
                                parser.nextToken()
                            }
                            codec.readTree<JsonNode>(parser)?.let { node ->
                                node.fields()?.let { fields ->
                                    while (fields.hasNext()) {
                                        val field = fields.next()
                                        // Keys other than the three known names fail all checks
                                        // and are ignored.
                                        if (node.readField(field, "cookies", cookies)) {
                                            continue
                                        }
                                        if (node.readField(field, "localStorage", localStorage)) {
                                            continue
                                        }
                                        node.readField(field, "sessionStorage", sessionStorage)
                                    }
                                }
                            }
                        }
                    }
                }
                // Lists for keys missing from the input stay empty, which matches the `Serializer`
                // omitting empty lists.
                return Data(cookies, localStorage, sessionStorage)
            }

        }

    }

}

package ai.cheq.sst.android.core.storage

import ai.cheq.sst.android.core.JsonMapper
import com.fasterxml.jackson.databind.node.ObjectNode

/**
 * A cookie as it is sent: its name and its value (JSON text as stored).
 */
internal class Cookie(val name: String, val value: String) {
    fun toJson(): String = entryJson("name", name, value)
}

/**
 * A local- or session-storage item as it is sent: its key and its value (JSON text as stored).
 */
internal class Item(val key: String, val value: String) {
    fun toJson(): String = entryJson("key", key, value)
}

// {"<keyField>": key, "value": value}; a value that is not valid JSON is sent as a string.
private fun entryJson(keyField: String, key: String, value: String): String {
    val mapper = JsonMapper.objectMapper
    val node: ObjectNode = mapper.createObjectNode().put(keyField, key)
    val parsed = runCatching { mapper.readTree(value) }.getOrNull()
    if (parsed != null && !parsed.isMissingNode) node.set<ObjectNode>("value", parsed) else node.put("value", value)
    return mapper.writeValueAsString(node)
}

/**
 * The SDK's cookies.
 */
class Cookies internal constructor(private val store: PersistentStore<Cookie>) {
    suspend fun put(name: String, value: Any?) = store.save(name, value)

    /** Each cookie as one JSON object, for the payload's "cookies". */
    suspend fun all(): List<String> = store.getAll().map { (name, value) -> Cookie(name, value).toJson() }
}

/**
 * The SDK's local storage: kept until changed.
 */
class LocalStorage internal constructor(private val store: PersistentStore<Item>) {
    suspend fun put(key: String, value: Any?) = store.save(key, value)

    /** Each item as one JSON object, for the payload's "localStorage". */
    suspend fun all(): List<String> = store.getAll().map { (key, value) -> Item(key, value).toJson() }
}

/**
 * The SDK's session storage.
 */
class SessionStorage internal constructor(private val store: PersistentStore<Item>) {
    suspend fun put(key: String, value: Any?) = store.save(key, value)

    /** Each item as one JSON object, for the payload's "sessionStorage". */
    suspend fun all(): List<String> = store.getAll().map { (key, value) -> Item(key, value).toJson() }
}

package ai.cheq.sst.android.core.models

import ai.cheq.sst.android.core.ContextProvider
import ai.cheq.sst.android.core.JsonMapper
import ai.cheq.sst.android.core.exceptions.ConflictingModelException
import com.fasterxml.jackson.annotation.JsonAnyGetter
import com.fasterxml.jackson.annotation.JsonAnySetter

/**
 * The configured models; no two may share a key.
 */
class Models private constructor(private val models: List<Model<*>>) {

    /**
     * Collects each model's data, keyed by the model's key.
     */
    suspend fun collect(contextProvider: ContextProvider): Data =
        Data().also { data -> models.forEach { data.set(it.key, it.collect(contextProvider)) } }

    /**
     * Collected model data, written as one JSON object with a field per model. Read back from JSON,
     * the values are plain maps until [get] asks for them as their model's class.
     */
    class Data {
        private val values = LinkedHashMap<String, Any>()

        @JsonAnyGetter
        fun values(): Map<String, Any> = values

        @JsonAnySetter
        fun set(key: String, value: Any) {
            values[key] = value
        }

        /**
         * The data of the model whose data class is [type]; null when there is none, unless
         * [required], which throws instead.
         */
        fun <T : Any> get(type: Class<T>, required: Boolean): T? {
            values.values.firstOrNull { type.isInstance(it) }?.let { return type.cast(it) }
            val key = keyOf(type)
            val raw = key?.let { values[it] }
            val value = raw?.let { runCatching { JsonMapper.objectMapper.convertValue(it, type) }.getOrNull() }
            if (value == null && required) throw NoSuchElementException("No model data of ${type.name}")
            return value
        }
    }

    companion object {
        private val knownKeys = mutableMapOf<Class<*>, String>(DeviceModel.Data::class.java to DeviceModel.KEY)

        private fun keyOf(type: Class<*>): String? = knownKeys[type]

        /**
         * @throws ConflictingModelException when two models share a key.
         */
        @Throws(ConflictingModelException::class)
        fun of(models: List<Model<*>>): Models {
            val seen = HashSet<String>()
            models.forEach { if (!seen.add(it.key)) throw ConflictingModelException(it.key) }
            models.forEach { knownKeys[it.dataClass] = it.key }
            return Models(models.toList())
        }
    }
}

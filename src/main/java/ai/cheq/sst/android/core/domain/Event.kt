/*
 * Pairs an event name with its data map, and both are serialized as JSON properties. The secondary
 * constructor builds an event from an EventInput and adds a "__timestamp" entry, in milliseconds
 * from the Config's time provider, unless the caller already set that key.
 */
package ai.cheq.sst.android.core.domain

import ai.cheq.sst.android.core.Config
import ai.cheq.sst.android.core.EventInput

import com.fasterxml.jackson.annotation.JsonAutoDetect
import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

@JsonAutoDetect(
    getterVisibility = JsonAutoDetect.Visibility.NONE,
    setterVisibility = JsonAutoDetect.Visibility.NONE,
    fieldVisibility = JsonAutoDetect.Visibility.NONE,
    isGetterVisibility = JsonAutoDetect.Visibility.NONE,
    creatorVisibility = JsonAutoDetect.Visibility.NONE
)
class Event @JsonCreator constructor(
    @JsonProperty
    val name: String,
    @JsonProperty
    val data: Map<String, Any>
) {
    constructor(
        config: Config,
        event: EventInput
    ) : this(event.name, augmentData(config, event.data))

    companion object {
        // A caller-supplied value for the key is kept. The caller's map is never changed;
        // a copy is returned when the key is added.
        private fun addDataIfNotExists(data: Map<String, Any>, key: String, value: Any) =
            if (key !in data)
                // A HashMap input gets a HashMap copy. Any other map is copied with toMutableMap,
                // which yields a LinkedHashMap and keeps insertion order.
                if (data is HashMap) HashMap(data).apply {
                    put(key, value)
                }
                else data.toMutableMap().apply {
                    put(key, value)
                }
            else data

        // Example: {"x":1} becomes {"x":1,"__timestamp":millis}, while {"__timestamp":5} is
        // returned as the same instance. The time provider is called in either case, because the
        // argument is evaluated first.
        private fun augmentData(config: Config, data: Map<String, Any>) =
            addDataIfNotExists(data, "__timestamp",
                config.timeInfoProvider.invoke().getTimeMillis())
    }
}

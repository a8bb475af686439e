/*
 * Assembles the root JSON payload from settings, a virtual browser description, the data layer,
 * stored data and a list of events. Every Jackson auto-detection visibility is turned off, so only
 * the constructor parameters marked with @JsonProperty are read and written. The primary
 * constructor is the one Jackson uses. The secondary one builds a payload for a single event from
 * a Config, the event input, models, a plain data-layer map and storage data.
 */
package ai.cheq.sst.android.core.domain

import ai.cheq.sst.android.core.models.Models
import ai.cheq.sst.android.core.storage.Storage

import ai.cheq.sst.android.core.Config
import ai.cheq.sst.android.core.EventInput

import com.fasterxml.jackson.annotation.JsonAutoDetect
import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

import java.util.Locale

@JsonAutoDetect(
    getterVisibility = JsonAutoDetect.Visibility.NONE,
    setterVisibility = JsonAutoDetect.Visibility.NONE,
    fieldVisibility = JsonAutoDetect.Visibility.NONE,
    isGetterVisibility = JsonAutoDetect.Visibility.NONE,
    creatorVisibility = JsonAutoDetect.Visibility.NONE
)
/**
 * Of the five properties, only storage carries a NON_EMPTY filter, so it alone is left out of the
 * output when it has no content.
 */
internal class Data @JsonCreator constructor(
    @JsonProperty
    val settings: Settings = Settings(),
    @JsonProperty
    val virtualBrowser: VirtualBrowser = VirtualBrowser(),
    @JsonProperty
    val dataLayer: DataLayer,
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    @JsonProperty
    val storage: Storage.Data,
    @JsonProperty
    val events: List<Event> = emptyList()
) {
    /**
     * The locale comes from the JVM default and the zone from a fresh timeInfoProvider call at
     * construction time. The payload therefore reflects device state when the event is built, and
     * it always holds exactly one event.
     */
    constructor(
        config: Config,
        event: EventInput,
        models: Models.Data,
        dataLayer: Map<String, String>,
        storage: Storage.Data
    ) : this(
        Settings(config),
        VirtualBrowser(
            Locale.getDefault(), config.timeInfoProvider.invoke().getZoneId(),
            config.pageInfo.page,
            models
        ),
        DataLayer(
            models,
            config.dataLayerName,
            dataLayer
        ),
        storage,
        listOf(Event(config, event))
    )
}

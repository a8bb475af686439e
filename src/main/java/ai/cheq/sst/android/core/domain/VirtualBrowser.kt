/*
 * Describes the device as if it were a browser: screen height, width and colour depth, language,
 * time zone and page. The numbers are dropped from JSON when null, and the strings when null or
 * empty. The secondary constructor takes screen metrics from the DeviceModel entry in the models
 * and the language tag from the given Locale.
 */
package ai.cheq.sst.android.core.domain

import ai.cheq.sst.android.core.models.DeviceModel
import ai.cheq.sst.android.core.models.Models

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
class VirtualBrowser @JsonCreator constructor(
        @JsonInclude(JsonInclude.Include.NON_NULL)
        @JsonProperty
        val height: Int? = null,
        @JsonInclude(JsonInclude.Include.NON_NULL)
        @JsonProperty
        val width: Int? = null,
        @JsonInclude(JsonInclude.Include.NON_NULL)
        @JsonProperty
        val screenDepth: Int? = null,
        @JsonInclude(JsonInclude.Include.NON_EMPTY)
        @JsonProperty
        val language: String? = null,
        @JsonInclude(JsonInclude.Include.NON_EMPTY)
        @JsonProperty
        val timezone: String? = null,
        @JsonInclude(JsonInclude.Include.NON_EMPTY)
        @JsonProperty
        val page: String? = null
) {
    /**
     * Each screen field repeats its own lookup. If models is null, holds no DeviceModel.Data, or
     * that entry has no screen, the value stays null and is omitted. Language uses toLanguageTag,
     * so an English-US locale gives "en-US". An empty timezone string is omitted like a null one.
     */
    constructor(
            locale: Locale, timezone: String, page: String? = null,
            models: Models.Data?
    ) : this(
            height = models?.get(DeviceModel.Data::class.java, false)?.screen?.height,
            width = models?.get(DeviceModel.Data::class.java, false)?.screen?.width,
            screenDepth = models?.get(DeviceModel.Data::class.java, false)?.screen?.depth,
            language = locale.toLanguageTag(), timezone = timezone, page = page
    )
}

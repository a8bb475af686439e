/*
 * Carries the publish path and nexus host that become the payload's settings object. Both are
 * nullable. The Config-based constructor copies the two values straight across without checking or
 * changing them, so whatever the config holds is what gets serialized.
 */
package ai.cheq.sst.android.core.domain

import ai.cheq.sst.android.core.Config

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
class Settings @JsonCreator constructor(
    @JsonProperty
    val publishPath: String? = null,
    @JsonProperty
    val nexusHost: String? = null
) {
    constructor(config: Config) : this(config.publishPath, config.nexusHost)
}

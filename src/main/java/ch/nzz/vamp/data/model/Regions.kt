/*
 * Gson wrapper around a nullable list of Region entries from the config.
 */
package ch.nzz.vamp.data.model

import com.google.gson.annotations.SerializedName

data class Regions(
    @SerializedName("regions") val regions: List<Region>?
)

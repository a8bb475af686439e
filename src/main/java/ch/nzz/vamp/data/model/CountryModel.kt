/*
 * Lists the countries the app tells apart, parsed from JSON by name or from any string through
 * fromValue.
 */
package ch.nzz.vamp.data.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
enum class CountryModel(val type: String) : Parcelable {
    @SerializedName("ch") CH("ch"),
    @SerializedName("de") DE("de"),
    @SerializedName("unknown") UNKNOWN("unknown");

    /**
     * For example, "CH" gives CH, while "fr" or null give UNKNOWN.
     */
    companion object {
        /**
         * Matches [type] ignoring case; null or an unknown value gives UNKNOWN.
         */
        fun fromValue(value: String?): CountryModel =
            values().firstOrNull { it.type.equals(value, ignoreCase = true) } ?: UNKNOWN
    }
}

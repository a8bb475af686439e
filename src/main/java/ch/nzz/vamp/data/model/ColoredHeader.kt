package ch.nzz.vamp.data.model

import com.google.gson.annotations.SerializedName

/**
 * Colour scheme of a page header, sent by the web page.
 */
enum class ColoredHeader {
    @SerializedName("light") LIGHT,
    @SerializedName("dark") DARK
}

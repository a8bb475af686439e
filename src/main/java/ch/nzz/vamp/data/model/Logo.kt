/*
 * Two logo values, which Gson maps from the JSON strings "nzz" and "nzzas".
 */
package ch.nzz.vamp.data.model

import com.google.gson.annotations.SerializedName

enum class Logo {
    @SerializedName("nzz")
    NZZ,

    @SerializedName("nzzas")
    NZZAS
}

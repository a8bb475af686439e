/*
 * Gson model of the municipality list that ThunderApi.getMunicipalities returns, Parcelable
 * through Parcelize.
 */
package ch.nzz.vamp.data.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class Municipalities(
    @SerializedName("data") val data: List<GemeindeItem>?
) : Parcelable {

    /**
     * Each entry holds an id, a name and a slug, all nullable.
     */
    @Parcelize
    data class GemeindeItem(
        @SerializedName("id") val id: String?,
        @SerializedName("name") val name: String?,
        @SerializedName("slug") val slug: String?
    ) : Parcelable
}

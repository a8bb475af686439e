/*
 * Represents a user without an account: it keeps the ids of read articles, takes its language from
 * the country, and ignores bookmark calls.
 */
package ch.nzz.vamp.data.model

import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class AnonymousUser(
    @SerializedName("type") override val type: Byte = 2,
    @SerializedName("country") var country: CountryModel,
    @SerializedName("gemeinde") var gemeinde: Municipalities.GemeindeItem?,
    @SerializedName("region") var region: Region?,
    var readArticles: List<String>?
) : User(type) {

    /**
     * Adds the id to a new copy of the list, so if readArticles is null it stays null and the id
     * is dropped.
     */
    override fun addReadArticle(id: String) {
        readArticles = readArticles?.toMutableList()?.apply { add(id) }
    }

    override fun loadReadArticles(): List<String>? {
        return readArticles
    }

    override fun getLanguage(): String? {
        return country.type
    }

    override fun addBookmark(id: String) {
        // no op for anonymous users
    }

    override fun removeBookmark(id: String) {
        // no op for anonymous users
    }
}

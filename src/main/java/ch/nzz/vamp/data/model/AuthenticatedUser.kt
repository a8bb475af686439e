/*
 * Holds a signed-in user's profile, entitlements, bookmarks and reading history as a Gson-mapped,
 * @Parcelize record that extends User. The entitlement checks compare the user's entitlement ids
 * against key lists read from ConfigRepository's config, and they return false when any step of
 * that chain is null. Bookmark changes keep two sets in step: an id that is added leaves
 * removedBookmarks, and an id that is removed joins it. Each change replaces a set with a new copy
 * rather than mutating it in place.
 */
package ch.nzz.vamp.data.model

import android.os.Parcelable
import ch.nzz.vamp.data.repository.ConfigRepository
import ch.nzz.vamp.objects.UserProperty
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.IgnoredOnParcel
import kotlinx.android.parcel.Parcelize

@Parcelize
data class AuthenticatedUser(
    @SerializedName("type")
    override val type: Byte = 1,
    @SerializedName("userId")
    val userId: String,
    @SerializedName("userLogin")
    val userLogin: String,
    @SerializedName("first_name")
    val firstName: String,
    @SerializedName("last_name")
    val lastName: String,
    @SerializedName("email")
    val email: String,
    @SerializedName("gender")
    val gender: String,
    @SerializedName("serviceSessionId")
    val serviceSessionId: String,
    @SerializedName("trackingId")
    val trackingId: String,
    @SerializedName("entitlements")
    val entitlements: List<Entitlement>,
    @SerializedName("userActions")
    val userActions: List<String>,
    @SerializedName("default_country")
    var defaultCountry: CountryModel = CountryModel.CH,
    @SerializedName("country")
    var country: CountryModel? = null,
    @SerializedName("bookmarks")
    var bookmarks: Set<String>,
    @SerializedName("removedBookmarks")
    var removedBookmarks: Set<String>,
    @SerializedName("properties")
    var properties: Map<UserProperty, String?>,
    @SerializedName("gemeinde")
    var gemeinde: Municipalities.GemeindeItem?,
    @SerializedName("region")
    var region: Region?,
    var readArticles: List<String>?

) : User(type = type) {

    @Parcelize
    data class Entitlement(
        @SerializedName("store_id")
        val storeId: String,
        @SerializedName("entitlement_id")
        val entitlementId: String,
        @SerializedName("elements")
        val elements: List<Element>
    ) : Parcelable {

        @Parcelize
        data class Element(
            @SerializedName("element_id")
            val elementId: String
        ) : Parcelable
    }

    @IgnoredOnParcel
    val subscriptionStatusStore = "true"

    /**
     * Stops at the first entitlement whose id is in keys. A null keys or an empty entitlements
     * list yields false. For example, keys ["a","b"] with ids ["x","b"] gives true on the second
     * id.
     */
    fun hasAnyEntitlement(keys: List<String>?): Boolean {
        var ret = false
        keys?.let {
            if (this.entitlements.isNotEmpty()) {
                for (entitlement in entitlements) {
                    ret = keys.contains(entitlement.entitlementId)
                    if (ret) {
                        break
                    }
                }
            }
        }
        return ret
    }

    fun hasProSubscription(configRepository: ConfigRepository): Boolean {
        configRepository.config?.c1?.entitlementsKeys?.proGlobalKeys?.let { keys ->
            return hasAnyEntitlement(keys)
        }
        return false
    }

    fun hasAdFree(configRepository: ConfigRepository): Boolean {
        configRepository.config?.c1?.entitlementsKeys?.adFreeKeys?.let { keys ->
            return hasAnyEntitlement(keys)
        }
        return false
    }

    fun getAboText(configRepository: ConfigRepository): String? {
        val entitlementsMapElements = configRepository.config?.general?.entitlements?.entitlementsMap
        val entitlementsKeys = entitlementsMapElements?.let {
            // Flattens the keys of every map entry into one list, treating null keys as empty.
            it.fold(mutableListOf<String>()) { acc, entity -> acc.addAll(entity.keys?: emptyList()); acc }
        }
        // Keeps the user's entitlement ids that the config knows about, in entitlements order,
        // with duplicates kept.
        val userEntitlementsKeys = entitlements.filter { entitlementsKeys?.contains(it.entitlementId) == true }.map { it.entitlementId }
        // An entry matches only when its keys equal the user's known ids exactly after sorting. So
        // ids ["b","a"] match an entry with keys ["a","b"], but not one with ["a"].
        val entitlementMap = entitlementsMapElements?.filter { it.keys?.sorted() == userEntitlementsKeys.sorted() }
        // Gives null when no entry matches or when more than one entry matches.
        return entitlementMap?.singleOrNull()?.value
    }

    val c1LegalPer: Boolean
        get() = userActions.firstOrNull { it.contains("legal_header_per") }?.let {
            it.substringAfterLast(":", "false") == "true"
        } ?: true

    val hasTrial: Boolean
        get() = userActions.any { it.contains("trial") }

    /**
     * Any entitlement counts, whether or not its id appears in the config's key lists.
     */
    fun isSubscriber(): Boolean = entitlements.isNotEmpty()

    fun getUserHash(): String = "E7OfNGLlSG" + userLogin

    /**
     * Falls back to "nzz" when the config path yields null.
     */
    fun getSubscriptionStatusSite(configRepository: ConfigRepository) = configRepository.config?.c1?.subscriptionStatusSite ?: "nzz"

    /**
     * Adds id to bookmarks and clears it from removedBookmarks. A set is reassigned only when its
     * content changed, so repeated calls leave both sets as they are.
     */
    override fun addBookmark(id: String) {
        val changedBookmarks = if (bookmarks.contains(id)) {
            bookmarks
        } else {
            bookmarks.toMutableSet().apply { add(id) }
        }

        if (changedBookmarks != bookmarks) {
            bookmarks = changedBookmarks
        }

        val changedDeletedBookmarks = if (removedBookmarks.contains(id)) {
            removedBookmarks.toMutableSet().apply { remove(id) }
        } else {
            removedBookmarks
        }

        if (changedDeletedBookmarks != removedBookmarks) {
            removedBookmarks = changedDeletedBookmarks
        }
    }

    /**
     * Mirrors addBookmark: it drops id from bookmarks and records it in removedBookmarks.
     */
    override fun removeBookmark(id: String) {
        val changedBookmarks = if (bookmarks.contains(id)) {
            bookmarks.toMutableSet().apply { remove(id) }
        } else {
            bookmarks
        }

        if (changedBookmarks != bookmarks) {
            bookmarks = changedBookmarks
        }

        val changedDeletedBookmarks = if (removedBookmarks.contains(id)) {
            removedBookmarks
        } else {
            removedBookmarks.toMutableSet().apply { add(id) }
        }

        if (changedDeletedBookmarks != removedBookmarks) {
            removedBookmarks = changedDeletedBookmarks
        }
    }

    override fun addReadArticle(id: String) {
        // When readArticles is null it stays null, so the id is not recorded. Otherwise a new list
        // with id appended replaces it, and duplicates are allowed.
        readArticles = readArticles?.toMutableList()?.apply { add(id) }
    }

    override fun loadReadArticles(): List<String>? {
        return readArticles
    }

    /**
     * Gives null when no country is set; defaultCountry is not consulted.
     */
    override fun getLanguage(): String? = country?.type
}

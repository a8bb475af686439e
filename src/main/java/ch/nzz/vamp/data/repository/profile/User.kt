/*
 * Holds one reader's profile state and derives from it the subscription, ad-free, trial and
 * consent flags that the app's tracking output needs. Most checks take a ConfigManager, cast it to
 * ConfigManagerImpl and branch on the configured profile provider. Piano decisions compare
 * pianoAccessList against configured resource ids, while C1 decisions compare entitlement ids
 * against configured keys. Bookmarks and read articles live in mutable collections inside an
 * otherwise immutable data class, so a copy() shares them with the original. toC1String gathers
 * the derived values into one JavaScript assignment for a C1 user object.
 */
package ch.nzz.vamp.data.repository.profile

import android.content.Context
import android.os.Parcelable
import bookmark.normalizeBookmarkId
import ch.nzz.mobile.R
import ch.nzz.vamp.data.model.CountryModel
import ch.nzz.vamp.data.model.ProfileProvider
import ch.nzz.vamp.data.model.Region
import ch.nzz.vamp.objects.UserProperty
import config.ConfigManager
import config.ConfigManagerImpl
import java.security.MessageDigest
import kotlinx.parcelize.Parcelize
import org.json.JSONArray
import org.json.JSONObject

/**
 * Only signedIn is required; every other field defaults to null or an empty collection, and
 * defaultCountry falls back to CH.
 */
data class User(
    val signedIn: Boolean,
    val userId: String? = null,
    val userLogin: String? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val email: String? = null,
    val gender: String? = null,
    val salutationString: String? = null,
    val serviceSessionId: String? = null,
    val trackingId: String? = null,
    val entitlements: List<Entitlement> = emptyList(),
    val userActions: List<String> = emptyList(),
    val defaultCountry: CountryModel = CountryModel.CH,
    val country: CountryModel? = null,
    val bookmarks: MutableSet<String> = linkedSetOf(),
    val removedBookmarks: MutableSet<String> = linkedSetOf(),
    val properties: Map<UserProperty, String> = emptyMap(),
    var region: Region? = null,
    val readArticles: MutableList<String> = mutableListOf(),
    val pianoAccessList: List<String> = emptyList(),
    val activeSubscriptions: List<String> = emptyList(),
    val pianoLegalPer: Boolean? = null
) {
    /**
     * Computed once at construction; null unless both names are present, so a first name with a
     * null last name gives null.
     */
    val fullName = if (firstName == null || lastName == null) null else "$firstName $lastName"
    val language: String?
        get() = country?.type

    /**
     * String form of signedIn, emitted as subscriptionStatusStore only for signed-in users.
     */
    private val subscriptionStatusStore: String = if (signedIn) "true" else "false"
    /**
     * Substring match, so any action that contains "trial" inside a longer text also counts.
     */
    private val hasTrial: Boolean
        get() = existsUserAction("trial")

    // Without a Piano value, the "legal_header_per" user action decides; missing action means accepted
    private val legalPer: Boolean
        get() = pianoLegalPer
            ?: userActions.firstOrNull { it.contains("legal_header_per") }
                ?.let { it.substringAfter(":", "false") == "true" }
            ?: true

    /**
     * Public read-only view of legalPer; it gates userHash and decides whether optins blocks are
     * written.
     */
    val c1LegalPer: Boolean
        get() = legalPer

    /**
     * Returns the literal text "null" when signed out or without legal consent. Otherwise it
     * returns the MD5 digest of the constant prefix followed by userLogin, rendered as 32
     * lowercase hex characters (16 bytes, two digits each).
     */
    private val userHash: String
        get() {
            val encryptionKey = "USER_HASH_SALT"
            return when {
                !signedIn -> "null"
                !c1LegalPer -> "null"
                else -> {
                    val input = "$encryptionKey$userLogin"
                    val bytes = MessageDigest.getInstance("MD5").digest(input.toByteArray())
                    bytes.joinToString("") { "%02x".format(it) }
                }
            }
        }

    /**
     * Fallback rule for non-Piano providers: holding any entitlement at all counts as a
     * subscription.
     */
    private fun isSubscriber(): Boolean = entitlements.isNotEmpty()

    /**
     * configManager must be a ConfigManagerImpl or the cast throws. With Piano, a user subscribes
     * when any access id appears in subscriberResourceIds, and a missing list means no match. Any
     * other provider, including a missing config, falls back to the entitlement check.
     */
    fun isSubscriber(configManager: ConfigManager): Boolean {
        val impl = configManager as ConfigManagerImpl
        return when (impl.config?.general?.profileProvider) {
            ProfileProvider.Piano -> pianoAccessList.any { (impl.config?.piano?.subscriberResourceIds ?: emptyList()).contains(it) }
            else -> isSubscriber()
        }
    }

    /**
     * Null keys give false; otherwise the result is true when any key equals the id of any held
     * entitlement.
     */
    private fun existsEntitlement(keys: List<String>?): Boolean = keys?.any { entitlements.any { e -> e.entitlementId == it } } ?: false

    private fun existsUserAction(action: String) = userActions.any { it.contains(action) }

    /**
     * Falls back to "nzz" when the C1 section or its value is absent.
     */
    private fun getSubscriptionStatusSite(configManager: ConfigManager): String =
        (configManager as ConfigManagerImpl).config?.c1?.subscriptionStatusSite ?: "nzz"

    /**
     * Branches the opposite way from isSubscriber: only C1 reads entitlement keys. Every other
     * provider, including a null config, checks pianoAccessList against adFreeResourceIds.
     */
    private fun hasAdFree(configManager: ConfigManager): Boolean {
        val impl = configManager as ConfigManagerImpl
        return when (impl.config?.general?.profileProvider) {
            ProfileProvider.C1 -> existsEntitlement(impl.config?.c1?.entitlementsKeys?.adFreeKeys)
            else -> pianoAccessList.any { (impl.config?.piano?.adFreeResourceIds ?: emptyList()).contains(it) }
        }
    }

    /**
     * A null normalization is stored as "". Removing the id from removedBookmarks keeps the two
     * sets disjoint for that id, so a re-added bookmark is no longer reported as removed.
     */
    fun addBookmark(id: String) {
        val normalizedId = id.normalizeBookmarkId() ?: ""
        bookmarks.add(normalizedId)
        removedBookmarks.remove(normalizedId)
    }

    /**
     * A list, so reading the same article twice stores it twice.
     */
    fun addReadArticle(id: String) {
        readArticles.add(id)
    }

    /**
     * Piano returns the abo_text resource for subscribers and null otherwise. Other providers
     * collect every key from all mapping entries and keep the user's entitlement ids found among
     * them. They then return the value of the entry whose key set equals that set exactly.
     * Example: with entries {A}→X and {A,B}→Y, a user holding A, B and an unlisted C gets Y, and
     * one holding only A gets X. No match, or more than one, gives null through singleOrNull.
     */
    fun getAboText(context: Context, configManager: ConfigManager): String? {
        val impl = configManager as ConfigManagerImpl
        return when (impl.config?.general?.profileProvider) {
            ProfileProvider.Piano -> if (isSubscriber(configManager)) context.getString(R.string.abo_text) else null
            else -> {
                val entitlementsMap = impl.config?.general?.entitlements?.entitlementsMap
                val abos = entitlementsMap?.map { it.keys ?: emptyList() }?.flatten()
                val userEntitlements = entitlements.filter { abos?.contains(it.entitlementId) ?: false }.map { it.entitlementId }
                entitlementsMap?.filter { it.keys?.toSet() == userEntitlements.toSet() }?.singleOrNull()?.value
            }
        }
    }

    /**
     * Piano needs proGlobalResourceIds configured, or the result is false. Other providers match
     * proGlobalKeys against the held entitlements.
     */
    fun hasProSubscription(configManager: ConfigManager): Boolean {
        val impl = configManager as ConfigManagerImpl
        return when (impl.config?.general?.profileProvider) {
            ProfileProvider.Piano -> impl.config?.piano?.proGlobalResourceIds?.let { ids -> pianoAccessList.any { ids.contains(it) } } ?: false
            else -> existsEntitlement(impl.config?.c1?.entitlementsKeys?.proGlobalKeys)
        }
    }

    /**
     * Mirror of addBookmark: the id moves into removedBookmarks, so the removal stays recorded
     * after the id leaves bookmarks.
     */
    fun removeBookmark(id: String) {
        val normalizedId = id.normalizeBookmarkId() ?: ""
        bookmarks.remove(normalizedId)
        removedBookmarks.add(normalizedId)
    }

    /**
     * Duplicates in ids are dropped. The ids are not normalized, and removedBookmarks is left
     * unchanged.
     */
    fun replaceBookmarks(ids: List<String>) {
        bookmarks.clear()
        bookmarks.addAll(ids.distinct())
    }

    /**
     * Country precedence is a known country, then a known defaultCountry, then CH. For example,
     * country UNKNOWN with defaultCountry CH yields CH's type.
     */
    fun toC1String(configManager: ConfigManager): String {
        val type = when {
            country != null && country != CountryModel.UNKNOWN -> country.type
            defaultCountry != CountryModel.UNKNOWN -> defaultCountry.type
            else -> CountryModel.CH.type
        }

        // The output is a raw string with its indentation kept, of the form "var user = [{...}];"
        // holding one profile. Signed-out users get empty ids and subscriptionStatus false, with
        // no store, site, trial, ad-free or actionGroups fields. optins appears only with legal
        // consent. The piano block is added only for the Piano provider, and its
        // subscriptionStatus is not gated by signedIn. org.json drops a key whose value is null,
        // so a signed-in user without userId gets no profileID.
        return """
            var user = [${JSONObject().apply {
            put("profile", JSONArray().apply {
                put(JSONObject().apply {
                    put("profileInfo", JSONObject().apply {
                        put("profileID", if (signedIn) userId else "")
                        put("userHash", userHash)
                    })
                    put("attributes", JSONObject().apply {
                        put("c1", JSONObject().apply {
                            put("trackingID", if (signedIn) trackingId else "")
                            put("sessionID", if (signedIn) serviceSessionId else "")
                            put("subscriptionStatus", signedIn && isSubscriber(configManager))
                            put("clientCountryCode", type)
                            put("clientRegionCode", region?.key?.ifBlank { null } ?: "")

                            if (signedIn) {
                                put("subscriptionStatusStore", subscriptionStatusStore)
                                put("subscriptionStatusSite", getSubscriptionStatusSite(configManager))
                                put("hasTrial", hasTrial)
                                put("hasAdFree", hasAdFree(configManager))
                                if (c1LegalPer) {
                                    put("optins", JSONObject().apply {
                                        put("c1LegalPer", c1LegalPer)
                                    })
                                }
                                put("actionGroups", JSONObject().apply {
                                    put("cmsSnippet", JSONObject().apply {
                                        put("parameters", JSONArray().apply {
                                            userActions.forEach { put(it) }
                                        })
                                    })
                                })
                            }
                        })
                        if ((configManager as ConfigManagerImpl).profileProvider() == ProfileProvider.Piano) {
                            put("piano", JSONObject().apply {
                                put("subscriptionStatus", isSubscriber(configManager))
                                put("sessionID", if (signedIn) serviceSessionId else "")
                                if (c1LegalPer) {
                                    put("optins", JSONObject().apply {
                                        put("c1LegalPer", legalPer)
                                    })
                                }
                                put("hasAdFree", hasAdFree(configManager))
                                put("clientCountryCode", type)
                            })
                        }
                    })
                })
            })
        }}];
            """
    }

    /**
     * Parcelable, so it can travel in Bundles and Intents. entitlementId is the field matched
     * against configured keys.
     */
    @Parcelize
    data class Entitlement(
        val storeId: String,
        val entitlementId: String,
        val elements: List<Element>
    ) : Parcelable {

        /**
         * Carries only an id; no method in this file reads elements.
         */
        @Parcelize
        data class Element(
            val elementId: String
        ) : Parcelable
    }
}

/*
 * Holds the C1 part of the app config as parsed from JSON, each field under its serialized key;
 * the fields from serviceIdAndroid on are nullable.
 */
package ch.nzz.vamp.data.model

import com.google.gson.annotations.SerializedName

data class C1(
    @SerializedName("api") val api: String,
    @SerializedName("cip") val cip: String,
    @SerializedName("key") val key: String,
    @SerializedName("secret") val secret: String,
    @SerializedName("storeId") val storeId: String,
    @SerializedName("serviceIdAndroid") val serviceIdAndroid: String?,
    @SerializedName("siteName") val siteName: String?,
    @SerializedName("googleClientId") val googleClientId: String?,
    @SerializedName("subscriptionStatusSite") val subscriptionStatusSite: String?,
    @SerializedName("entitlementsKeys") val entitlementsKeys: EntitlementsKeys?
) {
    /**
     * Entitlement keys grouped by kind; either list may be absent.
     */
    data class EntitlementsKeys(
        @SerializedName("proGlobalKeys") val proGlobalKeys: List<String>?,
        @SerializedName("adFreeKeys") val adFreeKeys: List<String>?
    )
}

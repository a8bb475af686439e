package ch.nzz.vamp.data.model

import com.google.gson.annotations.SerializedName

/**
 * The Piano config's bookmarks and read-history ("features") service, with one basic-auth login
 * per endpoint family.
 */
data class Features(
    @SerializedName("url") val url: String?,
    @SerializedName("loginBookmarks") val loginBookmarks: String?,
    @SerializedName("passwordBookmarks") val passwordBookmarks: String?,
    @SerializedName("loginRecentlyRead") val loginRecentlyRead: String?,
    @SerializedName("passwordRecentlyRead") val passwordRecentlyRead: String?
)

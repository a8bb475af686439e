package ch.nzz.vamp.data.model

import com.google.gson.annotations.SerializedName

/**
 * Which backend holds the user profile, as named by the general config.
 */
enum class ProfileProvider {
    @SerializedName("piano") Piano,
    @SerializedName("c1") C1
}

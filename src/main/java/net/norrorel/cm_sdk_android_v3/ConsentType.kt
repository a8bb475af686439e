/*
 * Four consent categories serialized under snake_case names, the same keys
 * FirebaseConsentManager.applyConsent matches when building its reflective consent map.
 */
package net.norrorel.cm_sdk_android_v3

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Keep
enum class ConsentType {
    @SerialName("analytics_storage")
    ANALYTICS_STORAGE,
    @SerialName("ad_storage")
    AD_STORAGE,
    @SerialName("ad_user_data")
    AD_USER_DATA,
    @SerialName("ad_personalization")
    AD_PERSONALIZATION
}

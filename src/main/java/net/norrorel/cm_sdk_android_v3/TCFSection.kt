/*
 * Holds one TCFSection record as plain immutable data, with no logic of its own, so it can be read
 * from or written to a serialized form by kotlinx.serialization.
 */
package net.norrorel.cm_sdk_android_v3

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each SerialName maps a PascalCase key onto a camelCase property, and every property has a
 * default, so a key absent from the input decodes to 0, "", false or an empty list. Keep stops
 * code shrinking from removing or renaming the class. LastUpdated and Created stay raw strings and
 * are never parsed.
 */
@Serializable
@Keep
data class TCFSection(
    @SerialName("Version")
    val version: Int = 0,
    @SerialName("ConsentLanguage")
    val consentLanguage: String = "",
    @SerialName("PublisherCC")
    val publisherCC: String = "",
    @SerialName("IsServiceSpecific")
    val isServiceSpecific: Boolean = false,
    @SerialName("VendorConsent")
    val vendorConsent: List<String> = emptyList(),
    @SerialName("TcfPolicyVersion")
    val tcfPolicyVersion: Int = 0,
    @SerialName("CmpVersion")
    val cmpVersion: Int = 0,
    @SerialName("VendorLegitimateInterest")
    val vendorLegitimateInterest: List<String> = emptyList(),
    @SerialName("CmpId")
    val cmpId: Int = 0,
    @SerialName("SpecialFeatureOptIns")
    val specialFeatureOptIns: List<String> = emptyList(),
    @SerialName("LastUpdated")
    val lastUpdated: String = "",
    @SerialName("Created")
    val created: String = "",
    @SerialName("VendorListVersion")
    val vendorListVersion: Int = 0,
    @SerialName("PurposeOneTreatment")
    val purposeOneTreatment: Boolean = false,
    @SerialName("ConsentScreen")
    val consentScreen: Int = 0,
    @SerialName("PurposesLITransparency")
    val purposesLITransparency: List<String> = emptyList(),
    @SerialName("PurposeConsent")
    val purposeConsent: List<String> = emptyList(),
    @SerialName("UseNonStandardStacks")
    val useNonStandardStacks: Boolean = false
)

package net.norrorel.cm_sdk_android_v3

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * Data class representing a Vendor.
 */
@Serializable
@Keep
data class Vendor(
    val googleid: Int = 0,
    val iabid: Int = 0,
    @Serializable(with = VendorIdSerializer::class)
    val id: VendorId,
    val name: String,
    @Serializable(with = StringListSerializer::class)
    val purposes: List<String>,
    val systemid: String,
)

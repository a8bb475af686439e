/*
 * Serializable purpose with a name, whose id is encoded through VendorIdSerializer.
 */
package net.norrorel.cm_sdk_android_v3

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class Purpose(
    @Serializable(with = VendorIdSerializer::class)
    val id: VendorId,
    val name: String,
)

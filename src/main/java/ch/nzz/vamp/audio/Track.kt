/*
 * Describes one playable audio item; @Parcelize lets it travel in Intents and Bundles, and only
 * podcast has a default.
 */
package ch.nzz.vamp.audio

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Track(
    val description: String?,
    val imageUrl: String?,
    val soundUrl: String?,
    val podcast: Boolean = false,
    val componentId: String?,
    val componentName: String?,
    val componentUrl: String?
) : Parcelable

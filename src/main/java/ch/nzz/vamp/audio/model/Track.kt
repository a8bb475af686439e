/*
 * Carries one playable audio item, built from an article, a metadata record or a navigation
 * payload, that can be written to a Parcel and rebuilt from one. Each source fills the same nine
 * fields in its own way. The parcel format is positional, so writeToParcel and createFromParcel
 * must handle the fields in the same order.
 */
package ch.nzz.vamp.audio.model

import android.os.Parcel
import android.os.Parcelable
import ch.nzz.vamp.data.model.ArticleModel
import ch.nzz.vamp.data.model.Metadata
import ch.nzz.vamp.data.model.NavigationPayload
import ch.nzz.vamp.data.model.TrackInfo

data class Track(
    val description: String?,
    val imageUrl: String?,
    val soundUrl: String?,
    val podcast: Boolean = false,
    val componentId: String?,
    val componentName: String?,
    val componentUrl: String?,
    val trackInfo: TrackInfo?,
    val url: String? = null
) : Parcelable {


    /**
     * From an article, the sound, image and title come from its trackInfo. componentUrl is an
     * empty string and podcast is false.
     */
    constructor(article: ArticleModel) : this(
        article.trackInfo?.title,
        article.trackInfo?.image,
        article.trackInfo?.url,
        false,
        article.id,
        article.trackInfo?.title,
        "",
        trackInfo = article.trackInfo,
        url = article.url
    )

    /**
     * audioUrl fills both soundUrl and componentUrl, and a new TrackInfo is assembled from the
     * metadata fields.
     */
    constructor(metadata: Metadata) : this(
        metadata.title,
        metadata.image?.url,
        metadata.audioUrl,
        false,
        metadata.nzzId,
        metadata.title,
        metadata.audioUrl,
        trackInfo = TrackInfo(
            metadata.audioUrl, metadata.title, metadata.catchline, metadata.image?.url, null, metadata.pianoMetadata
        ),
        url = metadata.fullUrl
    )

    /**
     * Marks the track as a podcast. componentId is "audio_" plus nzzId with its dots removed, so
     * "ab.12" gives "audio_ab12", while a missing metadata or nzzId yields "audio_null".
     */
    constructor(payload: NavigationPayload) : this(
        payload.audioName,
        payload.metadata?.image?.url,
        payload.audioSrc,
        true,
        "audio_" + payload.metadata?.nzzId?.replace(".", ""),
        payload.title,
        payload.audioSrc,
        trackInfo = null, url = payload.metadata?.fullUrl
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(description)
        out.writeString(imageUrl)
        out.writeString(soundUrl)
        out.writeInt(if (podcast) 1 else 0) // Convert Boolean to Int
        out.writeString(componentId)
        out.writeString(componentName)
        out.writeString(componentUrl)
        // A 1 or 0 marker comes before the optional TrackInfo, so the reader knows whether
        // TrackInfo fields follow.
        out.writeInt(trackInfo?.let { 1 } ?: 0)
        trackInfo?.writeToParcel(out, flags)
        out.writeString(url)
    }

    companion object CREATOR : Parcelable.Creator<Track> {
        /**
         * Kotlin evaluates the arguments left to right, so the reads consume the parcel in exactly
         * the order writeToParcel wrote it, with the marker read before any TrackInfo.
         */
        override fun createFromParcel(parcel: Parcel): Track {
            return Track(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else TrackInfo.CREATOR.createFromParcel(parcel),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Track?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * Audio track description that Gson reads, parcelled by hand; the creator consumes values in the
 * order the writer produces them, and the nested objects are written inline in the same parcel
 * without their own framing.
 */
package ch.nzz.vamp.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * An audio track of a page. Parcel order: url, title, catchline, image, trackInfoC1 (flag, body),
 * trackInfoPiano (flag, body).
 */
data class TrackInfo(
    @SerializedName("url") val url: String?,
    @SerializedName("title") val title: String?,
    @SerializedName("catchline") val catchline: String?,
    @SerializedName("image") val image: String?,
    @SerializedName("trackInfoC1") val trackInfoC1: TrackInfoC1?,
    @SerializedName("trackInfoPiano") val trackInfoPiano: PianoMetadata?
) : Parcelable {

    /**
     * C1 part of a track; it is not Parcelable itself, so writeToParcel stores only its contentId.
     */
    data class TrackInfoC1(
        @SerializedName("contentId") val contentId: String?
    )

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeString(title)
        parcel.writeString(catchline)
        parcel.writeString(image)
        // Each nullable nested object gets a presence int: a lone 0 when it is null, or 1 followed
        // by its content, so a track with both set writes 1, contentId, 1 and then the
        // PianoMetadata fields.
        if (trackInfoC1 == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(trackInfoC1.contentId)
        }
        if (trackInfoPiano == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            trackInfoPiano.writeToParcel(parcel, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<TrackInfo> {
        /**
         * PianoMetadata's creator reads its body straight from this parcel, so that body has to
         * come directly after its flag with nothing in between.
         */
        override fun createFromParcel(parcel: Parcel): TrackInfo = TrackInfo(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else TrackInfoC1(parcel.readString()),
            if (parcel.readInt() == 0) null else PianoMetadata.CREATOR.createFromParcel(parcel)
        )

        override fun newArray(size: Int) = arrayOfNulls<TrackInfo>(size)
    }
}

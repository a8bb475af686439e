/*
 * Piano metadata that Gson reads, with a hand-written Parcelable; the creator consumes values in
 * exactly the order writeToParcel produces them, so the two must change together, and TrackInfo
 * writes this body inline after its own flag.
 */
package ch.nzz.vamp.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * What Piano Composer needs of a page or audio track. Parcel order: customVariables (flag, size,
 * key/value pairs), tags, contentAuthor, contentCreated, contentIsNative (flag, value),
 * contentSection.
 */
data class PianoMetadata(
    @SerializedName("customVariables") val customVariables: Map<String, String>?,
    @SerializedName("tags") val tags: String?,
    @SerializedName("contentAuthor") val contentAuthor: String?,
    @SerializedName("contentCreated") val contentCreated: String?,
    @SerializedName("contentIsNative") val contentIsNative: Boolean?,
    @SerializedName("contentSection") val contentSection: String?
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null map is written as a single 0; otherwise 1, the entry count, then each key and
        // value in the map's iteration order, so {a=1, b=2} becomes the ints 1, 2 and then the
        // strings a, 1, b, 2.
        if (customVariables == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(customVariables.size)
            customVariables.forEach { (key, value) ->
                parcel.writeString(key)
                parcel.writeString(value)
            }
        }
        parcel.writeString(tags)
        parcel.writeString(contentAuthor)
        parcel.writeString(contentCreated)
        // The nullable Boolean takes a presence int and then 1 or 0, so true becomes 1, 1, false
        // becomes 1, 0 and null a lone 0.
        if (contentIsNative == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (contentIsNative) 1 else 0)
        }
        parcel.writeString(contentSection)
    }

    companion object CREATOR : Parcelable.Creator<PianoMetadata> {
        override fun createFromParcel(parcel: Parcel): PianoMetadata = PianoMetadata(
            if (parcel.readInt() == 0) null else {
                // The count read here sizes the map and sets how many key/value pairs follow; a
                // LinkedHashMap keeps the written order, and a null key or value read back becomes
                // an empty string.
                val size = parcel.readInt()
                LinkedHashMap<String, String>(size).also { map ->
                    repeat(size) { map[parcel.readString() ?: ""] = parcel.readString() ?: "" }
                }
            },
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readInt() != 0,
            parcel.readString()
        )

        override fun newArray(size: Int) = arrayOfNulls<PianoMetadata>(size)
    }
}

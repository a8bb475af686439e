/*
 * Holds article metadata read from JSON through Gson's SerializedName keys, and passes it between
 * Android components as a Parcelable. An instance comes from JSON, from the secondary constructor
 * that builds a reduced record for a gallery, or from the private Parcel constructor that CREATOR
 * calls. A Parcel carries no field names, so writeToParcel and the Parcel constructor must handle
 * the fields in the same order with the same encodings. Adding, removing or reordering a field in
 * one means changing the other to match. Non-string values that can be null are prefixed with an
 * int flag: 0 for null, 1 for present.
 */
package ch.nzz.vamp.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * supportsFontChange and openCommentsSection are the only non-nullable properties, and any other
 * property may be null.
 */
data class Metadata(
        @SerializedName("fullUrl") val fullUrl: String?,
        @SerializedName("channel") val channel: String?,
        @SerializedName("subChannel") val subChannel: String?,
        @SerializedName("subSubChannel") val subSubChannel: String?,
        @SerializedName("breadcrumbs") val breadcrumbs: List<Breadcrumb>?,
        @SerializedName("department") val department: Department?,
        @SerializedName("nzzId") val nzzId: String?,
        @SerializedName("nzzPath") val nzzPath: String?,
        @SerializedName("title") val title: String?,
        @SerializedName("publicationLastUpdated") val publicationLastUpdated: String?,
        @SerializedName("publicationDate") val publicationDate: String?,
        @SerializedName("documentsUrls") val documentsUrls: List<String>?,
        @SerializedName("mp3") val mp3: HashMap<String, TrackInfo>?,
        @SerializedName("catchline") val catchline: String?,
        @SerializedName("documentId") val documentId: Int?,
        @SerializedName("url") val url: String?,
        @SerializedName("image") val image: Image?,
        @SerializedName("audioUrl") val audioUrl: String?,
        @SerializedName("tag") val tag: String?,
        @SerializedName("link") val link: String?,
        @SerializedName("piano") val pianoMetadata: PianoMetadata?,
        @SerializedName("supportsFontChange") val supportsFontChange: Boolean,
        @SerializedName("coloredHeader") val coloredHeader: ColoredHeader?,
        @SerializedName("openCommentsSection") val openCommentsSection: Boolean,
        @SerializedName("contentType") val contentType: ContentType?,
) : Parcelable {

    // Builds metadata for a gallery. The gallery's sharing URL fills both fullUrl and url, its id
    // becomes nzzId and its article title becomes title. Only the three channel fields come from
    // the optional source metadata, and all three are null when that metadata is null. Every other
    // field is null and both flags are false.
    constructor(galleryData: GalleryData, metadata: Metadata?, pianoMetadata: PianoMetadata?) : this(
            fullUrl = galleryData.sharingUrl,
            channel = metadata?.channel,
            subChannel = metadata?.subChannel,
            subSubChannel = metadata?.subSubChannel,
            breadcrumbs = null,
            department = null,
            nzzId = galleryData.id,
            nzzPath = null,
            title = galleryData.articleTitle,
            publicationLastUpdated = null,
            publicationDate = null,
            documentsUrls = null,
            mp3 = null,
            catchline = null,
            documentId = null,
            url = galleryData.sharingUrl,
            image = null,
            audioUrl = null,
            tag = null,
            link = null,
            pianoMetadata = pianoMetadata,
            supportsFontChange = false,
            coloredHeader = null,
            openCommentsSection = false,
            contentType = null
    )

    // Reads fields in the order writeToParcel wrote them. The arguments are positional, so their
    // order must also follow the primary constructor's parameter list.
    private constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else {
                // The breadcrumb list is laid out as a presence flag, then the size, then each
                // element's own parceled form. A size of 2 means two Breadcrumb reads in a row.
                val nestedSize = parcel.readInt()
                ArrayList<Breadcrumb>(nestedSize).also { list ->
                    for (i in 0..<nestedSize) {
                        list.add(Breadcrumb.CREATOR.createFromParcel(parcel))
                    }
                }
            },
            parcel.readTypedObject(Department.CREATOR),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.createStringArrayList(),
            if (parcel.readInt() == 0) null else {
                // The mp3 map is laid out as a presence flag, then the entry count, then each
                // entry's key string followed by its TrackInfo.
                val nestedSize = parcel.readInt()
                // Keys are stored as read, including null ones
                @Suppress("UNCHECKED_CAST")
                HashMap<String?, TrackInfo>(nestedSize).also { hashMap ->
                    for (i in 0..<nestedSize) {
                        hashMap[parcel.readString()] = TrackInfo.CREATOR.createFromParcel(parcel)
                    }
                } as HashMap<String, TrackInfo>
            },
            parcel.readString(),
            if (parcel.readInt() != 0) parcel.readInt() else null,
            parcel.readString(),
            if (parcel.readInt() != 0) Image.CREATOR.createFromParcel(parcel) else null,
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() != 0) PianoMetadata.CREATOR.createFromParcel(parcel) else null,
            parcel.readInt() != 0,
            if (parcel.readInt() != 0) ColoredHeader.valueOf(parcel.readString()!!) else null,
            parcel.readInt() != 0,
            if (parcel.readInt() != 0) ContentType.valueOf(parcel.readString()!!) else null
    )

    // Strings go through writeString, which encodes null on its own, so they carry no presence
    // flag.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(fullUrl)
        parcel.writeString(channel)
        parcel.writeString(subChannel)
        parcel.writeString(subSubChannel)
        // The flag lets the reader tell a missing list from an empty one. Null writes only 0,
        // while an empty list writes 1 and then a size of 0.
        if (breadcrumbs == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(breadcrumbs.size)
            breadcrumbs.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        // A 0/1 flag followed by the object is the layout that readTypedObject expects on the read
        // side.
        if (department == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            department.writeToParcel(parcel, flags)
        }
        parcel.writeString(nzzId)
        parcel.writeString(nzzPath)
        parcel.writeString(title)
        parcel.writeString(publicationLastUpdated)
        parcel.writeString(publicationDate)
        // writeStringList encodes null on its own, and createStringArrayList restores it as null,
        // so this field needs no separate flag.
        parcel.writeStringList(documentsUrls)
        if (mp3 == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(mp3.size)
            mp3.forEach {
                // Each key is written before its value, the same order the reader uses.
                parcel.writeString(it.key)
                it.value.writeToParcel(parcel, flags)
            }
        }
        parcel.writeString(catchline)
        // A plain int cannot hold null, so a flag comes first. A documentId of 42 writes 1 and
        // then 42, while null writes only 0.
        if (documentId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(documentId)
        }
        parcel.writeString(url)
        if (image == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            image.writeToParcel(parcel, flags)
        }
        parcel.writeString(audioUrl)
        parcel.writeString(tag)
        parcel.writeString(link)
        if (pianoMetadata == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            pianoMetadata.writeToParcel(parcel, flags)
        }
        // Booleans are written as 1 or 0, and the reader treats any non-zero value as true.
        parcel.writeInt(if (supportsFontChange) 1 else 0)
        if (coloredHeader == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Enum values are stored by constant name and rebuilt with valueOf on read.
            parcel.writeString(coloredHeader.name)
        }
        parcel.writeInt(if (openCommentsSection) 1 else 0)
        if (contentType == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(contentType.name)
        }
    }

    // Returning 0 means no special objects, such as file descriptors, are flattened into the
    // parcel.
    override fun describeContents(): Int {
        return 0
    }

    // The companion object is named CREATOR because Android's Parcelable contract looks it up for
    // unparceling. newArray returns an array filled with nulls.
    companion object CREATOR : Parcelable.Creator<Metadata> {
        override fun createFromParcel(parcel: Parcel): Metadata {
            return Metadata(parcel)
        }

        override fun newArray(size: Int): Array<Metadata?> {
            return arrayOfNulls(size)
        }
    }
}

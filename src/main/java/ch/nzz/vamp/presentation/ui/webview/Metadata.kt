/*
 * Holds the metadata of a page or article as a data class that Gson fills from JSON. Each property
 * is read from the key named in its SerializedName, which matches the property name except for
 * pianoMetadata, read from "piano". Because the class is Parcelable, an instance can be written
 * into a Parcel, for example inside a Bundle, and rebuilt from it.
 */
package ch.nzz.vamp.presentation.ui.webview

import android.os.Parcelable
import ch.nzz.vamp.data.model.Breadcrumb
import ch.nzz.vamp.data.model.Department
import ch.nzz.vamp.data.model.Image
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the Parcel writing and the CREATOR from the constructor properties. Every
 * property type, including Breadcrumb, Department, Image, TrackInfo and PianoMetadata, must
 * therefore be one the plugin can write.
 */
@Parcelize
data class Metadata(
    @SerializedName("fullUrl") val fullUrl: String,
    @SerializedName("channel") val channel: String,
    @SerializedName("subChannel") val subChannel: String,
    @SerializedName("subSubChannel") val subSubChannel: String,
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
    @SerializedName("piano") val pianoMetadata: ch.nzz.vamp.data.model.PianoMetadata? = null
) : Parcelable

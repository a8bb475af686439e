package ch.nzz.vamp.data.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * An image gallery sent by the web page; [selectedImage] is the index to open first.
 */
@Parcelize
data class GalleryData(
    @SerializedName("id") val id: String?,
    @SerializedName("articleTitle") val articleTitle: String?,
    @SerializedName("sharingUrl") val sharingUrl: String?,
    @SerializedName("images") val images: List<GalleryImage>?,
    @SerializedName("selectedImage") val selectedImage: Int?
) : Parcelable

@Parcelize
data class GalleryImage(
    @SerializedName("url") val url: String?,
    @SerializedName("captionHtml") val captionHtml: String?,
    @SerializedName("authors") val authors: String?
) : Parcelable

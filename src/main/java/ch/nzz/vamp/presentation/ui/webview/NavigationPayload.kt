/*
 * Holds a navigation request decoded from JSON by Gson, where each annotation binds a JSON key to
 * the property of the same name. It is Parcelable, so it can be passed in a Bundle or Intent
 * between Android components.
 */
package ch.nzz.vamp.presentation.ui.webview

import android.os.Parcelable
import ch.nzz.vamp.data.model.GalleryData
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * Every property is nullable, so a key missing from the JSON leaves null and readers must check
 * before use.
 */
@Parcelize
data class NavigationPayload(
    @SerializedName("to")
    val to: NavigationType?,

    @SerializedName("id")
    val id: String?,

    @SerializedName("metadata")
    val metadata: Metadata?,

    @SerializedName("cmsId")
    val cmsId: String?,

    @SerializedName("path")
    val path: String?,

    @SerializedName("galleryData")
    val galleryData: GalleryData?,

    @SerializedName("title")
    val title: String?,

    @SerializedName("description")
    val description: String?,

    @SerializedName("url")
    val url: String?,

    @SerializedName("link")
    val link: String?,

    @SerializedName("spec")
    val spec: Spec?,

    @SerializedName("audioName")
    val audioName: String?,

    @SerializedName("audioSrc")
    val audioSrc: String?
) : Parcelable

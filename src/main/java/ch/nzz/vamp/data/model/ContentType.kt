/*
 * The kinds of content a page can be, each read from its lowercase JSON name; for example,
 * "gallery" gives GALLERY.
 */
package ch.nzz.vamp.data.model

import com.google.gson.annotations.SerializedName

enum class ContentType {
    @SerializedName("article") ARTICLE,
    @SerializedName("page") PAGE,
    @SerializedName("gallery") GALLERY,
    @SerializedName("video") VIDEO,
    @SerializedName("audio") AUDIO
}

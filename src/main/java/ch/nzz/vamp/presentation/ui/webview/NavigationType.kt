package ch.nzz.vamp.presentation.ui.webview

import com.google.gson.annotations.SerializedName

/**
 * Where a "navigate" message from the web page leads (its payload's "to"): an article, an image
 * gallery, an outside link (opened in the browser) or another page of the site.
 */
enum class NavigationType {
    @SerializedName("article") ARTICLE,
    @SerializedName("gallery") GALLERY,
    @SerializedName("external") EXTERNAL,
    @SerializedName("page") PAGE
}

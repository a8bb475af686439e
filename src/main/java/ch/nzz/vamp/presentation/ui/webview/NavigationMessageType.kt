/*
 * Lists the kinds of navigation message as an enum that Gson maps through each constant's
 * SerializedName. A JSON string such as "audioStart" therefore becomes AudioStart, and serializing
 * writes that string back.
 */
package ch.nzz.vamp.presentation.ui.webview

import com.google.gson.annotations.SerializedName

/**
 * Gson matches the SerializedName strings exactly and ignores the mixed-case constant names. A
 * string that names no constant deserializes to null, so callers must handle a null type.
 */
enum class NavigationMessageType {
    @SerializedName("navigate") NAVIGATE,
    @SerializedName("articleRead") ArticleRead,
    @SerializedName("articleLoaded") ARTICLE_LOADED,
    @SerializedName("deleteBookmark") DELETE_BOOKMARK,
    @SerializedName("addBookmark") ADD_BOOKMARK,
    @SerializedName("pageLoaded") PAGE_LOADED,
    @SerializedName("gallerySwipe") GallerySwipe,
    @SerializedName("updateUri") UPDATE_URI,
    @SerializedName("audioStart") AudioStart,
    @SerializedName("loadMoreArticles") LoadMoreArticles,
    @SerializedName("audioStop") AudioStop,
    @SerializedName("playMp3") PlayMp3,
    @SerializedName("showContextMenu") SHOW_CONTEXT_MENU,
    @SerializedName("enablePTR") EnablePTR,
    @SerializedName("shareArticle") SHARE_ARTICLE,
    @SerializedName("closeLoadingSpinner") CLOSE_LOADING_SPINNER,
    @SerializedName("commentsOpened") COMMENTS_OPENED,
    @SerializedName("commentsClosed") COMMENTS_CLOSED
}

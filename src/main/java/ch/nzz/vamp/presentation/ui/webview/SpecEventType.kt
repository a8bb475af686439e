package ch.nzz.vamp.presentation.ui.webview

import com.google.gson.annotations.SerializedName

/**
 * The page event that asked for a context menu ([Spec.event]). A value the app does not know
 * reads as null.
 */
enum class SpecEventType {
    @SerializedName("click") CLICK,
    @SerializedName("longPress") LONG_PRESS
}

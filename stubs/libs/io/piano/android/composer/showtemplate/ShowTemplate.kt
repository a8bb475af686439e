package io.piano.android.composer.showtemplate

import android.util.Log
import android.webkit.JavascriptInterface
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import io.piano.android.composer.model.Event
import io.piano.android.composer.model.events.ShowTemplate

/*
 * Stand-ins for the Piano Composer SDK's template display (io.piano.android:composer-show-template):
 * templates come from Piano's servers, which are not reached here, so show() displays nothing.
 */

/** The JavaScript interface a template talks to; the app overrides what it handles. */
open class ComposerJs {
    @JavascriptInterface
    open fun close(eventData: String?) {
    }

    @JavascriptInterface
    open fun closeAndRefresh(eventData: String?) {
    }

    @JavascriptInterface
    open fun customEvent(eventData: String) {
    }

    @JavascriptInterface
    open fun register(eventData: String) {
    }

    @JavascriptInterface
    open fun login(eventData: String) {
    }

    @JavascriptInterface
    open fun logout(eventData: String) {
    }
}

/** Shows the template of a [ShowTemplate] event, talking to it through [jsInterface]. */
class ShowTemplateController(
    val event: Event<ShowTemplate>,
    val jsInterface: ComposerJs? = null
) {
    /** Shows nothing: the template cannot be loaded here. */
    fun show(activity: FragmentActivity, inlineWebViewProvider: (FragmentActivity, String) -> WebView? = { _, _ -> null }) {
        Log.d("ShowTemplateController", "Template ${event.eventData.templateId} not shown")
    }
}

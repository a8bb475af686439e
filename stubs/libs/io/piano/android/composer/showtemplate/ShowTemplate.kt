package io.piano.android.composer.showtemplate

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.util.Log
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.widget.Button
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import io.piano.android.composer.Composer
import io.piano.android.composer.model.Event
import io.piano.android.composer.model.events.ShowTemplate

/*
 * Stand-ins for the Piano Composer SDK's template display (io.piano.android:composer-show-template):
 * a template is a web page of the Composer host, shown in a dialog's web view with the app's
 * JavaScript interface (see ShowTemplateController).
 */

/** The JavaScript interface a template talks to; the app overrides what it handles. close ends the template. */
open class ComposerJs {
    internal var onClose: (() -> Unit)? = null

    @JavascriptInterface
    open fun close(eventData: String?) {
        onClose?.invoke()
    }

    @JavascriptInterface
    open fun closeAndRefresh(eventData: String?) {
        onClose?.invoke()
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

/**
 * Shows the template of a [ShowTemplate] event: a dialog, added to the activity's back stack, whose
 * web view loads <Composer host>/template/<templateId>?variant=<templateVariantId> (nothing else
 * is made up) and offers [jsInterface] to it as "PianoComposer"; a close button when the event
 * asks for one. Closing it (the button, back, or the template's close) pops the back stack entry.
 */
class ShowTemplateController(
    val event: Event<ShowTemplate>,
    val jsInterface: ComposerJs? = null
) {
    fun show(activity: FragmentActivity, inlineWebViewProvider: (FragmentActivity, String) -> WebView? = { _, _ -> null }) {
        val data = event.eventData
        val host = Composer.getInstance().endpoint?.composerHost.orEmpty().trimEnd('/')
        val url = "$host/template/${data.templateId}" + (data.templateVariantId?.let { "?variant=$it" } ?: "")
        Log.d("ShowTemplateController", "Template ${data.templateId} ($url)")
        TemplateDialog(url, data.showCloseButton, jsInterface)
            .show(activity.supportFragmentManager.beginTransaction().addToBackStack(TAG), TAG)
    }

    /** The template's dialog (recreated by the system, it shows nothing). */
    class TemplateDialog(
        private val url: String? = null,
        private val closeButton: Boolean = false,
        private val jsInterface: ComposerJs? = null
    ) : DialogFragment() {
        @SuppressLint("SetJavaScriptEnabled")
        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            val dialog = Dialog(requireContext(), android.R.style.Theme_Material_Light_NoActionBar)
            val content = LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL }
            if (closeButton) content.addView(Button(requireContext()).apply {
                text = "Schliessen"
                setOnClickListener { dismiss() }
            })
            content.addView(WebView(requireContext()).apply {
                settings.javaScriptEnabled = true
                jsInterface?.let { js ->
                    js.onClose = { post { if (isAdded) dismiss() } }
                    addJavascriptInterface(js, "PianoComposer")
                }
                url?.let { loadUrl(it) }
            }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            dialog.setContentView(content)
            return dialog
        }
    }

    companion object {
        const val TAG = "ComposerTemplate"
    }
}

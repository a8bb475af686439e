package net.norrorel.sdk

import android.content.Context
import net.norrorel.cm_sdk_android_v3.CMPUserPreferencesService

/** Consent export for web pages: the stored CMP consent string, for a page's `#cmpimport=`. */
object CMPConsentTool {

    /** The consent string last saved from the consent layer; empty before any consent was given. */
    @JvmStatic
    fun exportCMPData(context: Context): String = CMPUserPreferencesService(context).getCmpString()
}

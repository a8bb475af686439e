/*
 * Keeps the consent layer's result in a private preferences file. saveConsentData writes both
 * strings and a timestamp in one asynchronous apply, and getCmpString reads the string back.
 */
package net.norrorel.cm_sdk_android_v3

import android.content.Context
import android.content.SharedPreferences

/**
 * Stores the consent received from the consent layer: the full consent JSON and the CMP consent string.
 */
class CMPUserPreferencesService(context: Context) {
    private val prefs: SharedPreferences =
        context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    fun saveConsentData(consentData: String, cmpString: String) {
        prefs.edit()
            .putString(KEY_CONSENT_DATA, consentData)
            .putString(KEY_CMP_STRING, cmpString)
            .putLong(KEY_LAST_UPDATED, System.currentTimeMillis())
            .apply()
    }

    /**
     * Empty means that no consent has been saved yet; CmpManager opens the layer only in that
     * case.
     */
    fun getCmpString(): String = prefs.getString(KEY_CMP_STRING, "") ?: ""

    private companion object {
        const val PREFS_NAME = "cmp_user_preferences"
        const val KEY_CONSENT_DATA = "consent_data"
        const val KEY_CMP_STRING = "cmp_string"
        const val KEY_LAST_UPDATED = "last_updated"
    }
}

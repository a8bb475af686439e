/*
 * Runs a one-time rewrite of consent-management entries in the app's default SharedPreferences,
 * exposed to React Native as NZZCMPModule. JavaScript calls fixMigration, which compares a stored
 * version marker with CURRENT_SDK_VERSION. When they differ, it stages removals and key renames on
 * a single editor. All staged changes, including the new marker, are written together by apply, so
 * later calls see the marker and skip straight to the callback. The callback is invoked with no
 * arguments whether or not anything was migrated.
 */
package ch.nzz.mobile

import androidx.preference.PreferenceManager
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

class NZZCMPModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    private val CMP_CONSENT_ID = "CMP_CONSENT_ID"
    private val CMP_META_LIST = "CMP_METALIST"
    private val CMP_REQUEST = "IABConsent_CMPRequest"
    private val CMP_CHECK_API_RESPONSE = "CMP_CHECKAPI_RESPONSE"
    private val CMP_CHECK_API_LAST_UPDATE = "CMP_CHECKAPI_LASTUPDATE"
    private val CM_CONSENT_CONSENTSTRING = "CMConsent_ConsentString"

    private val CMP_PREVIOUS_VERSION_KEY = "CMP_PreviousVersion"

    /**
     * Version written to CMP_PREVIOUS_VERSION_KEY after a migration; changing it makes
     * fixMigration run again on the next call.
     */
    private val CURRENT_SDK_VERSION = "2.5.1"

    private val CMP_CONSENT_STRING = "CMP_CONSENT_STRING"

    private val CMP_IS_PRESENT = "CMP_IS_PRESENT"

    private val CMP_ACCEPTED = "IABConsent_CMPAccepted"

    private val CMP_USER_CONSENT_KEY = "CMP_CONSENT_ID"

    private val CMP_CHECKAPI_LASTUPDATE = "CMP_CHECKAPI_LASTUPDATE"
    private val CMP_CHECKAPI_RESPONSE = "CMP_CHECKAPI_RESPONSE"
    private val CMP_METALIST = "CMP_METALIST"

    private val TAG = "CmpMigrationManager"

    // Moves consent data stored under legacy keys to the current key names, once per SDK version.
    @ReactMethod
    fun fixMigration(callback: Callback) {
        val sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(reactApplicationContext)
        val lastMigration = sharedPreferences.getString(CMP_PREVIOUS_VERSION_KEY, null)
        // Runs when no marker is stored or the marker names another version: a stored "2.5.0"
        // triggers the migration, and a stored "2.5.1" skips it.
        if (lastMigration == null || lastMigration != CURRENT_SDK_VERSION) {
            // These keys are only deleted; their values are not copied to any new key.
            val keysToMigrate =
                    arrayOf(
                            CMP_IS_PRESENT,
                            CMP_ACCEPTED,
                    )

            val editor = sharedPreferences.edit()

            for (key in keysToMigrate) {
                editor.remove(key)
            }

            // The reads below go to sharedPreferences, not the editor, so they see the values as
            // they were before this call's staged removals. getString throws ClassCastException if
            // a key holds a value that is not a String.
            val consentString =
                    sharedPreferences.getString(CM_CONSENT_CONSENTSTRING, null)
            consentString?.let {
                editor.putString("CMP_ConsentString", it)
                editor.remove(CM_CONSENT_CONSENTSTRING)
                android.util.Log.v(
                        TAG,
                        "Migrated $CM_CONSENT_CONSENTSTRING to CMP_ConsentString"
                )
            }

            // Each legacy string key follows the same pattern: its value is copied to the new name
            // and the old key is removed, while absent keys are left untouched.
            val userConsent = sharedPreferences.getString(CMP_CONSENT_ID, null)
            userConsent?.let {
                editor.putString("CMP_UserConsent", it)
                editor.remove(CMP_CONSENT_ID)
                android.util.Log.v(TAG, "Migrated $CMP_CONSENT_ID to CMP_UserConsent")
            }
            val lastUpdated = sharedPreferences.getString(CMP_REQUEST, null)
            lastUpdated?.let {
                editor.putString("CMP_ConsentLastUpdated", it)
                editor.remove(CMP_REQUEST)
                android.util.Log.v(TAG, "Migrated $CMP_REQUEST to CMP_ConsentLastUpdated")
            }

            val metaKeys = sharedPreferences.getString(CMP_METALIST, null)
            metaKeys?.let {
                editor.putString("CMP_MetaKeys", it)
                editor.remove(CMP_METALIST)
                android.util.Log.v(TAG, "Migrated $CMP_METALIST to CMP_MetaKeys")
            }

            val dryCheckLastUpdated =
                    sharedPreferences.getString(CMP_CHECKAPI_LASTUPDATE, null)
            dryCheckLastUpdated?.let {
                editor.putString("CMP_ConsentDryCheckLastUpdated", it)
                editor.remove(CMP_CHECKAPI_LASTUPDATE)
                android.util.Log.v(
                        TAG,
                        "Migrated $CMP_CHECKAPI_LASTUPDATE to CMP_ConsentDryCheckLastUpdated"
                )
            }
            // Like the string moves, this writes the target key only when the legacy key is
            // present. getBoolean throws ClassCastException if the stored value is
            // not a Boolean.
            if (sharedPreferences.contains(CMP_CHECKAPI_RESPONSE)) {
                val dryCheckResponse =
                        sharedPreferences.getBoolean(CMP_CHECKAPI_RESPONSE, false)
                editor.putBoolean("CMP_ConsentDryCheckStatus", dryCheckResponse)
                editor.remove(CMP_CHECKAPI_RESPONSE)
                android.util.Log.v(
                        TAG,
                        "Migrated $CMP_CHECKAPI_RESPONSE to CMP_ConsentDryCheckStatus"
                )
            }

            // Staged in the same editor as the moves, so the marker is persisted only together
            // with them.
            editor.putString(CMP_PREVIOUS_VERSION_KEY, CURRENT_SDK_VERSION)

            // apply updates the in-memory preferences at once and writes to disk asynchronously,
            // so the callback below can fire before the disk write finishes.
            editor.apply()
        }
        callback.invoke()
    }

    override fun getName(): String {
        return "NZZCMPModule"
    }
}

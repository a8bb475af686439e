/*
 * Bridges notification permission status and saved notification settings to React Native.
 * getStatus maps the platform's POST_NOTIFICATIONS state to one of the strings "authorized",
 * "denied" or "notDetermined". getUserPreferences and savePreferences read and write a list of
 * strings under the shared key "notificationSettings" through PreferencesRepository, which is
 * backed by the "app_preferences" file.
 */
package ch.nzz.mobile

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableArray

class NZZNotificationsModule(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

        override fun getName(): String = "NZZNotificationsModule"
        private val sharedPreferences = reactContext.getSharedPreferences("app_preferences", Context.MODE_PRIVATE)
        private val preferencesRepository = PreferencesRepository(sharedPreferences)

        @ReactMethod
        fun getStatus(callback: Callback) {

            // Before Android 13 notifications need no runtime permission, so the status is
            // reported as authorized.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                callback.invoke("authorized")
                return
            }

            val context = reactApplicationContext

            val permission = Manifest.permission.POST_NOTIFICATIONS
            when(ContextCompat.checkSelfPermission(context, permission)) {
                PackageManager.PERMISSION_GRANTED -> callback.invoke("authorized")
                PackageManager.PERMISSION_DENIED -> {
                    val currentActivity = context.currentActivity
                    if (currentActivity != null) {
                        // Android returns true here only after the user has refused the request
                        // once, so true maps to "denied" and false maps to "notDetermined".
                        val shouldShow = ActivityCompat.shouldShowRequestPermissionRationale(
                            currentActivity,
                            permission
                        )
                        callback.invoke(if (shouldShow) "denied" else "notDetermined")
                    } else {
                        // Without a foreground activity the rationale cannot be checked, so a
                        // denied permission is reported as denied.
                        callback.invoke("denied")
                    }
                }
            }
        }

        @ReactMethod
        fun getUserPreferences(callback: Callback) {
            callback.invoke(Arguments.makeNativeArray(preferencesRepository.getStringArray("notificationSettings")))
        }

        @ReactMethod
        fun savePreferences(preferences: ReadableArray) {
            val arrayList: ArrayList<String> = arrayListOf<String>()
            // Entries are copied in order, so the saved list keeps the order of the JavaScript
            // array.
            for (i in 0 until preferences.size()) {
                arrayList.add(preferences.getString(i))
            }
            preferencesRepository.putStringArray("notificationSettings", arrayList)
        }
}

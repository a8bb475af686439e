/*
 * Exposes Piano ID sign-in, token refresh, user info and sign-out to React Native. signIn hands
 * result handling to MainActivity by storing a SignInCallback there before it launches the sign-in
 * widget. The other three methods call PianoId directly and report through a single map whose
 * "success" flag tells JavaScript which other keys are set.
 */
package ch.nzz.mobile

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import io.piano.android.id.PianoId

class NZZPianoOAuthModule(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

    override fun getName(): String = "NZZPianoOAuthModule"

    @ReactMethod
    fun signIn(widgetType: String, callback: Callback) {
        val currentActivity = reactApplicationContext.currentActivity as? MainActivity

        // Stored before the launch so the activity holds the callback when the result arrives. If
        // the current activity is not a MainActivity, both steps are skipped and the callback is
        // never invoked.
        currentActivity?.resultCallback = SignInCallback(callback)
        currentActivity?.resultLauncher?.launch(PianoId.signIn().widget(widgetType))
    }

    @ReactMethod
    fun getRefreshToken(refreshToken: String, callback: Callback) {
        val map = Arguments.createMap()

        // onSuccess and exceptionOrNull act on a Kotlin Result, which holds either a value or an
        // exception. So exactly one branch fills the map and invokes the callback once.
        PianoId.refreshToken(refreshToken) { result ->
            result.onSuccess { authSession ->
                map.apply {
                    putBoolean("success", true)
                    putString("token", authSession.accessToken)
                    putString("refreshToken", authSession.refreshToken)
                }
                callback.invoke(map)
            }

            result.exceptionOrNull()?.let {
                map.apply {
                    putBoolean("success", false)
                    // Carries only the exception message, which may be null.
                    putString("error", it.message)
                }
                callback.invoke(map)
            }
        }
    }

    @ReactMethod
    fun getUserInfo(accessToken: String, callback: Callback) {
        val map = Arguments.createMap()

        PianoId.getUserInfo(accessToken) { result ->
            result.onSuccess { userProfile ->
                map.apply {
                    putBoolean("success", true)
                    // The profile's first and last names are exposed as given_name and
                    // family_name.
                    putString("email", userProfile.email)
                    putString("given_name", userProfile.firstName)
                    putString("family_name", userProfile.lastName)
                    putString("uid", userProfile.uid)
                }
                callback.invoke(map)
            }

            result.exceptionOrNull()?.let {
                map.apply {
                    putBoolean("success", false)
                    putString("error", it.message)
                }
                callback.invoke(map)
            }
        }
    }


    @ReactMethod
    fun signOut(accessToken: String, callback: Callback) {
        val map = Arguments.createMap()

        PianoId.signOut(accessToken) { result ->
            result.onSuccess {
                map.apply {
                    putBoolean("success", true)
                }
                callback.invoke(map)
            }

            result.exceptionOrNull()?.let {
                map.apply {
                    putBoolean("success", false)
                    putString("error", it.message)
                }
                callback.invoke(map)
            }
        }
    }
}

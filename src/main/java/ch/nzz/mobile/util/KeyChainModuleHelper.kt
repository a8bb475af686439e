/*
 * Reads an auth token from the keychain native module of the running React Native instance and
 * emits it as a cold flow. The flow finds the module by name among the current React context's
 * native modules and calls its getGenericPassword method through reflection. It passes a promise
 * whose success and failure callbacks push into the flow's producer scope. A missing context or
 * module, a thrown error and a rejected promise all emit null, so collectors get either a token
 * string or null.
 */
package ch.nzz.mobile.util

import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.callbackFlow

import android.annotation.SuppressLint
import android.app.Application

import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.PromiseImpl
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.ReactApplication

object KeyChainModuleHelper {

    /**
     * Passed as the first argument to getGenericPassword.
     */
    const val AUTH_TOKEN_KEY = "PIANO_ACCESS_TOKEN"

    const val AUTH_PROMPT = "authenticationPrompt"
    /**
     * Alternating keys and values, unpacked by JavaOnlyMap.of into a map with title and cancel
     * entries.
     */
    val promptItems = arrayOf("title", "Unlock to continue", "cancel", "Cancel")

    // Reads the token by calling getGenericPassword of the keychain native module through reflection
    @SuppressLint("VisibleForTests")
    fun getAuthToken(context: Application) = callbackFlow<String?> {
        // Built before the lookup so that both callbacks already hold this producer scope when the
        // module answers.
        val promise = PromiseImpl({ onSuccess(this, it) }, { onFailure(this, it) })
        try {
            // Without a running React context there is no module to ask, so null is sent at once and
            // the flow ends.
            val reactContext = (context as? ReactApplication)?.reactNativeHost?.reactInstanceManager?.currentReactContext
            if (reactContext == null) {
                trySend(null)
                close()
                return@callbackFlow
            } else {
                val keychainModule = reactContext.nativeModules.firstOrNull {
                    it.name == "RNKeychainManager"
                }
                if (keychainModule == null) {
                    trySend(null)
                    close()
                    return@callbackFlow
                } else {
                    // Takes the first declared method with this name, whatever its parameter list,
                    // so the invoke below must match it as key, options map, promise.
                    keychainModule.javaClass.declaredMethods
                        .firstOrNull { it.name == "getGenericPassword" }?.apply {
                            isAccessible = true
                            val options = JavaOnlyMap().apply {
                                putMap(AUTH_PROMPT, JavaOnlyMap.of(*promptItems))
                            }
                            invoke(keychainModule, AUTH_TOKEN_KEY, options, promise)
                        }
                }
            }
        } catch (e: Throwable) {
            trySend(null)
            close()
            return@callbackFlow
        }
        // Suspend until the flow is closed, then settle the promise
        awaitClose { promise.resolve(null) }
    }

    private fun onSuccess(scope: ProducerScope<String?>, args: Array<out Any?>) {
        args.forEach {
            try {
                // A non-map argument fails the cast and sends null instead of stopping the loop,
                // so each callback argument yields exactly one emission.
                scope.trySend((it as ReadableMap).getString("password"))
            } catch (e: Exception) {
                scope.trySend(null)
            }
        }
    }

    private fun onFailure(scope: ProducerScope<String?>, args: Array<out Any?>) {
        // The rejection arguments are ignored, so every failure looks the same to collectors as a
        // missing token.
        scope.trySend(null)
    }
}

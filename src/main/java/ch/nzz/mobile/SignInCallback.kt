/*
 * Turns a Piano ID sign-in result into a React Native map and passes it to the wrapped callback.
 * Every branch of deliverResult invokes the callback exactly once. A success with a token sends
 * the tokens and user flags. A success without a token, a failure, a null or any other result
 * sends success false, and a failure also adds the exception message.
 */
package ch.nzz.mobile

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Callback
import common.ResultCallback
import io.piano.android.id.models.PianoIdAuthFailureResult
import io.piano.android.id.models.PianoIdAuthResult
import io.piano.android.id.models.PianoIdAuthSuccessResult

class SignInCallback(private val callback: Callback) : ResultCallback<PianoIdAuthResult> {

    override fun onResult(result: PianoIdAuthResult?) {
        deliverResult(result)
    }

    private fun deliverResult(result: PianoIdAuthResult?) {
        val map = Arguments.createMap()

        when (result) {
            is PianoIdAuthSuccessResult -> result.token?.let {
                map.apply {
                    putBoolean("success", true)
                    putString("token", it.accessToken)
                    putString("refreshToken", it.refreshToken)
                    putBoolean("isNewUser", result.isNewUser)
                    // A null flag is reported as false.
                    putBoolean("isEmailConfirmationRequired", result.token?.emailConfirmationRequired == true)
                }
                callback.invoke(map)
            } ?: map.apply {
                putBoolean("success", false)
            }.let { callback.invoke(it) }

            is PianoIdAuthFailureResult -> map.apply {
                putBoolean("success", false)
                putString("error", result.exception.message)
            }.let { callback.invoke(it) }

            else -> map.apply {
                putBoolean("success", false)
            }.let { callback.invoke(it) }
        }
    }
}

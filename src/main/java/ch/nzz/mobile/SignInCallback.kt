package ch.nzz.mobile

import auth.AuthError
import auth.AuthResult
import auth.AuthSuccess
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Callback
import common.ResultCallback

class SignInCallback(private val callback: Callback) : ResultCallback<AuthResult> {

    override fun onResult(result: AuthResult?) {
        deliverResult(result)
    }

    private fun deliverResult(result: AuthResult?) {
        val map = Arguments.createMap()

        when (result) {
            is AuthSuccess -> result.token?.let {
                map.apply {
                    putBoolean("success", true)
                    putString("token", it.accessToken)
                    putString("refreshToken", it.refreshToken)
                    putBoolean("isNewUser", result.isNewUser)
                    // Compared with true, so a null token or a null flag counts as false.
                    putBoolean("isEmailConfirmationRequired", result.token?.emailConfirmationRequired == true)
                }
                callback.invoke(map)
            } ?: map.apply {
                putBoolean("success", false)
            }.let(callback::invoke)

            is AuthError -> map.apply {
                putBoolean("success", false)
                putString("error", result.exception.message)
            }.let(callback::invoke)

            else -> map.apply {
                putBoolean("success", false)
            }.let(callback::invoke)
        }
    }
}

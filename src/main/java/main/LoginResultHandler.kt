package main

import ch.nzz.vamp.MainActivity
import profileservice.LoginCallback
import timber.log.Timber

/** A sign-in from the paywall or the login screen succeeded: the paywall closes and the user is loaded again. */
class LoginResultHandler(private val viewModel: MainViewModel, private val activity: MainActivity) : LoginCallback {
    override fun onLoginSuccess(isNewUser: Boolean) {
        Timber.tag("Login").i("success, new user: $isNewUser")
        activity.hideFentenoPaywall()
        viewModel.refreshUser(true)
    }
}

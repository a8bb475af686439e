package profileservice

/** Told when a sign-in started by the profile service has succeeded. */
interface LoginCallback {
    fun onLoginSuccess(isNewUser: Boolean)
}

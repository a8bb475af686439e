package ch.nzz.vamp.objects

/**
 * Actions offered by the profile view.
 */
enum class ProfileAction {
    Login, Register, Profile, Logout
}

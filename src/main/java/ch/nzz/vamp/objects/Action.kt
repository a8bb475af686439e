package ch.nzz.vamp.objects

/**
 * User actions offered by the menu's account row.
 */
enum class Action {
    Login, Register, Profile, Logout
}

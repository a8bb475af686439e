/*
 * Names the bottom bar's five tabs, each with a string value and a fixed numeric id from 1 to 5.
 */
package ch.nzz.vamp.home.bottombar

enum class BottomBarItemType(val value: String) {
    Home("homepage"),
    Region("region"),
    Municipality("municipality"),
    Reporter("reporter"),
    EPaper("e-paper");

    val id: Int
        get() = when (this) {
            Home -> 1
            Region -> 2
            Municipality -> 3
            Reporter -> 4
            EPaper -> 5
        }

    companion object
}

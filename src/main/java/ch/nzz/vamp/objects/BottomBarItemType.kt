/*
 * Maps the tab strings read from config to bottom bar types, each with a fixed numeric id.
 */
package ch.nzz.vamp.objects

enum class BottomBarItemType(val value: String) {

    HOME("homepage"),
    REGION("region"),
    MUNICIPALITY("municipality"),
    REPORTER("reporter");

    companion object {
        /**
         * Returns null for any string that matches no entry, e.g. "news".
         */
        fun fromValue(value: String): BottomBarItemType? = BottomBarItemType.values().find { it.value == value }
    }

    val id: Int
        get() = when (this) {
             HOME -> 1
             REGION -> 2
             MUNICIPALITY -> 3
             REPORTER -> 4
        }

}

/*
 * Maps each element to the string key that identifies it, and looks up an element from such a key.
 */
package ch.nzz.vamp.objects

enum class ThunderElement(val value: String) {
    RegistrationRequired("registration"),
    StickyBar("stickybar"),
    DisruptiveOverlay("disruptiveoverlay"),
    SemiDisruptiveOverlay("semidisruptiveoverlay"),
    RegWall("dynamicregwall"),
    Feedback("feedback"),
    PayWall("apppaywall");


    companion object {
        private val map = values().associateBy { it.value }

        /**
         * The lookup is exact and case-sensitive. A null or unmatched key gives null, so
         * "stickybar" finds StickyBar but "StickyBar" finds nothing.
         */
        fun fromValue(value: String?): ThunderElement? = map[value]
    }
}

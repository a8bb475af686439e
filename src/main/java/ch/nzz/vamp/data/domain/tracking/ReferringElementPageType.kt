/*
 * Page kinds whose pageType text is the second referring-element field.
 */
package ch.nzz.vamp.data.domain.tracking

enum class ReferringElementPageType(val pageType: String) {
    REGULAR("regular"),
    HOME("home"),
    CATEGORY("category"),
}

/*
 * Describes one navigation entry with an optional URL and label.
 */
package ch.nzz.mobile.data.pro.model

data class NavigationSection(
    val url: String?,
    val label: String?,
)

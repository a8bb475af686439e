/*
 * One tab bar entry: its display name and whether it is selected.
 */
package ch.nzz.vamp.data.model

data class TabbarItemModel(
    val name: String,
    val selected: Boolean
)

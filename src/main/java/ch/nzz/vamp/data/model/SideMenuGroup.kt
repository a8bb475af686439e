package ch.nzz.vamp.data.model

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup

/**
 * A row of the menu list as SideNavigationMapper builds it and SideMenuAdapter shows it (there under the name
 * SideMenuItem, which the newer sealed rows of the menu's listeners hold): the user, search or logout row, a topics
 * group, or an entry of a section with its children. The mapper passes its values one place on from the names:
 * [groupName] holds the row's URL, `url` its feature and `feature` whether a separator goes above it.
 */
class SideMenuGroup(
    val id: String,
    name: String,
    val displayName: String,
    groupName: String,
    renderStyle: String,
    url: String,
    feature: Boolean,
    val children: List<SideMenuChildItem>
) : ExpandableGroup<SideMenuChildItem>(name, children) {
    val name: String = name
    val style: String = renderStyle
    val feature: String = url
    val separator: Boolean = feature
    val url: String = groupName

    /** The row as the menu's listener takes it. */
    fun groupItem() = SideMenuItem.GroupItem(
        id, name, this.url, style, this.feature, separator, children.isNotEmpty(),
        if (style == SideMenuItem.STYLE_BRAND) SideMenuItem.ItemViewType.GroupDark else SideMenuItem.ItemViewType.GroupLight
    )

    /** One of its children as the menu's listener takes it. */
    fun childItem(child: SideMenuChildItem) = SideMenuItem.ChildItem(
        child.id, id, child.name, child.url, child.feature, child.external, groupItem(),
        if (style == SideMenuItem.STYLE_BRAND) SideMenuItem.ItemViewType.ChildDark else SideMenuItem.ItemViewType.ChildLight, true
    )
}

/*
 * Flattens a SideNavigation into the row list of the side menu: user and search rows first, then
 * the sections in order, then a logout row last. A section styled "topics" becomes one group with
 * its items as children. Every other section adds one row per item, with the section name as
 * display name. Start-page rewriting here is case-sensitive, unlike in toSectionItems, so
 * "/Startseite" links are kept as they are.
 */
package ch.nzz.vamp.data.repository.mapper

import ch.nzz.vamp.data.model.Region
import ch.nzz.vamp.data.model.SideMenuChildItem
import ch.nzz.vamp.data.model.SideMenuGroup as SideMenuItem
import ch.nzz.vamp.data.model.SideNavigation

/**
 * Example: a topics section of 5 items and another section of 3 items give 2 + 1 + 3 + 1 = 7 rows.
 */
fun SideNavigation.toSideMenu(region: Region?): List<SideMenuItem> {
    val items = arrayListOf<SideMenuItem>()

    // Fixed rows repeat one constant in every text field and have no children.
    items.add(
        SideMenuItem(
            id = "vamp_side_menu_row_user",
            name = "vamp_side_menu_row_user",
            displayName = "vamp_side_menu_row_user",
            groupName = "vamp_side_menu_row_user",
            renderStyle = "vamp_side_menu_row_user",
            url = "vamp_side_menu_row_user",
            feature = false,
            children = arrayListOf()
        )
    )
    items.add(
        SideMenuItem(
            id = "vamp_side_menu_row_search",
            name = "vamp_side_menu_row_search",
            displayName = "vamp_side_menu_row_search",
            groupName = "vamp_side_menu_row_search",
            renderStyle = "vamp_side_menu_row_search",
            url = "vamp_side_menu_row_search",
            feature = false,
            children = arrayListOf()
        )
    )

    this.containers
        .forEach {
            // The style must match exactly, with case counted; any other value takes the per-item
            // branch.
            if (it.style == "topics")
                items.add(
                    SideMenuItem(
                        id = it.id,
                        name = it.name,
                        displayName = it.name,
                        groupName = "vamp_side_menu_topics",
                        renderStyle = it.style,
                        url = "",
                        feature = true,
                        children = it.items
                            .map { cit ->
                                SideMenuChildItem(
                                    id = cit.id,
                                    name = cit.name,
                                    url = region?.startseite?.let { startpage ->
                                        if (cit.url.startsWith("/startseite")) {
                                            // The link is replaced only when region and its
                                            // startseite are both non-null; otherwise cit.url is
                                            // kept.
                                            startpage
                                        } else cit.url
                                    } ?: cit.url,
                                    feature = cit.feature,
                                    external = false
                                )
                            }
                    )
                )
            else {
                // The index restarts at 0 for each section, so every section's first row gets that
                // section's separator value.
                it.items.forEachIndexed { index, item ->
                    items.add(
                        SideMenuItem(
                            id = item.id,
                            name = item.name,
                            displayName = it.name,
                            groupName = region?.startseite?.let { startpage ->
                                if (item.url.startsWith("/startseite")) {
                                    startpage
                                } else item.url
                            } ?: item.url,
                            renderStyle = it.style,
                            url = item.feature,
                            // only the first item of a section carries its separator
                            feature =
                                if (index == 0)
                                    it.separator
                                else
                                    false,
                            children = item.toSideMenuChildren(region)
                        )
                    )
                }
            }
        }

    // Logout is always appended, so an empty containers list yields just the three fixed rows.
    items.add(
        SideMenuItem(
            id = "vamp_side_menu_row_logout",
            name = "vamp_side_menu_row_logout",
            displayName = "vamp_side_menu_row_logout",
            groupName = "vamp_side_menu_row_logout",
            renderStyle = "vamp_side_menu_row_logout",
            url = "vamp_side_menu_row_logout",
            feature = false,
            children = arrayListOf()
        )
    )
    // Returns a new ArrayList on every call, typed as List.
    return items

}

/**
 * Copies one level of children with the same case-sensitive start-page rewrite; a null items list
 * yields an empty list.
 */
fun SideNavigation.Section.SectionItem.toSideMenuChildren(region: Region?): List<SideMenuChildItem> {
    return arrayListOf<SideMenuChildItem>().also {
        it.addAll(this.items?.map { child ->
            SideMenuChildItem(
                id = child.id,
                name = child.name,
                url = region?.startseite?.let { startpage ->
                    if (child.url.startsWith("/startseite")) {
                        startpage
                    } else child.url
                } ?: child.url,
                feature = child.feature,
                external = child.external
            )
        }.orEmpty())
    }
}

package menu

import ch.nzz.vamp.data.model.SideMenuItem
import ch.nzz.vamp.objects.Action

/** What the drawer side menu asks of the screen hosting it. */
interface SideMenuListener {
    fun onGroupItemClick(item: SideMenuItem.GroupItem)

    fun onChildItemClick(item: SideMenuItem.ChildItem)

    fun openThemes()

    fun openSearch(query: String)

    fun handleAction(action: Action)
}

package sidemenu

import ch.nzz.vamp.data.model.SideMenuItem
import ch.nzz.vamp.objects.Action

/** What the menu's rows report: a search, an account action, a group or child row, all topics. */
interface MenuListener {
    fun onSearch(question: String)

    fun onAction(action: Action)

    fun onGroupClick(groupItem: SideMenuItem.GroupItem)

    fun onThemenClick()

    fun onChildClick(childItem: SideMenuItem.ChildItem)
}

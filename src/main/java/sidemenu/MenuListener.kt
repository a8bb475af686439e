package sidemenu

import android.widget.EditText
import ch.nzz.vamp.data.model.SideMenuChildItem
import ch.nzz.vamp.data.model.SideMenuGroup
import ch.nzz.vamp.data.model.SideMenuItem
import ch.nzz.vamp.objects.Action
import ch.nzz.vamp.presentation.ui.menu.SideMenuAdapterListener
import ch.nzz.vamp.presentation.ui.menu.SideMenuSearchViewHolder

/**
 * What the menu's rows report: a search, an account action, a group or child row, all topics. The rows of the
 * menu list (SideMenuAdapter) come in here, each as the call its row names.
 */
interface MenuListener : SideMenuAdapterListener {
    override fun onSearch(question: String)

    fun onAction(action: Action)

    fun onGroupClick(groupItem: SideMenuItem.GroupItem)

    fun onThemenClick()

    fun onChildClick(childItem: SideMenuItem.ChildItem)

    override fun onGroupItemClicked(item: SideMenuGroup) = onGroupClick(item.groupItem())

    override fun onChildItemClicked(group: SideMenuGroup, child: SideMenuChildItem) = onChildClick(group.childItem(child))

    override fun onTopicClicked(item: SideMenuGroup, index: Int) = onChildClick(item.childItem(item.children[index]))

    override fun onAllTopicsClicked(item: SideMenuGroup) = onThemenClick()

    override fun onUsernameClicked() = onAction(Action.Profile)

    override fun onLoginClicked() = onAction(Action.Login)

    override fun onRegisterClicked() = onAction(Action.Register)

    override fun onLogoutClicked() = onAction(Action.Logout)

    // The field takes the text itself; its editor action searches.
    override fun onSearchFieldTouched(holder: SideMenuSearchViewHolder, editor: EditText) = Unit
}

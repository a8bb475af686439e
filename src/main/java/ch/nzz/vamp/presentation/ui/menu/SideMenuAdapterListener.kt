/*
 * Callbacks that the menu list's rows raise: taps on groups, children, topics and account rows,
 * and search input. SideMenuGroup is imported under the name SideMenuItem.
 */
package ch.nzz.vamp.presentation.ui.menu

import android.widget.EditText
import ch.nzz.vamp.data.model.SideMenuChildItem
import ch.nzz.vamp.data.model.SideMenuGroup as SideMenuItem

/** What the rows of the menu list (SideMenuAdapter) report. */
interface SideMenuAdapterListener {
    fun onChildItemClicked(group: SideMenuItem, child: SideMenuChildItem)

    fun onUsernameClicked()

    fun onLoginClicked()

    fun onRegisterClicked()

    fun onSearch(question: String)

    /**
     * Gets the row's holder together with its EditText, so the receiver can act on both the row
     * and the field.
     */
    fun onSearchFieldTouched(holder: SideMenuSearchViewHolder, editor: EditText)

    fun onLogoutClicked()

    fun onGroupItemClicked(item: SideMenuItem)

    fun onTopicClicked(item: SideMenuItem, index: Int)

    fun onAllTopicsClicked(item: SideMenuItem)
}

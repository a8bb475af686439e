/*
 * Holds the side menu's logout row and exposes its button so the adapter can attach the logout
 * action; the row itself does not react to taps.
 */
package ch.nzz.vamp.presentation.ui.menu

import android.view.View
import android.widget.Button
import ch.nzz.vamp.databinding.SideMenuLogoutBinding
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder

class SideMenuLogoutViewHolder(
    binding: SideMenuLogoutBinding
) :
    GroupViewHolder(binding.root) {

    private val logoutButton: Button = binding.sideMenuLogoutButton

    fun getLogoutButton(): Button {
        return logoutButton
    }

    override fun onClick(v: View?) {
        // clicks on the row itself are ignored
    }
}

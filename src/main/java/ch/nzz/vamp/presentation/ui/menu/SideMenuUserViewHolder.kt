/*
 * Shows the user section at the top of the side menu. A signed-in user sees a profile bar with
 * their name. Without a user, the section shows an access bar with login and register buttons.
 * FlavorConfigurator is obtained through Koin.
 */
package ch.nzz.vamp.presentation.ui.menu

import android.view.View
import android.widget.Button
import android.widget.TextView
import ch.nzz.vamp.config.FlavorConfigurator
import ch.nzz.vamp.data.model.AuthenticatedUser
import ch.nzz.vamp.databinding.SideMenuUserBinding
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SideMenuUserViewHolder(binding: SideMenuUserBinding) : GroupViewHolder(binding.root), KoinComponent {

    /**
     * inject returns a lazy delegate. It is first resolved in init, when the holder is
     * constructed.
     */
    private val flavorConfiguratorLazy = inject<FlavorConfigurator>()

    val sideMenuProfileBar: View = binding.sideMenuProfileBar
    val sideMenuUsername: TextView = binding.sideMenuUsername
    val sideMenuAccessBar: View = binding.sideMenuAccessBar
    val sideMenuLoginButton: Button = binding.sideMenuLoginButton
    val sideMenuRegisterButton: Button = binding.sideMenuRegisterButton

    init {
        // Styled once at construction, because the same button is reused by every bind.
        flavorConfiguratorLazy.value.configureCtaButtonBackground(sideMenuLoginButton)
    }

    /** A signed-in user's name, or the login and register buttons while there is none. */
    fun bind(user: AuthenticatedUser?) {
        sideMenuProfileBar.visibility = if (user != null) View.VISIBLE else View.GONE
        sideMenuAccessBar.visibility = if (user != null) View.GONE else View.VISIBLE
        // A null user sets the text to null, which leaves the name field empty.
        sideMenuUsername.text = user?.fullName
    }

    override fun onClick(view: View?) {
        // Clicks on the row itself are not handled.
    }

}

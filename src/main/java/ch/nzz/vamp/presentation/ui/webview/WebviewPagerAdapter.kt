/*
 * Shows each slider menu item as a page holding its own `WebviewFragment` in pager mode. The pager
 * keeps state only for pages that are not shown, and only the visible fragment is resumed.
 */
package ch.nzz.vamp.presentation.ui.webview

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import ch.nzz.vamp.data.model.SliderMenu
import ch.nzz.vamp.data.repository.ConfigRepository
import ch.nzz.vamp.extensions.toFullUrl

class WebviewPagerAdapter(
    private val items: List<SliderMenu.ContainerItem>,
    fragmentManager: FragmentManager,
    private val configRepository: ConfigRepository
) : FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int {
        return items.size
    }

    override fun getItem(position: Int): Fragment {
        // Called again whenever the pager needs a page that is not in memory; the item's URL is
        // resolved to a full URL through the config first.
        return WebviewFragment.newInstance(items[position].url.toFullUrl(configRepository), true, items[position].id, null, isPager = true)
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return items[position].name
    }
}

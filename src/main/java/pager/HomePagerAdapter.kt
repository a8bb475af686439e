package pager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/** Serves HomeFragment's tabs in the order of [items]; the tab index is the position in the list. */
class HomePagerAdapter(val items: List<HomePagerItem>, fragmentManager: FragmentManager) :
    FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int = items.size

    override fun getItem(position: Int): Fragment = items[position].fragment
}

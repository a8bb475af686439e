package adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import pages.PageItem
import web.WebFragment

/** Serves a web page for each [PageItem], titled for the tab bar. */
class PagesAdapter(private val pages: List<PageItem>, fragmentManager: FragmentManager, behavior: Int) :
    FragmentPagerAdapter(fragmentManager, behavior) {

    override fun getCount(): Int = pages.size

    override fun getItem(position: Int): Fragment = WebFragment.newInstance(pages[position].url, false)

    override fun getPageTitle(position: Int): CharSequence = pages[position].title
}

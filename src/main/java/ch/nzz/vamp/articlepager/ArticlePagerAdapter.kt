/*
 * Feeds an article list to a ViewPager. Each list entry becomes one page, built on demand as a
 * WebviewFragment from that article's URL, id and query. Only the visible page is resumed.
 */
package ch.nzz.vamp.articlepager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import ch.nzz.vamp.data.model.ArticleModel
import ch.nzz.vamp.presentation.ui.webview.WebviewFragment

class ArticlePagerAdapter(val articles: List<ArticleModel>, fragmentManager: FragmentManager) :
        FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int {
        return articles.size
    }

    override fun getItem(position: Int): Fragment {
        return WebviewFragment.newInstance(articles[position].url, false, articles[position].id, articles[position].query, true)
    }
}

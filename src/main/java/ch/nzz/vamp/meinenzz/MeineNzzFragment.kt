/*
 * Hosts a tab with a toolbar and a ViewPager of three web pages whose URLs come from the app
 * config, linked to a tab bar. The view binding is created in onViewCreated and cleared in
 * onDestroyView, and the code that touches views checks it for null. Each onResume rebuilds the
 * pager, then applies any pending page request from the shared activity view model, then reports
 * this screen as current. Page changes publish the shown URL to the view model and scroll the
 * child pages back to the top through resetChildScroll.
 */
package ch.nzz.vamp.meinenzz

import adapters.PagesAdapter
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import ch.nzz.mobile.R
import ch.nzz.vamp.audio.model.Track
import com.google.android.material.tabs.TabLayout
import common.BottomBarAware
import common.ScrollResettable
import data.ConfigManager
import databinding.FragmentMeineNzzBinding
import ch.nzz.vamp.config.FlavorConfigurator
import main.MainScreenState
import main.MainViewModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import page.WebPageHost
import pages.PageItem
import timber.log.Timber
import typography.FontUtils

class MeineNzzFragment : WebPageHost(R.layout.fragment_meine_nzz), BottomBarAware {

    private val viewModel: MainViewModel by activityViewModel()
    private val configManager: ConfigManager by inject()
    private var binding: FragmentMeineNzzBinding? = null
    private val flavorConfigurator: FlavorConfigurator by inject()

    override fun isSearchEnabled(): Boolean = false

    override fun getTitle(): String? = null

    /**
     * Converts the pixel dimension back to density-independent units; for example, 168 px at
     * density 3.0 gives 56. It returns 0 when the fragment has no context.
     */
    override val bottomBarHeight: Int
        get() = context?.resources?.getDimension(R.dimen.bottomBarHeight)?.let { (it / resources.displayMetrics.density).toInt() } ?: 0

    override fun onAudioTrack(
        encodedUrl: String?,
        track: Track?,
        articleId: String?,
        pageId: String?,
        assetId: String?,
        imageUrl: String?
    ) {
        // nop
    }

    override fun onLinkClick(origin: String?, link: String?): Boolean {
        return false
    }

    override fun onReset() {
        // nop
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Timber applies this tag only to the next log call, so the tag and the log line must stay
        // together and in this order.
        Timber.tag("ScreenEnter")
        Timber.i(MeineNzzFragment::class.java.simpleName)
        val v = requireView()

        // The binding is stored in the field so later lifecycle callbacks can reach the views; the
        // observers below use the local copy.
        val binding = FragmentMeineNzzBinding.bind(v).also {
            this@MeineNzzFragment.binding = it
        }

        // Both this title and meineNzzTitle write the same text view, so whichever LiveData emits
        // last sets the toolbar title.
        viewModel.toolbarTitle().observe(viewLifecycleOwner, Observer {
            binding.toolbarTitle.text = it
        })

        viewModel.meineNzzTitle.observe(viewLifecycleOwner, Observer {
            binding.toolbarTitle.text = it
        })
    }

    /** Shows the page that the profile sheet asked for (before this tab showed), once the pager has its pages. */
    private fun showRequestedPage() {
        // This returns early until the pager has an adapter. The page index comes through
        // getContentIfNotHandled, and a null result leaves the current page as it is.
        val pager = binding?.viewPager?.takeIf { it.adapter != null } ?: return
        viewModel.meineNzzPageRequest.value?.getContentIfNotHandled()?.let { pager.currentItem = it }
    }

    override fun onResume() {
        super.onResume()

        fun setupViewPager() {
            val binding = binding ?: return

            // This order fixes both the tab order and the pager index: 0 is bookmarks, 1 is
            // recently read and 2 is recommendations. A missing config entry gives an empty URL
            // instead of dropping the page, so the list always has three items.
            val pages: List<PageItem> = listOf(
                PageItem(
                    configManager.config?.general?.pages?.merkliste ?: "",
                    getString(R.string.profile_bookmarks)
                ),
                PageItem(
                    configManager.config?.general?.pages?.kuerzlichGelesen ?: "",
                    getString(R.string.profile_recently)
                ),
                PageItem(
                    configManager.config?.general?.pages?.leseempfehlung ?: "",
                    getString(R.string.profile_recommendation)
                )
            )

            // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page fragment reaches
            // the resumed state.
            binding.viewPager.adapter = PagesAdapter(
                pages,
                childFragmentManager,
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
            )

            // One page on each side of the current one stays alive, so swiping to a neighbouring
            // tab does not recreate its fragment.
            binding.viewPager.offscreenPageLimit = 1

            /**
             * This indicates what URL is currently being shown.
             */
            val initialPosition = binding.viewPager.currentItem

            /**
             * initialize our current reference value with the currently displayed item
             */
            viewModel.currentMeineNzzUrl.postValue(pages[initialPosition].url)

            // On each page change the view model gets the new page's URL. The value is posted, so
            // observers see it asynchronously. The child pages are also reset to the top.
            binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                    //non op
                }

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                    //non op
                }

                override fun onPageSelected(position: Int) {
                    viewModel.currentMeineNzzUrl.postValue(pages[position].url)
                    resetChildScroll(this@MeineNzzFragment)
                }
            })

            /**
             * Set up scroll to top
             */
            binding.tabbar.apply {
                setupWithViewPager(binding.viewPager)
                addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                    // Tapping the tab that is already selected scrolls the pages back to the top.
                    override fun onTabReselected(tab: TabLayout.Tab?) {
                        resetChildScroll(this@MeineNzzFragment)
                    }

                    override fun onTabUnselected(tab: TabLayout.Tab?) {
                        // nothing specific to do here
                    }

                    override fun onTabSelected(tab: TabLayout.Tab?) {
                        // nothing specific to do here
                    }
                })
                // The typeface is applied only when the flavor supplies one; otherwise the tab bar
                // keeps its default font.
                flavorConfigurator.getNormalTypeface(requireContext())?.let {
                    FontUtils.applyTypeface(this, it)
                }
            }
        }

        setupViewPager()
        // This must follow setupViewPager, because showRequestedPage does nothing without an
        // adapter.
        showRequestedPage()
        viewModel.setCurrentScreen(MainScreenState.MeineNzz)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Timber.tag("ScreenExit")
        Timber.i(MeineNzzFragment::class.java.simpleName)
        // Clearing the binding lets the view hierarchy be freed while the fragment may still
        // exist; binding?. calls and the null check in setupViewPager then do nothing.
        binding = null
    }

    override fun onSearchResult(url: String) {
        /* not applicable for MeineNzzFragment */
    }

    companion object {
        /**
         * This resets every child fragment of the given instance that implements ScrollResettable,
         * including offscreen pages and not only the visible one. Children without a scroll view
         * are skipped.
         */
        fun resetChildScroll(meineNzzFragment: MeineNzzFragment) {
            meineNzzFragment
                .childFragmentManager
                .fragments
                .filterIsInstance(ScrollResettable::class.java)
                .mapNotNull { it.scrollView }
                .forEach {
                    it.scrollTo(0, 0)
                }
        }

        const val initialPosition = 0 // Merkliste
    }
}

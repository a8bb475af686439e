/*
 * Hosts the app's main screen: a view pager of seven fixed tabs, built from the remote
 * configuration and the current user, and driven by events from the activity-wide MainViewModel.
 * onViewCreated builds the binding by hand and subscribes to the view model; those streams set the
 * user, build the pager, switch tabs and trigger content refreshes. setupViewPager needs the
 * config, the user and the bottom bar pages before it builds anything. Tab switches report the
 * screen to the tracker and publish the chosen tab's tag back to the view model. The back button
 * is taken over to open onboarding.
 */
package ch.nzz.vamp.home

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.viewbinding.ViewBindings
import bindings.HomeBinding
import ch.nzz.mobile.R
import ch.nzz.vamp.briefing.BriefingFragment
import ch.nzz.vamp.data.model.User
import ch.nzz.vamp.meinenzz.MeineNzzFragment
import ch.nzz.vamp.menu.MenuFragment
import ch.nzz.vamp.presentation.ui.common.VampViewPager
import ch.nzz.vamp.thelatestarticles.TheLatestArticlesFragment
import data.ConfigManager
import events.TabSelectedEvent
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import timber.log.Timber
import page.PageFragment
import pager.HomePagerAdapter
import pager.HomePagerItem
import tracking.Tracker
import tracking.TrackerImpl
import urls.normalizeUrl
import viewmodel.MainViewModel
import webview.WebViewFragment
import kotlin.LazyThreadSafetyMode
import kotlin.lazy

class HomeFragment : Fragment(R.layout.fragment_home) {

    /**
     * Set in onViewCreated and cleared in onDestroyView, so it is null whenever no view exists;
     * every use goes through a safe call.
     */
    var binding: HomeBinding? = null

    companion object {
        /**
         * Index 0 is the CH home page in the list built by setupViewPager.
         */
        const val DEFAULT_PAGE_INDEX = 0
    }

    /**
     * Filled by the view model's user stream; setupViewPager does nothing while it is null.
     */
    var user: User? = null

    val viewModel: MainViewModel by activityViewModel()
    val config: ConfigManager by inject()
    val sessionManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { SessionManager() }
    val networkMonitor by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { NetworkMonitor() }
    val imageLoader by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ImageLoader() }
    val tracker: Tracker by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { TrackerImpl() }

    /**
     * Built once and kept across view recreation, so a new view pager gets the same adapter and
     * child fragments.
     */
    var pagerAdapter: HomePagerAdapter? = null
    var onboardingHandled = false

    // Returns the web view fragment of the currently resumed tab, if any.
    fun getCurrentWebFragment(): WebViewFragment? {
        // Takes the first resumed child; the tab shown is expected to be the only resumed one.
        val fragment = childFragmentManager.fragments.find {
            it.isResumed
        }
        return if (fragment is PageFragment || fragment is BriefingFragment || fragment is TheLatestArticlesFragment) {
            // These tab types keep their web view in a container with a fixed ID inside their own
            // child fragment manager.
            fragment?.childFragmentManager?.findFragmentById(R.id.webViewContainer) as WebViewFragment?
        } else if (fragment is MeineNzzFragment) {
            // MeineNzz hosts its web views as child fragments, so the resumed one is taken instead
            // of a container lookup.
            fragment.childFragmentManager.fragments.find {
                it.isResumed
            } as WebViewFragment?
        } else {
            null
        }
    }

    // The header toolbar of the tab being shown; the web page moves it while scrolling.
    fun getHeaderToolbar(): View? =
        childFragmentManager.fragments.find { it.isResumed }?.view?.findViewById(R.id.headerToolbar)

    fun openOnboarding() {
        try {
            val bundle = Bundle()
            // Navigation errors are caught and logged at info level rather than crashing, so a
            // failed navigation leaves the user on this screen.
            findNavController().navigate(R.id.action_global_onboardingFragment, bundle)
        } catch (e: Exception) {
            Timber.tag("HomeFragment")
            Timber.i(e.toString())
        }
    }

    fun selectTab(position: Int) {
        (tracker as TrackerImpl).trackScreen(this, null, null)
        // Falls back to a generic tag when no adapter exists yet; once one exists, position must
        // be 0 to 6 or the list lookup throws.
        viewModel.tabSelected.value = TabSelectedEvent(
            pagerAdapter?.items?.get(position)?.tag ?: "HomePageFragmentTag"
        )
        // Always jumps without animation.
        binding?.viewPager?.setCurrentItem(position, false)
    }

    fun refreshContent() {
        viewModel.run {
            refresh(requireContext())
            if (contentData.value == null) {
                // A refresh alone is not enough when nothing has loaded yet, so an explicit
                // content request is also emitted.
                contentRequest.value = Unit
            }
        }
    }

    fun navigateToTab(position: Int, smooth: Boolean) {
        // "smooth" only defers the switch to the view pager's message queue; the switch itself is
        // still unanimated. With no view the request is dropped.
        if (smooth) {
            val view = binding?.viewPager ?: return
            view.post { selectTab(position) }
        } else selectTab(position)
    }

    fun setupViewPager(force: Boolean) {
        // Builds only when forced or when the current view pager has no adapter; a missing config,
        // user or bottom bar pages ends the call silently.
        if (force || binding?.viewPager?.adapter == null) {
            val config = config.config ?: return
            val user = user ?: return
            val bottomBarPages = this.config.bottomBarPages(config, user) ?: return
            val theLatestArticlesUrl = this.config.normalizeUrl(bottomBarPages.theLatestArticles)

            // An existing adapter is reused even when forced, so forcing mainly reattaches it and
            // resets the tab. Item order fixes the indices: 0 CH home, 1 DE home, 2 CH briefing, 3
            // DE briefing, 4 latest articles, 5 menu, 6 MeineNzz.
            pagerAdapter = pagerAdapter ?: HomePagerAdapter(
                items = listOf(
                    (config.general?.bottomBarPagesCH?.home?.let {
                        this.config.normalizeUrl(
                            it
                        )
                    } ?: "").let {
                        // A missing URL still produces a tab, with an empty url argument.
                        HomePagerItem(
                            "HomePageFragmentTagCH",
                            PageFragment().apply { arguments = bundleOf("url" to it) },
                            it
                        )
                    },
                    (config.general?.bottomBarPagesDE?.home?.let {
                        this.config.normalizeUrl(
                            it
                        )
                    } ?: "").let {
                        HomePagerItem(
                            "HomePageFragmentTagDE",
                            PageFragment().apply { arguments = bundleOf("url" to it) },
                            it
                        )
                    },
                    (config.general?.bottomBarPagesCH?.briefing?.let {
                        this.config.normalizeUrl(
                            it
                        )
                    } ?: "").let {
                        // Reuses the CH home tag, so tab-selected events cannot tell CH home from
                        // CH briefing; items 1 and 3 share a tag in the same way.
                        HomePagerItem(
                            "HomePageFragmentTagCH",
                            BriefingFragment().apply { arguments = bundleOf("url" to it) },
                            it
                        )
                    },
                    (config.general?.bottomBarPagesDE?.briefing?.let {
                        this.config.normalizeUrl(
                            it
                        )
                    } ?: "").let {
                        HomePagerItem(
                            "HomePageFragmentTagDE",
                            BriefingFragment().apply { arguments = bundleOf("url" to it) },
                            it
                        )
                    },
                    theLatestArticlesUrl.let {
                        HomePagerItem(
                            "TheLatestArticlesFragmentTag",
                            TheLatestArticlesFragment().apply { arguments = bundleOf("url" to it) },
                            it
                        )
                    },
                    HomePagerItem("MenuFragmentTag", MenuFragment(), "menu"),
                    HomePagerItem(
                        "MeineNzzFragmentTag",
                        MeineNzzFragment(),
                        "meinenzz"
                    )
                ), childFragmentManager
            )
            binding?.viewPager?.run {
                // Paging is switched off and tabs change only through selectTab.
                swipeEnabled = false
                pagingEnabled = false
                // A limit of 7 keeps every one of the seven pages alive when they are not shown.
                offscreenPageLimit = 7
                if (adapter == null) adapter = pagerAdapter
                // Posted so the switch runs after the adapter is attached and laid out; every
                // build returns the user to the default tab.
                post { navigateToTab(DEFAULT_PAGE_INDEX, false) }
            }
        }
    }

    /**
     * Enabled from the start, so while this fragment is at least started, back always opens
     * onboarding instead of leaving.
     */
    val backPressedCallback = object : OnBackPressedCallback(
        true
    ) {
        override fun handleOnBackPressed() {
            openOnboarding()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Tied to this fragment's lifecycle, so the callback is removed when the fragment is
        // destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressedCallback)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Timber.tag("ScreenExit")
        Timber.i("HomeFragment")
        binding = null
    }

    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        super.onSaveInstanceState(savedInstanceState)
        // Restored in onViewCreated, so the flag survives process death and configuration changes.
        savedInstanceState.putBoolean("onboarding_handled", onboardingHandled)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Timber.tag("ScreenEnter")
        Timber.i("HomeFragment")
        requireView().apply {
            ViewBindings.findChildViewById<VampViewPager>(this, R.id.homeViewPager)?.also {
                // The root view must be a ConstraintLayout; the cast throws otherwise.
                binding = HomeBinding(1, it, this as ConstraintLayout)
            } ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    resources.getResourceName(R.id.homeViewPager)
                )
            )
        }

        if (savedInstanceState != null) {
            onboardingHandled = savedInstanceState.getBoolean(
                /* key = */ "onboarding_handled",
                /* defaultValue = */
                false
            )
        }
        viewModel.run {
            // setupViewPager reads this field, so a build request that arrives before any user
            // value builds nothing.
            user.observe(viewLifecycleOwner) { this@HomeFragment.user = it }
            pagerBuildRequests.observe(viewLifecycleOwner, ::setupViewPager)
            // Each request carries a position and a smooth flag.
            homeTabRequests.observe(viewLifecycleOwner) { (position, smooth) -> navigateToTab(position, smooth) }
            countryChangeTab.observe(viewLifecycleOwner, ::selectTab)
            // Logout and region, user, bookmark and Gemeinde changes all trigger the same refresh.
            logoutRefreshes.observe(viewLifecycleOwner) { refreshContent() }
            onboardingRequests.observe(viewLifecycleOwner) { openOnboarding() }
            regionChanges.observe(viewLifecycleOwner) { refreshContent() }
            userChanges.observe(viewLifecycleOwner) { refreshContent() }
            bookmarkChanges.observe(viewLifecycleOwner) { refreshContent() }
            gemeindeChanges.observe(viewLifecycleOwner) { refreshContent() }
        }
    }

}

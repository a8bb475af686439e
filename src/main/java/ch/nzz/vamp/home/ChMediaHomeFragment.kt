/*
 * Hosts a drawer, a tabbed view pager of feeds and a bottom bar, and turns side-menu clicks, back
 * presses and MainViewModel events into page switches or view-model navigation calls. The
 * navigation list arrives through the navigationItems observer and is cached in navItems.
 * findMenuIndex matches URLs or names against that list to pick a pager page. Briefing updates
 * rewrite one cached item's title and remember track data, which updateTrackingState forwards to
 * the injected BriefingTracker. The binding exists only between onViewCreated and onDestroyView,
 * and the current tab, nav items and onboarding flag go through the instance-state bundle.
 */
package ch.nzz.vamp.home

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import androidx.activity.OnBackPressedCallback
import androidx.core.net.toUri
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.viewpager.widget.ViewPager
import ch.nzz.mobile.R
import ch.nzz.mobile.databinding.FragmentChmHomeBinding
import ch.nzz.vamp.audio.model.Track
import ch.nzz.vamp.data.model.CountryModel
import ch.nzz.vamp.data.model.SideMenuItem
import ch.nzz.vamp.data.model.SliderMenu
import ch.nzz.vamp.data.model.User
import ch.nzz.vamp.objects.Action
import ch.nzz.vamp.presentation.ui.common.VampViewPager
import ch.nzz.vamp.subdepartment.URLType
import com.google.android.material.tabs.TabLayout
import config.ConfigManager
import event.Event
import feed.FeedFragment
import feed.FeedHost
import menu.SideMenuListener
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import pager.HomePagerViewModel
import storage.PreferenceStore
import storage.SessionStore
import timber.log.Timber
import toolbar.ToolbarState
import tracking.BriefingTracker
import ch.nzz.vamp.extensions.setSafeClickListener
import urls.UrlUtils
import viewmodel.MainViewModel
import viewmodel.ProfileDestination
import viewmodel.SettingsDestination
import java.net.URLEncoder
import java.util.regex.Pattern

class ChMediaHomeFragment :
    Fragment(R.layout.fragment_chm_home),
    SideMenuListener,
    FeedHost {
    /**
     * Null outside the onViewCreated to onDestroyView window, so every view access below goes
     * through safe calls.
     */
    private val binding get() = _binding

    // Binding of the included home tab (tab bar, edge gradients and pager)
    val tabBinding get() = binding?.homeTab
    /**
     * Null whenever the view is not bound; callers then skip selection instead of failing.
     */
    val viewPagerOrNull: VampViewPager? get() = tabBinding?.homeViewPager

    val configManager: ConfigManager by inject()
    /**
     * Indices in this list are used directly as view pager page indices by the callers of
     * findMenuIndex.
     */
    private var navItems: List<SliderMenu.ContainerItem>? = null
    val preferences: PreferenceStore by inject()
    val homeViewModel: MainViewModel by sharedViewModel()
    val sessionStore: SessionStore by inject()
    /**
     * Latest value from homeViewModel.user, handed to the tracker; stays null until the first
     * emission.
     */
    private var user: User? = null

    /**
     * Makes two passes: first a case-insensitive URL comparison after stripping one leading and
     * one trailing slash, and only if no URL matches, an exact name match. Example: url
     * "/zuerich/" becomes "zuerich" and matches an item url "Zuerich/". Returns null when navItems
     * is null or nothing matches.
     */
    fun findMenuIndex(
        url: String,
        name: String?,
    ): Int? {
        navItems?.forEachIndexed { index, containerItem ->
            val currentNormalizedUrl = containerItem.url.removeSuffix("/").removePrefix("/")
            val normalizedUrl = url.removeSuffix("/").removePrefix("/")
            if (normalizedUrl.equals(currentNormalizedUrl, ignoreCase = true)) {
                return index
            }
        }

        // A null name skips the fallback, so callers that pass null select by URL only.
        if (name != null) {
            navItems?.forEachIndexed { index, containerItem ->
                if (containerItem.name == name) {
                    return index
                }
            }
        }
        return null
    }

    /**
     * Replaces the first item whose url equals the given url exactly, with no slash normalization
     * unlike findMenuIndex, by a copy carrying the new briefing title. If nothing matches, the
     * list is left untouched.
     */
    private fun updateBriefingPosition(
        url: String?,
        briefingTitle: String?,
    ) {
        navItems?.find { it.url == url }?.let { briefingItem ->
            val updatedItem = briefingItem.copy(briefingTitle = briefingTitle)
            val position = navItems?.indexOf(briefingItem) ?: return
            navItems =
                navItems
                    ?.toMutableList()
                    ?.apply {
                        // Removing and re-adding at the same position keeps every other item's
                        // index unchanged, so pager indices returned by findMenuIndex stay valid.
                        remove(briefingItem)
                        add(position, updatedItem)
                    }
        }
    }

    /**
     * Guards onboardingEvent so onboarding opens at most once, including across recreation,
     * because the flag is saved in onSaveInstanceState.
     */
    private var onboardingHandled: Boolean = false
    /**
     * While null, updateTrackingState sends nothing.
     */
    private var pendingBriefingUrl: String? = null
    private var briefingTrack: Track? = null
    private var briefingSource: String? = null
    private var briefingExtra: String? = null
    /**
     * Updated by the page-change listener and restored after recreation to reselect the same page.
     */
    private var currentTab: Int = 0

    private var _binding: FragmentChmHomeBinding? = null
    private val toolbarState: ToolbarState by inject()
    val homeViewModelLazy: HomePagerViewModel by viewModel()

    /**
     * Steps happen in order: close an open drawer, otherwise return to the first tab if another
     * tab is shown, otherwise pass the press on. The callback disables itself before forwarding so
     * the dispatcher does not call it again, then re-enables for the next press.
     */
    private val backPressCallback =
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // A missing pager counts as position 0, so the press falls through to the
                // dispatcher.
                val currentPosition = viewPagerOrNull?.currentItem ?: 0

                // With no binding both checks are skipped and the press is forwarded.
                binding?.drawerLayout?.let {
                    if (it.isOpen) {
                        it.closeDrawers()
                        return
                    } else if (currentPosition > INITIAL_TAB_INDEX) {
                        viewPagerOrNull?.setCurrentItem(INITIAL_TAB_INDEX, true)
                        return
                    }
                }

                isEnabled = false
                requireActivity().onBackPressedDispatcher.onBackPressed()
                isEnabled = true
            }
        }

    /**
     * Sends both a briefing event and a page view for the last remembered briefing URL, sharing
     * the same user and trackingItems.
     */
    fun updateTrackingState() {
        val url = pendingBriefingUrl ?: return
        trackingState.trackBriefing(homeViewModel, user, trackingItems, url, briefingTrack?.trackInfo?.url, briefingSource)
        trackingState.trackPageView(homeViewModel, user, trackingItems, url)
    }

    /**
     * requireContext throws if the fragment is not attached. The extra request is posted only when
     * no home content has been loaded yet.
     */
    fun refreshContent() {
        val context: Context = requireContext()
        homeViewModel.loadContent(context)
        if (homeViewModel.homeContent.value == null) {
            homeViewModel.homeContentRequest.value = Unit
        }
    }

    /**
     * Clearing the binding after the view is destroyed means later callbacks see null instead of a
     * stale view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        Timber.tag("ScreenExit").i("ChMediaHomeFragment")
        toolbarState.unbind()
        _binding = null
    }

    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        super.onSaveInstanceState(savedInstanceState)
        savedInstanceState.putBoolean("onboarding_handled", onboardingHandled)
        // Saved as a parcelable list so the cached menu is available again in onViewCreated before
        // the view model re-emits.
        navItems?.toTypedArray()?.let { savedInstanceState.putParcelableArrayList("nav_items", arrayListOf(*it)) }
        savedInstanceState.putInt("current_tab", currentTab)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        Timber.tag("ScreenEnter").i("ChMediaHomeFragment")
        // Binds to the view already inflated from the layout passed to the Fragment constructor.
        _binding = FragmentChmHomeBinding.bind(requireView())
        toolbarState.bind(requireView())

        // Restored values may be replaced later when the navigationItems observer fires.
        if (savedInstanceState != null) {
            onboardingHandled = savedInstanceState.getBoolean("onboarding_handled", false)
            navItems = savedInstanceState.getParcelableArrayList("nav_items")
            currentTab = savedInstanceState.getInt("current_tab")
        }

        binding?.let { homeBinding ->
            homeBinding.drawerLayout.addDrawerListener(
                object : DrawerLayout.SimpleDrawerListener() {
                    override fun onDrawerOpened(drawerView: View) {
                        // Each time the drawer opens, the menu list starts at its top.
                        _binding?.menuRecyclerView?.scrollToPosition(0)
                    }
                },
            )
            // Deferred to a posted message so the restored tab is applied after the current setup,
            // without animation.
            homeBinding.drawerLayout.post {
                homeBinding.homeTab.homeViewPager.setCurrentItem(currentTab, false)
            }
        }

        toolbarState
            .getToolbarActionIcon()
            ?.setOnClickListener {
                openOnboarding()
            }

        // The home button both returns to the first tab and scrolls the feeds to the top. The
        // other buttons only pass their view id to the view model.
        binding?.bottomBarTabbed?.let { bottomBar ->
            bottomBar.bottomBarHome.setSafeClickListener(viewLifecycleOwner.lifecycleScope) {
                viewPagerOrNull?.setCurrentItem(INITIAL_TAB_INDEX, true)
                scrollChildrenToTop(this@ChMediaHomeFragment)
            }
            bottomBar.bottomBarMunicipality.setSafeClickListener(viewLifecycleOwner.lifecycleScope) {
                homeViewModel.openBottomBarSection(R.id.bottomBarMunicipality)
            }
            bottomBar.bottomBarRegion.setSafeClickListener(viewLifecycleOwner.lifecycleScope) {
                homeViewModel.openBottomBarSection(R.id.bottomBarRegion)
            }
            bottomBar.bottomBarReporter.setSafeClickListener(viewLifecycleOwner.lifecycleScope) {
                homeViewModel.openBottomBarSection(R.id.bottomBarReporter)
            }
            bottomBar.bottomBarEPaper.setSafeClickListener(viewLifecycleOwner.lifecycleScope) {
                homeViewModel.openBottomBarSection(R.id.bottomBarEPaper)
            }
        }

        viewPagerOrNull?.apply {
            // Keeps one neighbouring page on each side alive.
            setOffscreenPageLimit(1)
            addOnPageChangeListener(
                object :
                    ViewPager.SimpleOnPageChangeListener() {
                    override fun onPageSelected(position: Int) {
                        currentTab = position
                    }
                },
            )
        }

        val startGradient = tabBinding?.startTabbarGradient
        val endGradient = tabBinding?.endTabbarGradient
        // Recomputes the edge gradients on every horizontal scroll of the tab bar.
        tabBinding?.tabbar?.let { tabLayout ->
            tabLayout.setOnScrollChangeListener { _, scrollX, _, _, _ ->
                updateTabbarGradients(tabLayout, startGradient, endGradient, scrollX.toFloat())
            }
        }

        homeViewModel.user.observe(viewLifecycleOwner) { currentUser ->
            user = currentUser
        }
        homeViewModel.navigationItems.observe(viewLifecycleOwner) { items ->
            navItems = items
        }
        homeViewModel.scrollToTopEvent.observe(viewLifecycleOwner) {
            scrollChildrenToTop(this)
        }
        homeViewModel.onboardingEvent.observe(viewLifecycleOwner) {
            if (!onboardingHandled) {
                onboardingHandled = true
                openOnboarding()
            }
        }
        homeViewModel.drawerOpenEvent.observe(viewLifecycleOwner) {
            binding?.drawerLayout?.open()
        }
        // Passes a null name, so only URL matching can select the tab.
        homeViewModel.tabSelectionEvent.observe(viewLifecycleOwner) { url ->
            selectTab(url, null)
        }
        homeViewModel.refreshEvent.observe(viewLifecycleOwner) {
            refreshContent()
        }
        homeViewModel.searchEvent.observe(viewLifecycleOwner) { query ->
            openSearch(query)
        }
        homeViewModel.sideMenuActionEvent.observe(viewLifecycleOwner) { action ->
            handleAction(action)
        }
        homeViewModel.themesEvent.observe(viewLifecycleOwner) {
            openThemes()
        }
        homeViewModel.trackingEvent.observe(viewLifecycleOwner) {
            updateTrackingState()
        }
    }

    /**
     * Returns true as soon as a matching index exists and the pager is present. The actual page
     * change is posted, so it runs later. Returns false when no menu item matches, letting the
     * caller handle the URL itself.
     */
    override fun selectTab(
        url: String,
        briefingTitle: String?,
    ): Boolean {
        findMenuIndex(url, briefingTitle)?.let { index ->
            viewPagerOrNull?.post {
                viewPagerOrNull?.setCurrentItem(index, true)
            }

            if (viewPagerOrNull != null) {
                return true
            }
        }

        return false
    }

    /**
     * Navigation errors are logged and swallowed, so a failed onboarding jump never crashes the
     * home screen.
     */
    fun openOnboarding() {
        try {
            val args = Bundle()
            findNavController()
                .navigate(R.id.action_global_onboardingFragment, args)
        } catch (e: Exception) {
            Timber.tag("ChMediaHomeFragment").i(e.toString())
        }
    }

    /**
     * As a feed host this fragment ignores story opens and refresh callbacks, reports no top inset
     * and no active title, and is never a detail screen.
     */
    override fun openStory(url: String) {
        // no-op
    }

    override fun topInset(): Int = 0

    override fun isDetailScreen(): Boolean = false

    override fun onFeedRefreshed() {}

    override fun getActiveTitle(): String? = null

    /**
     * Handles a click on a group item of the side menu.
     */
    override fun onGroupItemClick(item: SideMenuItem.GroupItem) {
        Timber.tag("VAMP").d("onGroupClick - %s (url: %s) ", item.name, item.url)

        // Branch order decides the outcome. Absolute http URLs open externally first, then a URL
        // matching a menu item switches tabs, then the start page, settings, subscriptions,
        // article URLs, and finally a generic web view.
        if (item.url.startsWith("http", ignoreCase = true)) {
            homeViewModel.openExternalUrl(item.url)
        }

        // Handle direct navigation for groups
        else if (findMenuIndex(item.url, null) != null) {
            // Repeats the lookup from the condition, which gives the same index.
            findMenuIndex(item.url, null)?.let { index ->
                viewPagerOrNull?.setCurrentItem(index, true)
            }
        } else if (item.name == "Startseite") {
            val startpage = configManager.config?.general?.pages?.startseite
            if (startpage != null) {
                try {
                    val uri: Uri = startpage.toUri()

                    // Letztes Pfadsegment der Startseiten-URL
                    val currentPathUrl = uri.lastPathSegment

                    currentPathUrl?.let { currentPathUrl ->
                        // 2. Suche den Index nur nach dem bereinigten Pfad
                        findMenuIndex(currentPathUrl, "Startseite")?.let { index ->
                            // 3. Navigiere zum gefundenen Index
                            viewPagerOrNull?.setCurrentItem(index, true)
                        }
                    }
                } catch (e: Exception) {
                    // App sollte nicht crashen, wenn der String kein valider Uri ist
                }
            }
        } else if (item.url.contains(configManager.config?.general?.pages?.settings ?: "/settings", ignoreCase = true)) {
            // Trigger in-app settings menu
            homeViewModel.navigationEvent.value = Event(SettingsDestination)
        } else if (item.isAbonnamente(configManager)) {
            // Abos & Newsletter
            homeViewModel.openSubscription()
        } else if (Pattern.compile(".*/(ld.)?[0-9]+").matcher(item.url).matches()) {
            // Reached when the whole URL ends in a slash plus digits, optionally preceded by "ld"
            // and any one character, e.g. "/politik/ld.12345" or "/x/987".
            homeViewModel.openArticle(item.url)
        } else {
            // Fallback for every group item not caught above; the tag path is turned into a full
            // URL first.
            homeViewModel.openWebView(UrlUtils.urlForTag(configManager, item.url), item.name, URLType.Generic)
        }

        // Close the menu
        binding?.drawerLayout?.closeDrawers()
    }

    /**
     * Handle child item selection (from the initial side menu list)
     */
    override fun onChildItemClick(item: SideMenuItem.ChildItem) {
        Timber.tag("VAMP").d("onChildClick - %s", item.name)

        // Country features are checked before the URL, so DE and CH items never open their URL.
        // The registration check comes after the article pattern.
        if (item.feature == "DE") {
            homeViewModel.setCountry(CountryModel.DE)
        } else if (item.feature == "CH") {
            homeViewModel.setCountry(CountryModel.CH)
        } else if (item.url.startsWith("http", ignoreCase = true)) {
            homeViewModel.openExternalUrl(item.url)
        } else if (Pattern.compile(".*/(ld.)?[0-9]+").matcher(item.url).matches()) {
            homeViewModel.openArticle(item.url)
        } else if (item.url.startsWith("/registrieren")) {
            // Uses the same arguments as the Login and Register actions in handleAction.
            homeViewModel.openLogin(false, true)
        } else {
            homeViewModel.openWebView(UrlUtils.urlForTag(configManager, item.url), item.name, URLType.Generic)
        }

        // Close the menu
        binding?.drawerLayout?.closeDrawers()
    }

    /** Opens the configured themes page. */
    override fun openThemes() {
        // If any config level or the themes link is missing, nothing opens, but the drawer still
        // closes.
        val navigationPages =
            configManager.config
                ?.general
                ?.pages

        navigationPages?.themen?.let { themesUrl ->
            homeViewModel.openWebView(
                themesUrl,
                getString(R.string.sidemenu_all_themen_link),
                URLType.Generic,
            )
        }
        binding?.drawerLayout?.closeDrawers()
    }

    /**
     * The title update runs for every call. Track, source and URLs are replaced only when the type
     * contains "briefing", yet tracking runs on every call with whatever briefing was last
     * remembered.
     */
    override fun updateBriefing(
        briefingUrl: String?,
        track: Track?,
        briefingType: String?,
        briefingTitle: String?,
        containerUrl: String?,
        briefingReportedUrl: String?,
    ) {
        // Update the matching item in navItems with the new title
        updateBriefingPosition(
            url = containerUrl,
            briefingTitle = briefingTitle,
        )
        // Remember the briefing for tracking
        if (briefingType?.contains("briefing") == true) {
            briefingTrack = track
            briefingSource = briefingType
            pendingBriefingUrl = briefingUrl
            briefingExtra = briefingReportedUrl
        }
        updateTrackingState()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registered with this fragment as lifecycle owner, so the callback is active only while
        // the fragment is started and is removed when it is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressCallback)
    }

    /*
     *  For Search
     * */
    override fun openSearch(query: String) {
        val searchPath =
            configManager.config
                ?.general
                ?.pages
                ?.search
        // Without a configured search page the query is dropped silently.
        if (searchPath == null) {
            return
        }
        // The query is URL-encoded as UTF-8, so "a b" is sent as "a+b".
        homeViewModel.openWebView(
            "$searchPath?q=${URLEncoder.encode(query, "UTF-8")}",
            getString(R.string.search_title, query),
            URLType.Generic,
        )
    }

    /*
     *  For Login, Register and Profile
     * */
    override fun handleAction(action: Action) {
        // Login and Register open the same screen. Unlisted actions do nothing, but the drawer
        // still closes.
        when (action) {
            Action.Login,
            Action.Register,
            -> homeViewModel.openLogin(false, true)

            Action.Profile -> homeViewModel.navigationEvent.value = Event(ProfileDestination)
            Action.Logout -> homeViewModel.logout(true)
            else -> {
                // no-op
            }
        }
        binding?.drawerLayout?.closeDrawers()
    }

    private val trackingState: BriefingTracker by inject()
    private val trackingItems = arrayListOf<Any>()

    companion object {
        const val INITIAL_TAB_INDEX = 0

        @JvmStatic
        fun scrollChildrenToTop(fragment: ChMediaHomeFragment) {
            // Only direct child fragments that are FeedFragments are scrolled; a null scroll
            // container is skipped.
            fragment.childFragmentManager.fragments
                .filterIsInstance<FeedFragment>()
                .forEach { it.scrollContainer()?.scrollTo(0, 0) }
        }

        // Fades the edge gradients of the tab bar depending on its horizontal scroll position.
        @JvmStatic
        fun updateTabbarGradients(
            layout: TabLayout?,
            startGradient: View?,
            endGradient: View?,
            scrollX: Float,
        ) {
            // Any missing view aborts without touching the alphas.
            if (startGradient == null) {
                return
            }
            if (endGradient == null) {
                return
            }
            if (layout == null) {
                return
            }
            // scrollRange is the content width minus the visible width. Example: content 1000 and
            // tab bar 400 give 600, and with both paddings 40 maxScrollX is 680.
            val scrollRange = layout.getChildAt(0).width - layout.width
            val maxScrollX = layout.paddingStart + scrollRange + layout.paddingEnd
            // With paddingStart 40, scrollX 0 gives alpha 1 - 40/40 = 0, and scrollX 40 gives 1,
            // so the start gradient fades in over the first padding width.
            startGradient.alpha = 1.0f - (layout.paddingStart - scrollX) / layout.paddingStart
            // With the numbers above, scrollX 680 gives 1 - 40/40 = 0 and scrollX 640 gives 1, so
            // the end gradient fades out over the last padding width.
            endGradient.alpha = 1.0f - (layout.paddingEnd - (maxScrollX - scrollX)) / layout.paddingEnd
        }
    }
}

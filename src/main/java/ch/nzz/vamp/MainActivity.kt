package ch.nzz.vamp

import android.Manifest
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Bundle
import android.os.Parcel
import android.text.TextUtils
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Space
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.FragmentManager
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDestination
import androidx.navigation.NavDirections
import androidx.navigation.NavHostController
import androidx.navigation.fragment.NavHostFragment
import androidx.viewbinding.ViewBindings
import ch.nzz.mobile.R
import ch.nzz.vamp.utils.Performance
import ch.nzz.vamp.articlepager.ArticlePagerFragment
import ch.nzz.vamp.audio.MediaPlayerSmallFragment
import ch.nzz.vamp.data.domain.adjust.NZZAdjustService
import ch.nzz.vamp.data.model.NavigationTree
import ch.nzz.vamp.data.model.AnchorDeepLink
import ch.nzz.vamp.data.model.SettingsDeepLink
import ch.nzz.vamp.data.model.User
import ch.nzz.vamp.data.model.country
import ch.nzz.vamp.home.ChMediaHomeFragment
import ch.nzz.vamp.home.HomeFragment
import ch.nzz.vamp.search.SearchFragment
import ch.nzz.vamp.subdepartment.SubdepartmentFragment
import ch.nzz.vamp.utils.appvisibility.DefaultAppVisibilityState
import ch.nzz.vamp.views.BottomBarPrompt
import ch.nzz.vamp.views.FontSizeSelector
import ch.nzz.vamp.views.SnackbarView
import ch.nzz.vamp.views.StickyBarView
import ch.nzz.vamp.views.bottombarmain.BottomBarMain
import ch.nzz.vamp.views.floatingtoolbar.FloatingToolbarView
import com.urbanairship.push.PushMessage
import androidx.activity.result.contract.ActivityResultContracts
import data.AppStateRepository
import data.ConfigManager
import databinding.ActivityMainNavHostBinding
import databinding.OverlaysContainerBinding
import deeplink.DeepLinkHandler
import event.Event
import host.ActivityHost
import host.NavigationHost
import kotlin.LazyThreadSafetyMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import layout.LayoutListener
import logging.Logs
import login.SocialLoginHelper
import main.DependencyProvider
import main.DestinationChangedListener
import main.LifecycleStateEvent
import main.LoginResultHandler
import main.MainActivityCallback
import main.MainActivityListener
import main.MainViewModel
import main.NotificationIntentHandler
import main.OpenArticleDirections
import main.PaywallSlideOutListener
import main.PermissionResultCallback
import main.RegistrationDirections
import main.StartScreen
import main.SubscriptionDirections
import main.ViewModelLazyProvider
import main.ViewModelOwnerProvider
import messaging.PushSdk
import net.norrorel.cm_sdk_android_v3.CmpManager
import org.koin.android.ext.android.get
import notifications.PushPayload
import performance.PerformanceTrace
import push.PushNotificationEvent
import receivers.DefaultNotificationPermissionHandler
import receivers.NotificationBroadcastReceiver
import androidx.core.view.children
import startup.AppFeatures
import startup.DefaultAppFeatures
import startup.DefaultLoadingScreen
import startup.LoadingScreen
import ui.EdgeToEdgeHelper
import urls.UrlUtils
import web.WebFragment
import timber.log.Timber

/**
 * Each lazy delegate below wraps a provider built from this activity and an index, so its
 * dependency is resolved only when the delegate's value is first read.
 */
class MainActivity : AppCompatActivity(), ActivityHost, NavigationHost {

    /**
     * Assigned only inside onCreate's binding block, after every required view has been found.
     * Code that reads it must run after onCreate has finished binding.
     */
    lateinit var binding: ActivityMainNavHostBinding
    /**
     * hideFentenoPaywall removes this callback from the dispatcher but leaves the reference in
     * place.
     */
    var backPressCallback: OnBackPressedCallback? = null
    /**
     * Started on every creation, including recreation, in onCreate.
     */
    var splashscreenTrace: PerformanceTrace? = null
    /**
     * showLoadingScreen passes this user's country to the loading screen; a null user passes a
     * null country.
     */
    var user: User? = null

    /**
     * getCurrentWebView uses this tag and `articlePagerTag` to find the WebFragment whose URL
     * matches UrlUtils.urlForTag. While a tag is null, the lookup for that screen type yields
     * null.
     */
    var chMediaTag: String? = null
    var articlePagerTag: String? = null
    /**
     * Written to and restored from the saved bundle under "main.initial.intent.handled".
     */
    var initialIntentHandled: Boolean = false
    /**
     * This is non-null while a paywall placement should be shown. It is saved across recreation
     * and cleared only by hideFentenoPaywall.
     */
    var fentenoPlacement: String? = null

    // delegates

    private val edgeToEdgeHelper = lazy(LazyThreadSafetyMode.SYNCHRONIZED, DependencyProvider(this, 4))
    /**
     * Uses LazyThreadSafetyMode.NONE, so the first read takes no lock and is expected to happen on
     * the main thread. The same holds for `appLinkHelper` below.
     */
    private val mainViewModel =
        lazy(LazyThreadSafetyMode.NONE, ViewModelLazyProvider(this, ViewModelOwnerProvider(this, 0), 0))
    private val appLinkHelper =
        lazy(LazyThreadSafetyMode.NONE, ViewModelLazyProvider(this, ViewModelOwnerProvider(this, 1), 1))
    /**
     * The SYNCHRONIZED delegates create their value under a lock, so a first read from any thread
     * yields a single instance.
     */
    private val configManager = lazy(LazyThreadSafetyMode.SYNCHRONIZED, DependencyProvider(this, 5))
    private val socialLoginHelper = lazy(LazyThreadSafetyMode.SYNCHRONIZED, DependencyProvider(this, 6))
    private val fentenoHelper = lazy(LazyThreadSafetyMode.SYNCHRONIZED, DependencyProvider(this, 7))
    private val analyticsTracker = lazy(LazyThreadSafetyMode.SYNCHRONIZED, DependencyProvider(this, 8))
    private val featureFlags = lazy(LazyThreadSafetyMode.SYNCHRONIZED, DependencyProvider(this, 9))
    private val deepLinkHandler = lazy(LazyThreadSafetyMode.SYNCHRONIZED, DependencyProvider(this, 10))
    private val sessionCoordinator = lazy(LazyThreadSafetyMode.SYNCHRONIZED, DependencyProvider(this, 11))
    private val networkMonitor = lazy(LazyThreadSafetyMode.SYNCHRONIZED, DependencyProvider(this, 12))
    private val articleRepository = lazy(LazyThreadSafetyMode.SYNCHRONIZED, DependencyProvider(this, 0))
    private val purchaseViewModel = lazy(LazyThreadSafetyMode.SYNCHRONIZED, DependencyProvider(this, 1))
    /**
     * Created eagerly because onStart registers it and onStop unregisters it on every start and
     * stop cycle.
     */
    private val notificationReceiver = NotificationBroadcastReceiver(NotificationIntentHandler(this))
    private val appVisibilityState = lazy(LazyThreadSafetyMode.SYNCHRONIZED, DependencyProvider(this, 2))
    private val pushPermissionHelper = lazy(LazyThreadSafetyMode.SYNCHRONIZED, DependencyProvider(this, 3))

    val navigationCallback = MainActivityCallback(this)
    val backPressCallbackHelper = MainActivityCallback(this)
    val lifecycleCallback = MainActivityCallback(this)

    // end of delegates

    fun getAppFeatures(): AppFeatures = featureFlags.value as AppFeatures
    fun getConfigManager(): ConfigManager = configManager.value as ConfigManager
    fun getMainViewModel(): MainViewModel = mainViewModel.value as MainViewModel
    /**
     * Returns null when no fragment sits in the nav host container or when that fragment is not a
     * NavHostFragment.
     */
    fun getNavController(): NavHostController? =
        (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as? NavHostFragment)?.navController as NavHostController?
    fun getAnalytics(): LoadingScreen = analyticsTracker.value as LoadingScreen

    /**
     * Requires `binding`. It passes the logo and the loading container together with the user's
     * country, and this activity as the last argument.
     */
    fun showLoadingScreen() {
        (this.getAnalytics() as DefaultLoadingScreen).showLoading(
            binding.loadingLogo,
            binding.loading,
            this.user?.country,
            this,
        )
    }

    /**
     * Looks the fragment up through the container id of the bound audio player view. When no
     * fragment is found, the call does nothing and no refresh happens either.
     */
    fun removeAudioPlayerFragment(shouldRefreshAudioPlayer: Boolean) {
        val frg = supportFragmentManager.findFragmentById(
            (binding.overlaysContainer.audioPlayer as FrameLayout).id
        )
        frg?.let {
            // commit() schedules the removal rather than running it at once.
            supportFragmentManager.beginTransaction().apply {
                remove(it)
                commit()
            }
            // A refresh is requested only when the caller asks for one and a fragment was actually
            // found.
            if (shouldRefreshAudioPlayer) refreshAudioPlayer()
        }
    }

    /**
     * Pushes the playback controller's current state into the small player's observer, so its UI
     * matches playback without waiting for the next state change. It does nothing when the
     * fragment is absent or is of another type.
     */
    fun refreshAudioPlayer() {
        (supportFragmentManager.findFragmentById(R.id.audio_player) as? MediaPlayerSmallFragment)?.let { audioPlayerFragment ->
            audioPlayerFragment.observePlaybackState(audioPlayerFragment.getPlaybackController().currentPlaybackState())
        }
    }

    /**
     * Returns null when there is no nav controller yet or when it has no current destination.
     */
    fun getCurrentDestinationId(): Int? {
        return getNavController()?.currentDestination?.id
    }

    /**
     * Takes the nav host's first child fragment as the current screen. It returns null when the
     * nav host is missing or has no child fragments.
     */
    fun getCurrentFragment(): Fragment? {
        val navHost = supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
        return if (navHost != null) {
            val childFragments = navHost.childFragmentManager.fragments
            childFragments.getOrNull(0)
        } else null
    }

    /**
     * Every failure is turned into a null result. A missing nav host makes the cast throw, and an
     * empty child list makes the index throw; both are caught below.
     */
    fun getCurrentWebView(): WebFragment? {
        return try {
            val navHostFragment = supportFragmentManager
                .findFragmentById(R.id.nav_host_fragment) as NavHostFragment

            // Get the current fragment from the NavHost
            val currentFragment = navHostFragment.childFragmentManager.fragments[0]

            // Handle different fragment types
            when {
                // ChMediaHomeFragment - use direct tag if available
                currentFragment is ChMediaHomeFragment -> {
                    // The tag is set elsewhere; while it is null, no lookup happens for this
                    // screen.
                    chMediaTag?.let { tag ->
                        findWebFragment(currentFragment.childFragmentManager, tag)
                    }
                }

                // ArticlePagerFragment - use direct tag if available
                currentFragment is ArticlePagerFragment -> {
                    articlePagerTag?.let { tag ->
                        findWebFragment(currentFragment.childFragmentManager, tag)
                    }
                }

                // SubdepartmentFragment and SearchFragment - WebFragment is in webViewContainer
                currentFragment is SubdepartmentFragment || currentFragment is SearchFragment -> {
                    // These screens hold their WebFragment in a fixed container, so a lookup by id
                    // is enough and no tag is needed.
                    currentFragment.childFragmentManager.findFragmentById(R.id.webViewContainer) as? WebFragment
                }

                // HomeFragment - get current tab's WebFragment
                currentFragment is HomeFragment -> {
                    // HomeFragment itself decides which tab's WebFragment is current.
                    currentFragment.getCurrentWebFragment()
                }

                else -> null
            }
        } catch (e: Exception) {
            // Any exception from the lookup, whatever its cause, ends in null rather than a crash.
            null
        }
    }

    /**
     * Helper method to find WebFragment by tag in FragmentManager
     */
    fun findWebFragment(fragmentManager: FragmentManager, tag: String): WebFragment? {
        // Returns the first fragment whose current URL or initial URL equals the tag's URL.
        // Matching on the initial URL still finds a web view that has since navigated away from
        // the tagged page.
        return fragmentManager.fragments.find { fragment ->
            fragment is WebFragment && (fragment.currentUrl == UrlUtils.urlForTag(getConfigManager(), tag) ||
                fragment.initialUrl == UrlUtils.urlForTag(getConfigManager(), tag))
        } as? WebFragment
    }

    /**
     * Every activity result is forwarded to the social login helper, which receives the request
     * code and the result code along with the data.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        (socialLoginHelper.value as SocialLoginHelper).onSocialLoginActivityResult(requestCode, resultCode, data)
    }

    /**
     * The order matters here: the night mode is set before any view is inflated, views are bound
     * before setContentView, the permission launcher is registered before the activity starts, and
     * the observers are attached before the first config value can arrive.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved values exist only on recreation. On a first launch both fields keep their
        // defaults, false and null.
        if (savedInstanceState != null) {
            // initializes the loading screen dependency
            getAnalytics()
            initialIntentHandled = savedInstanceState.getBoolean("main.initial.intent.handled")
            fentenoPlacement = savedInstanceState.getString("main.fenteno.placement")
        }
        val viewModel = getMainViewModel()
        // The system theme applies until a "theme" value has
        // been stored.
        if ((viewModel.features as DefaultAppFeatures).themeSelectionEnabled) {
            // The stored int goes straight to AppCompatDelegate. When theme selection is disabled,
            // the app always uses the light (non-night) mode.
            AppCompatDelegate.setDefaultNightMode(
                viewModel.preferencesStore.preferences.getInt("theme", AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
            )
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        }
        (appVisibilityState.value as DefaultAppVisibilityState).callback = MainActivityListener(this, 26)
        // Adjust's session follows this activity's pause and resume
        lifecycle.addObserver(get<NZZAdjustService>())
        // Phone layouts are locked to portrait; on tablets the requested orientation is left
        // unchanged.
        if (!resources.getBoolean(R.bool.tablet)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        // Any value other than portrait or landscape is logged as "Undefined".
        val orientationName = when (resources.configuration.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> "Portrait"
            Configuration.ORIENTATION_LANDSCAPE -> "Landscape"
            else -> "Undefined"
        }
        val logTree = Logs.tree
        logTree.tag("ScreenOrientation")
        logTree.info(orientationName)

        // Bind the layout's views, failing with the id of the first missing required view
        val view = layoutInflater.inflate(R.layout.activity_main_nav_host, null, false)
        // `missingId` is updated before each lookup. When a lookup fails and the block exits
        // early, the code after the block throws with the resource name of that very view. For
        // example, if `loading` is absent, the exception names R.id.loading.
        var missingId = R.id.bottom_bar_main
        run bind@{
            val bottomBarMain =
                ViewBindings.findChildViewById<BottomBarMain>(view, R.id.bottom_bar_main) ?: return@bind
            missingId = R.id.bottom_bar_prompt
            val bottomBarPrompt =
                ViewBindings.findChildViewById<BottomBarPrompt>(view, R.id.bottom_bar_prompt) ?: return@bind
            missingId = R.id.bottom_bar_prompt_contained
            val bottomBarPromptContained =
                ViewBindings.findChildViewById<FrameLayout>(view, R.id.bottom_bar_prompt_contained) ?: return@bind
            missingId = R.id.bottom_sheets_container
            // Only the presence of this view is checked; it is not kept for the binding. The same
            // applies to `gemeinde_container` and `nav_host_fragment` below.
            ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.bottom_sheets_container) ?: return@bind
            missingId = R.id.font_size_selector
            val fontSizeSelector =
                ViewBindings.findChildViewById<FontSizeSelector>(view, R.id.font_size_selector) ?: return@bind
            missingId = R.id.gemeinde_container
            ViewBindings.findChildViewById<FrameLayout>(view, R.id.gemeinde_container) ?: return@bind
            missingId = R.id.in_app_browser_container
            val inAppBrowserContainer =
                ViewBindings.findChildViewById<FrameLayout>(view, R.id.in_app_browser_container) ?: return@bind
            missingId = R.id.loading
            val loading = ViewBindings.findChildViewById<RelativeLayout>(view, R.id.loading) ?: return@bind
            missingId = R.id.loadingLogo
            val loadingLogo = ViewBindings.findChildViewById<ImageView>(view, R.id.loadingLogo) ?: return@bind
            // An unchecked cast: the layout's root must be a ConstraintLayout, or this line throws
            // ClassCastException.
            val root = view as ConstraintLayout
            missingId = R.id.nav_host_fragment
            ViewBindings.findChildViewById<FragmentContainerView>(view, R.id.nav_host_fragment) ?: return@bind
            missingId = R.id.overlays_container
            val overlaysView = ViewBindings.findChildViewById<View>(view, R.id.overlays_container) ?: return@bind
            var overlayMissingId = R.id.audio_player
            // The overlay views are checked in a nested block with their own missing id. A failure
            // there throws at once and names the overlay view, instead of returning to the outer
            // block.
            val overlays = run overlays@{
                val audioPlayer = ViewBindings.findChildViewById<FragmentContainerView>(overlaysView, R.id.audio_player)
                    ?: return@overlays null
                overlayMissingId = R.id.audio_player_big_container
                val audioPlayerBigContainer =
                    ViewBindings.findChildViewById<FrameLayout>(overlaysView, R.id.audio_player_big_container)
                        ?: return@overlays null
                overlayMissingId = R.id.audio_player_container
                val audioPlayerContainer =
                    ViewBindings.findChildViewById<FrameLayout>(overlaysView, R.id.audio_player_container)
                        ?: return@overlays null
                // Optional view: it is not checked for null, so an absent container reaches the
                // binding as null.
                val audioPlayersContainer =
                    ViewBindings.findChildViewById<ConstraintLayout>(overlaysView, R.id.audio_players_container)
                overlayMissingId = R.id.floating_toolbar
                val floatingToolbar =
                    ViewBindings.findChildViewById<FloatingToolbarView>(overlaysView, R.id.floating_toolbar)
                        ?: return@overlays null
                overlayMissingId = R.id.overlays_bottom_space
                val overlaysBottomSpace = ViewBindings.findChildViewById<Space>(overlaysView, R.id.overlays_bottom_space)
                    ?: return@overlays null
                overlayMissingId = R.id.snackbar_view
                val snackbarView = ViewBindings.findChildViewById<SnackbarView>(overlaysView, R.id.snackbar_view)
                    ?: return@overlays null
                OverlaysContainerBinding(
                    overlaysView, audioPlayer, audioPlayerBigContainer, audioPlayerContainer,
                    audioPlayersContainer, floatingToolbar, overlaysBottomSpace, snackbarView
                )
            } ?: throw NullPointerException(
                "Missing required view with ID: ".plus(overlaysView.resources.getResourceName(overlayMissingId))
            )
            missingId = R.id.fentenoPaywallContainer
            val fentenoPaywallContainer =
                ViewBindings.findChildViewById<FrameLayout>(view, R.id.fentenoPaywallContainer) ?: return@bind
            missingId = R.id.sticky_bar
            val stickyBar = ViewBindings.findChildViewById<StickyBarView>(view, R.id.sticky_bar) ?: return@bind

            // Reached only when every required view has been found, so `binding` is never left
            // half-built.
            binding = ActivityMainNavHostBinding(
                root, bottomBarMain, bottomBarPrompt, bottomBarPromptContained,
                fontSizeSelector, inAppBrowserContainer, loading, loadingLogo, overlays,
                fentenoPaywallContainer, stickyBar
            )
            (edgeToEdgeHelper.value as EdgeToEdgeHelper).rootView = binding.root
            setContentView(binding.root)
            // setupNavGraph finds the nav host through the fragment manager. If no nav host is
            // found, it leaves the graph unset.
            setupNavGraph()

            val notificationPermissionHandler = purchaseViewModel.value as DefaultNotificationPermissionHandler
            val permissionViewModel = getMainViewModel()
            // registerForActivityResult has to be called before the activity reaches STARTED,
            // which is why the launcher is created here in onCreate.
            notificationPermissionHandler.permissionLauncher = registerForActivityResult(
                ActivityResultContracts.RequestPermission(),
                PermissionResultCallback(2, this, notificationPermissionHandler, permissionViewModel)
            )
            // The push SDK is initialised and registered here
            // only when notifications are already allowed.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                // initializes the push permission dependency
                pushPermissionHelper.value
                PushSdk.ensureInitialized()
                PushSdk.getInstance().register(this)
            }

            // Every observer uses this activity as lifecycle owner, so values are delivered only
            // while the activity is started and the observers are dropped on destroy. Each stream
            // gets its own MainActivityListener index.
            getMainViewModel().configState.observe(this, Observer(MainActivityListener(this, 10)))
            getMainViewModel().loadingState.observe(this, Observer(MainActivityListener(this, 18)))
            getMainViewModel().screenEvents.observe(this, Observer(MainActivityListener(this, 19)))
            getMainViewModel().snackbarMessage.observe(this, Observer(MainActivityListener(this, 20)))
            getMainViewModel().fontSizeSelectorVisible.observe(this, Observer(MainActivityListener(this, 21)))
            getMainViewModel().inAppBrowserUrl.observe(this, Observer(MainActivityListener(this, 22)))
            getMainViewModel().audioPlayerState.observe(this, Observer(MainActivityListener(this, 23)))
            getMainViewModel().bottomBarPromptState.observe(this, Observer(MainActivityListener(this, 24)))
            getMainViewModel().stickyBarState.observe(this, Observer(MainActivityListener(this, 25)))
            getMainViewModel().stickyBarDismissed.observe(this, Observer(MainActivityListener(this, 31)))
            getMainViewModel().subscriptionRequest.observe(this, Observer(MainActivityListener(this, 32)))
            getMainViewModel().userState.observe(this, Observer(MainActivityListener(this, 0)))
            getMainViewModel().paywallPlacement.observe(this, Observer(MainActivityListener(this, 1)))
            getMainViewModel().loginRequest.observe(this, Observer(MainActivityListener(this, 2)))
            getMainViewModel().themeMode.observe(this, Observer(MainActivityListener(this, 3)))
            getMainViewModel().articleNavigation.observe(this, Observer(MainActivityListener(this, 4)))
            getMainViewModel().subdepartmentNavigation.observe(this, Observer(MainActivityListener(this, 5)))
            getMainViewModel().searchNavigation.observe(this, Observer(MainActivityListener(this, 6)))
            getMainViewModel().floatingToolbarState.observe(this, Observer(MainActivityListener(this, 7)))
            getMainViewModel().errorMessage.observe(this, Observer(MainActivityListener(this, 8)))
            getMainViewModel().shareRequest.observe(this, Observer(MainActivityListener(this, 9)))
            getMainViewModel().bookmarkRequest.observe(this, Observer(MainActivityListener(this, 11)))
            getMainViewModel().activeWebViewTag.observe(this, Observer(MainActivityListener(this, 12)))
            getMainViewModel().keyboardRequest.observe(this, Observer(MainActivityListener(this, 13)))
            getMainViewModel().restartRequest.observe(this, Observer(MainActivityListener(this, 14)))
            getMainViewModel().logoutRequest.observe(this, Observer(MainActivityListener(this, 15)))
            getMainViewModel().orientationRequest.observe(this, Observer(MainActivityListener(this, 16)))
            getMainViewModel().deepLinkNavigation.observe(this, Observer(MainActivityListener(this, 17)))
            getMainViewModel().galleryNavigation.observe(this, Observer(MainActivityListener(this, 27)))
            getMainViewModel().checkForAppUpdates.observe(this, Observer(MainActivityListener(this, 28)))
            getMainViewModel().profileRequest.observe(this, Observer(MainActivityListener(this, 29)))
            getMainViewModel().settingsRequest.observe(this, Observer(MainActivityListener(this, 30)))

            // Added after the graph has been set. Without a nav controller no listener is
            // attached, and onNavigationChanged is not reached from here.
            getNavController()?.addOnDestinationChangedListener(DestinationChangedListener(this, 0))

            // Kept in `splashscreenTrace` so that it can be stopped later, elsewhere.
            val trace = PerformanceTrace(Performance.Event.SPLASHSCREEN_LOADING)
            trace.start()
            splashscreenTrace = trace
            // On recreation the saved bundle is non-null, so the launch intent is not routed a
            // second time.
            if (savedInstanceState == null) {
                getAnalytics()
                // the link's rules and screens read the config: it is followed once the start has loaded it
                getMainViewModel().configState.observe(this, object : Observer<NavigationTree> {
                    // The observer removes itself before routing, so later config updates cannot
                    // route the same launch intent again.
                    override fun onChanged(value: NavigationTree) {
                        getMainViewModel().configState.removeObserver(this)
                        handleIntent(intent)
                    }
                })
            }
            val loginViewModel = getMainViewModel()
            // Registered on every creation, with a handler that holds this view model and this
            // activity.
            loginViewModel.paywallManager.registerForLoginResult(this, LoginResultHandler(loginViewModel, this))
            getMainViewModel().refreshUser(false)
            // A successful binding ends onCreate here; only an early exit from the binding block
            // falls through to the throw below.
            return
        }
        // Reached only when a required outer view is missing; `missingId` names that view.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: ".plus(resourceName))
    }

    /**
     * A destroy that does not finish the activity, such as one caused by a configuration change,
     * flags the view model as recreating before super runs.
     */
    override fun onDestroy() {
        if (!isFinishing) {
            getMainViewModel().isRecreating = true
        }
        super.onDestroy()
    }

    /**
     * setIntent makes later calls to getIntent return this intent. Unlike the first launch, the
     * intent is routed immediately instead of waiting for config.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        getAnalytics()
        handleIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        // A new global layout listener is attached on each resume.
        binding.root.viewTreeObserver.addOnGlobalLayoutListener(LayoutListener(this, 4))
        // A placement left set, for example one restored after recreation, makes the paywall
        // reappear on every resume until hideFentenoPaywall clears it.
        fentenoPlacement?.let { placement ->
            getMainViewModel().paywallManager.showFentenoPaywall(this, placement, true)
        }
    }

    /**
     * This class's keys are written after super, so the size check below measures them together
     * with the framework's state.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("main.initial.intent.handled", initialIntentHandled)
        outState.putString("main.fenteno.placement", fentenoPlacement)
        getAnalytics()
        // Drop the saved state when it grows too large to be parcelled safely
        val parcel = Parcel.obtain()
        parcel.writeBundle(outState)
        // dataSize is the number of bytes written. Recycling returns the parcel to the pool once
        // the size has been read. For example, 400000 bytes keeps the bundle, while 600000 bytes
        // empties it.
        val dataSize = parcel.dataSize()
        parcel.recycle()
        // The whole bundle, including the state `super` just wrote, is measured by parcelling it.
        // At 512000 bytes or more everything is cleared, not only this class's keys. The next
        // onCreate then gets a non-null but empty bundle: `initialIntentHandled` reads false,
        // `fentenoPlacement` reads null, and handleIntent is still skipped because the bundle
        // is non-null.
        if (dataSize >= 512000) {
            outState.clear()
        }
    }

    override fun onStart() {
        super.onStart()
        val logTree = Logs.tree
        logTree.tag("MainActivityLifecycle")
        logTree.info("onStart")
        // The action is the deep-link scheme string followed by
        // ".NOTIFICATION_INTENT_BROADCAST_ACTION".
        val filter = IntentFilter(getString(R.string.deeplink_url_scheme) + ".NOTIFICATION_INTENT_BROADCAST_ACTION")
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app.
        ContextCompat.registerReceiver(this, notificationReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    override fun onStop() {
        super.onStop()
        val logTree = Logs.tree
        logTree.tag("MainActivityLifecycle")
        logTree.info("onStop")
        // Paired with the registration in onStart. Unregistering a receiver that was never
        // registered throws IllegalArgumentException, so these two calls have to stay matched.
        unregisterReceiver(notificationReceiver)
    }

    /**
     * Runs after each navigation change. It posts the current lifecycle state, resets fullscreen
     * to false, clears the stored article-pager payload list when no pager is left, decides
     * whether home data must load, and updates both bottom bars.
     */
    fun onNavigationChanged(destination: NavDestination?, currentFragment: String?) {
        getMainViewModel().screenEvents.postValue(Event(LifecycleStateEvent(lifecycle.currentState)))
        getMainViewModel().fullscreenState.value = Event(false)
        val hasArticlePagerInBackStack =
            getNavController()?.currentBackStack?.value?.any { entry -> entry.destination.id == R.id.articlePagerFragment } == true
        if (!hasArticlePagerInBackStack) {
            getMainViewModel().preferencesStore.preferences.edit()
                .remove("ARTICLE_PAGER_PAYLOAD_LIST").apply()
        }

        // Example: with the bottom bar disabled, arriving on home loads data. With it enabled,
        // home loads data only when `currentFragment` equals "HomePageFragmentTag".
        val isHomeWithoutBottomBar =
            !(getAppFeatures() as DefaultAppFeatures).bottomBarEnabled && destination?.id == R.id.homeFragment
        val shouldLoadData = isHomeWithoutBottomBar ||
            destination?.id == R.id.subdepartmentFragment ||
            destination?.id == R.id.searchFragment ||
            currentFragment == "HomePageFragmentTag"

        if (shouldLoadData) {
            val viewModel = getMainViewModel()
            // The load runs on the IO dispatcher in the view model's scope, which outlives
            // recreation of this activity, and it receives this activity as its argument.
            viewModel.viewModelScope.launch(Dispatchers.IO) {
                viewModel.loadHomeData(this@MainActivity)
            }
        }

        if (destination != null) {
            // The main bar shows on four destinations when the feature is on. The contained prompt
            // is limited to home by updateBottomBarVisibility.
            binding.bottomBarMain.isVisible =
                (getAppFeatures() as DefaultAppFeatures).bottomBarEnabled && destination.id in setOf(
                    R.id.homeFragment, R.id.articlePagerFragment, R.id.subdepartmentFragment, R.id.searchFragment
                )
            updateBottomBarVisibility(destination)
        }

        // reset the bottom bar's position and opacity
        binding.bottomBarMain.animate().translationY(0F).start()
        binding.bottomBarMain.alpha = 1F
    }

    /**
     * Shows the contained prompt only on home with the bottom bar enabled, and only while the
     * standalone prompt is not displayed and the main bar shows no overlay. For example, on home
     * with the prompt already displayed, the contained prompt becomes GONE.
     */
    fun updateBottomBarVisibility(destination: NavDestination?) {
        val shouldShow = if (destination == null) {
            false
        } else {
            val destinations = intArrayOf(R.id.homeFragment)
            (getAppFeatures() as DefaultAppFeatures).bottomBarEnabled && destination.id in destinations
        }
        val isVisible =
            shouldShow && (!binding.bottomBarPrompt.isDisplayed() && !binding.bottomBarMain.isOverlayShown())

        binding.bottomBarPromptContained.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * A null intent or a missing nav controller returns before anything else, and the push payload
     * is skipped as well. Inside the labelled block, returns skip only the deep-link part, and
     * push handling still runs afterwards.
     */
    fun handleIntent(intent: Intent?) {
        intent ?: return

        val navController = getNavController() ?: return
        val deepLinkResolver = deepLinkHandler.value as DeepLinkHandler
        val mainViewModel = getMainViewModel()
        val deepLink = intent.data

        run handleDeepLink@{
            if (deepLink == null) return@handleDeepLink
            val appState = deepLinkResolver.appState as AppStateRepository

            // Links supported by the in-app browser are opened there
            val inAppBrowserEnabled = appState.config?.general?.inAppBrowser?.enabled == true
            if (inAppBrowserEnabled) {
                val supportedUrls = appState.config?.general?.inAppBrowser?.getFormattedSupportedUrls()
                // The link is normalised and trimmed before the prefix comparison against each
                // formatted supported URL. The first prefix that matches sends the link to the
                // in-app browser.
                val isSupportedUrl = supportedUrls != null && supportedUrls.any { supportedUrl ->
                    UrlUtils.trimUrl(UrlUtils.normalizeUrl(deepLink.toString())).startsWith(supportedUrl)
                }
                if (isSupportedUrl) {
                    mainViewModel.openInAppBrowser(deepLink.toString())
                    return@handleDeepLink
                }
            }

            // Only an exact match of the full link, fragment included, triggers sign-out.
            if (deepLink.toString() == resources.getString(R.string.deeplink_url_scheme) +
                "://deleteAccount/close#msg:accountremoved"
            ) {
                // Sign-out runs on the IO dispatcher in the view model's scope, and nothing else
                // is done for this link.
                mainViewModel.viewModelScope.launch(Dispatchers.IO) {
                    mainViewModel.signOut(true, true)
                }
                return@handleDeepLink
            }

            // For web links, a host starting with "ld." or a last segment containing "ld." marks
            // an article. For custom-scheme links, only the last segment counts.
            val isArticleLink = if (DeepLinkHandler.isWebLink(deepLink, this)) {
                deepLink.host?.startsWith("ld.") == true || deepLink.lastPathSegment?.contains("ld.") == true
            } else {
                deepLink.lastPathSegment?.contains("ld.") == true
            }

            var directions: NavDirections? = null
            // A link that is neither an article nor a numeric host can only map to a named screen.
            // If no branch below matches, `directions` stays null and the deep-link handler takes
            // over.
            if (!isArticleLink && deepLink.host?.let { TextUtils.isDigitsOnly(it) } != true) {
                // Registration and subscription links are honoured only while the user is logged
                // out. For a logged-in user they fall through to the deep-link handler.
                if (!appState.isLoggedIn() && deepLink.host == "registrieren") {
                    directions = RegistrationDirections(false, false, false, 1)
                } else if (deepLink.host == "settings") {
                    directions = ActionOnlyNavDirections(R.id.action_global_settings_graph)
                } else if (SettingsDeepLink.values().firstOrNull { it.value == deepLink.host } != null) {
                    // The matching enum entry is stored as an event before navigating, so the
                    // settings graph can read which page to show.
                    val settingsDeepLink = SettingsDeepLink.values().first { it.value == deepLink.host }
                    mainViewModel.settingsDeepLink.value = Event(settingsDeepLink)
                    directions = ActionOnlyNavDirections(R.id.action_global_settings_graph)
                } else if (!appState.isLoggedIn() && deepLink.host == "abonnemente") {
                    directions = SubscriptionDirections(null, null, 1)
                }
            } else {
                // The id is taken from the text after the last "ld.". For example, a last segment
                // of "headline-ld.1234" splits into "headline-" and "1234", giving "1234". A web
                // host that contains "ld." is itself used as the id.
                val articleId = if (DeepLinkHandler.isWebLink(deepLink, this)) {
                    (if (deepLink.host?.contains("ld.") == true) {
                        deepLink.host
                    } else {
                        deepLink.lastPathSegment?.split("ld.")?.lastOrNull()
                    }) ?: ""
                } else {
                    deepLink.lastPathSegment?.split("ld.")?.lastOrNull()
                } ?: return@handleDeepLink
                // The URL fragment becomes an anchor event for this article before the navigation
                // happens.
                deepLink.fragment?.let { anchor ->
                    mainViewModel.anchorDeepLink.value = Event(AnchorDeepLink(articleId, anchor))
                }
                // The source recorded for the article is extracted from the whole intent, not only
                // from its link.
                directions = OpenArticleDirections(articleId, null, DeepLinkHandler.extractSource(intent))
            }

            // A link whose text contains "fenteno" shows the paywall for its last path segment
            // and discards any directions built above. If there is no last segment, nothing
            // happens.
            if (deepLink.toString().contains("fenteno")) {
                deepLink.lastPathSegment?.let { placement ->
                    mainViewModel.paywallManager.showFentenoPaywall(this@MainActivity, placement, true)
                }
            } else if (directions != null) {
                // Navigation happens only when a rule above produced directions and the link does
                // not contain "fenteno".
                navController.navigate(directions)
            } else {
                // The intent is stored as pending before the handler runs, so the handler works
                // from this intent.
                deepLinkResolver.pendingIntent = intent
                deepLinkResolver.handleDeepLink(navController, this, mainViewModel)
            }
        }

        try {
            // This runs for every intent that gets this far, whether or not it carries a link. Any
            // exception thrown while parsing the push data is dropped without a trace.
            PushMessage.fromIntent(intent)?.let { pushMessage ->
                PushPayload.from(pushMessage)?.let { payload ->
                    getMainViewModel().pushNotification.postValue(Event(PushNotificationEvent(pushMessage, payload)))
                }
            }
        } catch (_: Exception) {
        }
    }

    /**
     * Inflates the main graph and always starts it at home, then sets it with no arguments.
     * Reading the app features here only forces their creation.
     */
    fun setupNavGraph() {
        getNavController()?.let { navController ->
            navController.navInflater.let { navInflater ->
                val navGraph = navInflater.inflate(R.navigation.main_graph)
                getAppFeatures()
                navGraph.setStartDestination(R.id.homeFragment)
                getNavController()?.setGraph(navGraph, null)
            }
        }
    }

    /**
     * Marks the main screen as the start screen, then starts the consent check and the paywall
     * service from the loaded config.
     */
    fun loadMainScreen() {
        getAppFeatures()
        val mainViewModel = getMainViewModel()
        getConfigManager()
        mainViewModel.setStartScreen(StartScreen.MAIN)
        // the consent SDK starts with the loaded config: its layer opens while no consent is stored
        getConfigManager().config?.general?.consentManager?.takeIf { it.enabled == true }?.let {
            get<CmpManager>().checkAndOpen(this, it.appId.orEmpty(), it.domain.orEmpty())
        }
        // the paywall service (the paywall SDK, Piano Composer and sign-in) starts with the loaded config too
        if (!mainViewModel.paywallManager.isInitialized()) lifecycleScope.launch {
            runCatching { mainViewModel.paywallManager.initialize(applicationContext) }
                .onFailure { Timber.tag("Paywall").w(it, "paywall service not started") }
        }
    }

    /**
     * Both paths remove the back-press callback and clear `fentenoPlacement`, so onResume stops
     * showing the paywall again. When animated, the slide-out listener receives `isLogin`, and the
     * work that follows the animation is left to it.
     */
    fun hideFentenoPaywall(isLogin: Boolean = false, animateback: Boolean = true) {
        val animation = AnimationUtils.loadAnimation(this, R.anim.slide_out_to_bottom).apply {
            setAnimationListener(
                PaywallSlideOutListener(this@MainActivity, isLogin)
            )
        }

        // Only the first child slides out. With `animateback` false, or when the container is
        // empty, all views are removed at once instead.
        if (binding.fentenoPaywallContainer.childCount != 0 && animateback) {
            binding.fentenoPaywallContainer.children.first().startAnimation(animation)
        } else {
            binding.fentenoPaywallContainer.removeAllViews()
            // On this immediate path a login refreshes the user with true, without waiting for any
            // animation.
            if (isLogin) this@MainActivity.getMainViewModel().refreshUser(true)
        }

        backPressCallback?.remove()
        fentenoPlacement = null
    }
}

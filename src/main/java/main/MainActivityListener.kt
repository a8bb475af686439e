/*
 * Dispatches MainActivity's view-model updates to the screen, with one instance per observer
 * [index]. invoke unwraps a SingleEvent so that its content is handled at most once, and otherwise
 * passes the value on as it is. handle then picks its branch by index alone and casts the value to
 * the type that branch expects, so a value of the wrong type throws ClassCastException.
 * Navigation, fragment transactions, overlays and the loading screen all act on the activity's
 * binding and its nav controller. An index with no branch does nothing.
 */
package main

import ch.nzz.vamp.data.model.FeedbackElement
import ch.nzz.vamp.views.feedbackelement.FeedbackBottomSheet
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.webkit.WebView
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.view.isVisible
import androidx.navigation.NavDirections
import ch.nzz.mobile.R
import ch.nzz.vamp.MainActivity
import ch.nzz.vamp.MainGraphDirections
import ch.nzz.vamp.MainViewModel.BookmarkEvent
import ch.nzz.vamp.MainViewModel.UserInteractionEvent
import ch.nzz.vamp.articlepager.ArticlePagerFragment
import ch.nzz.vamp.audio.MediaPlayerBigFragment
import ch.nzz.vamp.audio.MediaPlayerSmallFragment
import ch.nzz.vamp.audio.PlaybackService
import ch.nzz.vamp.data.model.ConversionElement
import ch.nzz.vamp.data.model.ConversionElementResponse
import ch.nzz.vamp.data.model.SemiDisruptiveOverlay
import ch.nzz.vamp.data.model.StickyBar
import ch.nzz.vamp.data.model.User
import ch.nzz.vamp.errorshandling.InternetConnectionErrorFragmentArgs
import ch.nzz.vamp.errorshandling.ReloadDataEvent
import ch.nzz.vamp.extensions.showSemiDisruptiveOverlay
import ch.nzz.vamp.views.ProfileView
import ch.nzz.vamp.views.SnackbarData
import ch.nzz.vamp.objects.Status
import ch.nzz.vamp.presentation.ui.common.SingleEvent
import com.google.android.material.snackbar.Snackbar
import logging.Logs
import org.koin.android.ext.android.get
import startup.DefaultLoadingScreen
import timber.log.Timber

/**
 * MainActivity's observer number [index] of its view model's state (0 to 25, 27 to 32), and the app-visibility callback (26).
 */
class MainActivityListener(private val activity: MainActivity, private val index: Int) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        // A SingleEvent is handled only when getContentIfNotHandled yields content, so a null
        // there skips it. Any other value, null included, goes straight to handle.
        if (value is SingleEvent<*>) {
            value.getContentIfNotHandled()?.let { handle(it) }
        } else {
            handle(value)
        }
    }

    /**
     * Reads the activity's fragment manager again on each use; it is not cached in this listener.
     */
    private val fragments get() = activity.supportFragmentManager

    /**
     * commitNow applies the removal before returning, so a later lookup by tag in the same call
     * finds nothing. The container is hidden even when no big player was attached.
     */
    private fun removeMediaPlayerBig() {
        fragments.findFragmentByTag(MediaPlayerBigFragment.TAG)?.let { fragments.beginTransaction().remove(it).commitNow() }
        activity.binding.overlaysContainer.audioPlayerBigContainer.visibility = View.GONE
    }

    /**
     * Does nothing while the activity has no nav controller.
     */
    private fun navigate(directions: NavDirections) {
        activity.getNavController()?.navigate(directions)
    }

    /**
     * The branches read index, never the runtime type of value, except where they compare it with
     * true, a Status or an event object.
     */
    private fun handle(value: Any?) {
        val binding = activity.binding
        val viewModel = activity.getMainViewModel()
        when (index) {
            // The cast accepts null, so a signed-out state clears the activity's user.
            0 -> activity.user = value as User?
            1 -> {
                // The placement is stored on the activity before the paywall opens, so it is
                // already set while the paywall shows.
                val placement = value as String
                activity.fentenoPlacement = placement
                viewModel.paywallManager.showFentenoPaywall(activity, placement, true)
            }
            2 -> navigate(MainGraphDirections.actionGlobalLoginFragment((value as UserInteractionEvent.NavigateToLogin).forceRegwall))
            3 -> {
                // The mode is written under "theme" before it is applied, because
                // setDefaultNightMode can recreate the activity; apply writes to disk
                // asynchronously.
                val mode = value as Int
                ((viewModel.preferencesStore as data.PreferencesStore).preferences as SharedPreferences).edit()
                    .putInt("theme", mode).apply()
                AppCompatDelegate.setDefaultNightMode(mode)
            }
            4 -> (value as UserInteractionEvent.NavigateToArticlePager).let {
                navigate(MainGraphDirections.actionGlobalArticlePagerFragment(it.url, it.payload, null))
            }
            5 -> (value as UserInteractionEvent.NavigateToSubdepartment).let {
                // A missing title becomes an empty string, since the destination takes a non-null
                // one.
                navigate(MainGraphDirections.actionGlobalSubdepartmentFragment(it.url, it.title ?: "", it.urlType))
            }
            6 -> (value as app.SearchPageRequest).let {
                // Navigates by destination id with a bundle built from the request's url and
                // query, instead of generated directions.
                activity.getNavController()?.navigate(R.id.searchFragment, searchui.SearchViewModel(it.url, it.query).toBundle())
            }
            // Only true shows the toolbar; false, null or any other value hides it.
            7 -> binding.overlaysContainer.floatingToolbar.isVisible = value == true
            8 -> {
                // The error is logged and the loading view hidden on every failure. The offline
                // screen opens only when the device is offline and it is not already the current
                // destination, so repeated failures do not stack it.
                Timber.tag("MainActivity").e(value as Throwable)
                (activity.getAnalytics() as DefaultLoadingScreen).hideLoading(binding.loading)
                // a load that failed for want of a connection shows the offline screen
                if (!viewModel.isOnline() && activity.getCurrentDestinationId() != R.id.internetConnectionErrorFragment) {
                    activity.getNavController()?.navigate(
                        R.id.internetConnectionErrorFragment,
                        InternetConnectionErrorFragmentArgs(ReloadDataEvent.AppInitialization).toBundle()
                    )
                }
            }
            // A chooser with no title wraps a plain-text send of the shared string.
            9 -> activity.startActivity(
                Intent.createChooser(
                    Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, value as String), null
                )
            )
            10 -> activity.loadMainScreen()
            // Only an anonymous bookmark leads to login, with forceRegwall false; other bookmark
            // events are ignored here.
            11 -> if (value is BookmarkEvent.BookmarkAnonymous) viewModel.navigateToLogin(false)
            // The same tag goes to one of two fields, depending on whether the article pager is
            // the current fragment; null clears that field.
            12 -> if (activity.getCurrentFragment() is ArticlePagerFragment) {
                activity.articlePagerTag = value as String?
            } else {
                activity.chMediaTag = value as String?
            }
            13 -> {
                // When nothing has focus, the root view is used so that a window token is still
                // available for hiding.
                val keyboard = activity.getSystemService(InputMethodManager::class.java)
                val focus = activity.currentFocus ?: binding.root
                // true shows the keyboard; any other value, null included, hides it.
                if (value == true) keyboard.showSoftInput(focus, 0) else keyboard.hideSoftInputFromWindow(focus.windowToken, 0)
            }
            // a change of edition rebuilds the screens for the new country
            14 -> activity.recreate()
            15 -> if (value == true) Snackbar.make(binding.root, R.string.logout_success, Snackbar.LENGTH_SHORT).show()
            16 -> activity.requestedOrientation = value as Int
            17 -> navigate(value as NavDirections)
            // Any status other than LOADING ends loading. The trace is stopped and nulled, so a
            // second non-loading status finds no trace to stop.
            18 -> if (value == Status.LOADING) {
                activity.showLoadingScreen()
            } else {
                (activity.getAnalytics() as DefaultLoadingScreen).hideLoading(binding.loading)
                activity.splashscreenTrace?.stop()
                activity.splashscreenTrace = null
            }
            19 -> {
                // The tag is set before the message, so the state name is logged under it.
                Logs.tree.tag("ScreenChange")
                Logs.tree.info((value as LifecycleStateEvent).state.name)
            }
            20 -> (value as SnackbarData).let { data ->
                val element = data.notificationResponse.notificationElement
                // Without a notification element the snackbar has empty text. The duration is
                // narrowed to Int, as Snackbar requires.
                val snackbar = Snackbar.make(binding.root, element?.text ?: "", data.duration.toInt())
                // The action is added only when a follow-up link exists; a click sends it through
                // handleIntent as an ACTION_VIEW intent.
                element?.followUpAction?.let { link ->
                    snackbar.setAction(element.followUpActionText) {
                        activity.handleIntent(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
                    }
                }
                snackbar.show()
            }
            21 -> binding.fontSizeSelector.isVisible = value == true
            22 -> {
                val container = binding.inAppBrowserContainer
                // Reuses the container's first child when it is a WebView and otherwise adds a new
                // one, so repeated URLs load in the same browser.
                val browser = container.getChildAt(0) as? WebView ?: WebView(activity).also { container.addView(it) }
                browser.loadUrl(value as String)
                container.visibility = View.VISIBLE
            }
            // the mini player in its container, the full player above all; stopping ends the service and both players
            23 -> when (value) {
                // Showing the mini player first removes the full player. The mini player is added
                // only if none is in R.id.audio_player, and commitNow makes sure it is attached
                // before refreshAudioPlayer runs.
                UserInteractionEvent.ShowMediaPlayerSmallView -> {
                    removeMediaPlayerBig()
                    if (fragments.findFragmentById(R.id.audio_player) == null)
                        fragments.beginTransaction().add(R.id.audio_player, MediaPlayerSmallFragment()).commitNow()
                    activity.refreshAudioPlayer()
                }
                UserInteractionEvent.ShowMediaPlayerBigFragment -> {
                    // The tag lookup keeps a second full player from being added when one is
                    // already attached.
                    if (fragments.findFragmentByTag(MediaPlayerBigFragment.TAG) == null) fragments.beginTransaction()
                        .add(R.id.audio_player_big_container, MediaPlayerBigFragment(), MediaPlayerBigFragment.TAG).commitNow()
                    binding.overlaysContainer.audioPlayerBigContainer.visibility = View.VISIBLE
                }
                UserInteractionEvent.RemoveMediaPlayerBigFragment -> removeMediaPlayerBig()
                UserInteractionEvent.StopMediaPlayerPlayback -> {
                    // The service is sent "finish" only while a mini player is attached; both
                    // players are removed either way.
                    if (fragments.findFragmentById(R.id.audio_player) != null)
                        activity.startService(Intent(activity, PlaybackService::class.java).setAction("finish"))
                    removeMediaPlayerBig()
                    activity.removeAudioPlayerFragment(false)
                }
                else -> Unit
            }
            // The prompt introduces the bottom bar on home (DestinationChangedListener hides it where the bar is hidden).
            24 -> if (value == true && !binding.bottomBarPrompt.isClosed() && activity.getCurrentDestinationId() == R.id.homeFragment) binding.bottomBarPrompt.visibility = View.VISIBLE
            25 -> {
                // Items that are not ConversionElementResponse are dropped. For each kind, only
                // the first match is used: with two StickyBar answers, only the first fills the
                // bar.
                val elements = (value as List<*>).filterIsInstance<ConversionElementResponse<*>>()
                // the answer's semi-disruptive overlay opens over the page
                elements.firstOrNull { it.settings is SemiDisruptiveOverlay }?.let {
                    // The generic type of the response cannot be checked at runtime, so only its
                    // settings class is tested before the cast.
                    @Suppress("UNCHECKED_CAST")
                    activity.showSemiDisruptiveOverlay(it.settings as SemiDisruptiveOverlay, it as ConversionElementResponse<out ConversionElement>)
                }
                elements.firstOrNull { it.settings is StickyBar }?.let {
                    binding.stickyBar.stickyBar = it.settings as StickyBar
                    @Suppress("UNCHECKED_CAST")
                    binding.stickyBar.conversionElement = it as ConversionElementResponse<out ConversionElement>
                    binding.stickyBar.show()
                }
                // a feedback element asks the reader in its sheet
                elements.firstOrNull { it.settings is FeedbackElement }?.let {
                    @Suppress("UNCHECKED_CAST")
                    FeedbackBottomSheet.newInstance(it as ConversionElementResponse<FeedbackElement>).show(fragments, FeedbackBottomSheet.TAG)
                }
            }
            // the app came back to the foreground: a session may have ended meanwhile
            26 -> if ((value as Int) > 1) viewModel.refreshUser(false)
            // Passes the gallery data, department and article id of the event to the gallery
            // destination.
            27 -> (value as UserInteractionEvent.NavigateToGallery).let {
                navigate(MainGraphDirections.actionGlobalGalleryFragment(it.galleryData, it.department, it.articleId))
            }
            // the served config asks this version to update
            28 -> if (value == true) navigate(MainGraphDirections.actionGlobalUpdateAvailableDialog())
            // the signed-in user's profile, in its sheet
            29 -> ProfileView.newInstance(viewModel.user.value, activity.get())
                .show(activity.supportFragmentManager, ProfileView.TAG)
            // the menu's or the profile sheet's settings entry
            30 -> navigate(MainGraphDirections.actionGlobalSettingsGraph())
            // the sticky bar's close button
            31 -> binding.stickyBar.hide()
            // Opens the subscription screen with a null argument.
            32 -> navigate(MainGraphDirections.actionGlobalSubscriptionFragment(null))
        }
    }
}

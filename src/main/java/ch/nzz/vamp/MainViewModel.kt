/*
 * Holds the app-wide state that the main activity and its screens observe, and turns their calls
 * into LiveData values and one-shot events. Start-up runs on an IO coroutine in a fixed order: the
 * app config, then profile initialization and the session check, which publish the user,
 * municipality, region, bookmarks and read articles, then the navigation tree with the onboarding
 * flag, then the forced-update flag. Loaders report progress through one shared status value
 * (LOADING, IDLE, ERROR) and failures through one error value. Navigation and media-player
 * requests go into a single UserInteractionEvent stream, and filtered mediators split it by event
 * type for each observer. Methods that call setValue must run on the main thread, while the
 * coroutine paths use postValue.
 */
package ch.nzz.vamp

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import androidx.lifecycle.MediatorLiveData
import androidx.navigation.NavDirections
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import ch.nzz.vamp.data.model.ProfileProvider
import ch.nzz.vamp.data.model.AnchorDeepLink
import ch.nzz.vamp.data.model.SettingsDeepLink
import data.PreferencesStore
import main.LifecycleStateEvent
import main.StartScreen
import org.koin.java.KoinJavaComponent
import profileservice.ProfileService
import push.PushNotificationEvent
import startup.AppFeatures
import startup.DefaultAppFeatures
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import ch.nzz.vamp.config.CustomerConfigurator
import ch.nzz.vamp.data.domain.BaumManager
import ch.nzz.vamp.data.domain.BookmarkManager
import ch.nzz.vamp.data.domain.ThunderManager
import ch.nzz.vamp.data.domain.UserManager
import ch.nzz.vamp.data.domain.tracking.MunicipalityTrackingObjectFactory
import ch.nzz.vamp.data.gson.GsonProvider
import ch.nzz.vamp.data.model.AnonymousUser
import ch.nzz.vamp.data.model.AuthenticatedUser
import ch.nzz.vamp.data.model.ConversionElement
import ch.nzz.vamp.data.model.ConversionElementResponse
import ch.nzz.vamp.data.model.CountryModel
import ch.nzz.vamp.data.model.GalleryData
import ch.nzz.vamp.data.model.Municipalities
import ch.nzz.vamp.data.model.NavigationTree
import ch.nzz.vamp.data.model.NotificationActionType
import ch.nzz.vamp.data.model.NotificationElement
import ch.nzz.vamp.data.model.NotificationResponse
import ch.nzz.vamp.data.model.Region
import ch.nzz.vamp.data.model.User
import ch.nzz.vamp.data.repository.AppPreferencesRepository
import ch.nzz.vamp.data.repository.ConfigRepository
import ch.nzz.vamp.data.repository.ProfileManager
import ch.nzz.vamp.exception.SessionExpiredException
import ch.nzz.vamp.objects.DocType
import ch.nzz.vamp.objects.Status
import ch.nzz.vamp.objects.ThunderElement
import ch.nzz.vamp.objects.UserProperty
import ch.nzz.vamp.presentation.ui.common.SingleEvent
import ch.nzz.vamp.presentation.ui.webview.Metadata
import ch.nzz.vamp.presentation.ui.webview.NavigationPayload
import ch.nzz.vamp.presentation.ui.webview.ThunderResultHost
import ch.nzz.vamp.subdepartment.URLType
import ch.nzz.vamp.tracking.TrackingManager
import ch.nzz.vamp.utils.Performance
import ch.nzz.vamp.views.SnackbarData
import com.prirovan.connector.sdk.datamodel.Session
import com.prirovan.connector.sdk.remoting.WebServiceException
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.gson.Gson
import java.net.HttpURLConnection
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * The Application passed to AndroidViewModel serves every getApplication() call below: profile
 * initialization, anonymous user lookup, the connectivity service, string lookup, features and
 * starting activities from outside an activity.
 */
class MainViewModel(
    application: Application,
    private val configRepository: ConfigRepository,
    private val customerConfigurator: CustomerConfigurator,
    private val profileManager: ProfileManager,
    private val userManager: UserManager,
    private val thunderManager: ThunderManager,
    private val appPreferencesRepository: AppPreferencesRepository,
    private val baumService: BaumManager,
    private val bookmarkManager: BookmarkManager,
    private val trackingManager: TrackingManager,
    private val gsonProvider: GsonProvider
) : AndroidViewModel(application) {


    /**
     * Shared loading state. LOADING is posted when a load starts, IDLE when it ends normally or is
     * cancelled, and ERROR when a step fails. Several coroutines write it, so whichever post
     * arrives last decides what the screen shows.
     */
    private val statusFactory by lazy { MutableLiveData<Status>() }

    /**
     * Failures for the screens to report; most catch blocks post here together with an IDLE or
     * ERROR status.
     */
    private val errorFactory by lazy { MutableLiveData<Throwable>() }

    /**
     * The one stream for every UserInteractionEvent. The filtered mediators further down read from
     * it, so a new event type only reaches its observer if one of those filters passes it on.
     */
    private val userInteractionFactory by lazy { MutableLiveData<SingleEvent<UserInteractionEvent>>() }

    /**
     * True when fetchBaum decided onboarding should be shown; onboardingRequests and
     * onboardingEvent pass on only the true values.
     */
    private val onboardingFactory by lazy { MutableLiveData<Boolean>() }

    /**
     * Current user. The session and anonymous loaders set it and confirmCountry replaces it, and
     * pager builds, the login result, loggedOut and signedInUser all derive from it.
     */
    private val userFactory by lazy { MutableLiveData<User>() }
    /**
     * Municipality and region as published; the loaders may post null here when nothing is chosen.
     */
    private val gemeindeFactory by lazy { MutableLiveData<Municipalities.GemeindeItem>() }
    private val regionFactory by lazy { MutableLiveData<Region>() }

    private val _thunderEvent by lazy { MutableLiveData<SingleEvent<NotificationResponse>>() }
    /**
     * Assigning the public value reads the lazy at construction, so this LiveData exists as soon
     * as the view model does.
     */
    val thunderEvent: LiveData<SingleEvent<NotificationResponse>> = _thunderEvent

    /**
     * Element responses from getThunderElements; an empty list stands for both a failed load and a
     * reset.
     */
    private val thunderResponseFactory by lazy { MutableLiveData<List<ConversionElementResponse<out ConversionElement>>>() }

    private val navigationTreeFactory by lazy { MutableLiveData<NavigationTree>() }

    /**
     * The article and department URLs the web pages should show, published by setCurrentArticleUrl
     * and setCurrentDepartmentUrl and by their region variants further down.
     */
    private val currentArticleUrlFactory by lazy { MutableLiveData<String>() }

    private val currentDepartmentUrlFactory by lazy { MutableLiveData<String>() }

    /**
     * Bookmark ids of the signed-in user. They are filled from the authenticated user at load,
     * then kept in step by the propagate helpers after each server call succeeds.
     */
    private val bookmarksFactory by lazy { MutableLiveData<List<String>>() }

    /**
     * Ids removed during this run, so screens can unmark them without a reload. Only the propagate
     * helpers change it, and only once it already holds a list.
     */
    private val removedBookmarksFactory by lazy { MutableLiveData<List<String>>() }

    /**
     * Ids of read articles, set by the loaders and extended by addReadArticle.
     */
    private val readArticlesFactory by lazy { MutableLiveData<List<String>>() }

    private val bookmarkEventFactory by lazy { MutableLiveData<SingleEvent<BookmarkEvent>>() }

    private val galleryClosedFactory by lazy { MutableLiveData<SingleEvent<Unit>>() }

    private val snackbarFactory by lazy { MutableLiveData<SingleEvent<SnackbarData>>() }

    /**
     * Posted only by logout, and only when it was asked to show a message.
     */
    private val _logoutSuccess by lazy { MutableLiveData<SingleEvent<Boolean>>() }

    /**
     * Carries the config's forceUpdate flag once for each completed start.
     */
    private val checkForAppUpdatesFactory by lazy { MutableLiveData<SingleEvent<Boolean>>() }

    /**
     * Requests for the host screen, each wrapped once in a SingleEvent. The objects carry no data;
     * the classes carry what the destination needs to open.
     */
    sealed class UserInteractionEvent {

        class ShowGemeindeClicked(
            val forceSelector: Boolean,
            val openingSource: MunicipalityTrackingObjectFactory.MunicipalityTrackingType
        ) : UserInteractionEvent()

        class ShowRegionClicked(
            val forceSelector: Boolean
        ) : UserInteractionEvent()

        class NavigateToLogin(val forceRegwall: Boolean) : UserInteractionEvent()

        class NavigateToSubdepartment(
            val url: String,
            val title: String?,
            val urlType: URLType
        ) : UserInteractionEvent()

        object ShowProfile : UserInteractionEvent()

        object NavigateToSettings : UserInteractionEvent()

        class NavigateToArticlePager(
            val url: String?,
            val payload: NavigationPayload?
        ) : UserInteractionEvent()

        object NavigateToSubscription : UserInteractionEvent()

        class NavigateToGallery(
            val galleryData: GalleryData,
            val articleId: String,
            val department: String
        ) : UserInteractionEvent()

        class CountryChanged(val chToDe: Boolean) : UserInteractionEvent()

        object ShowMediaPlayerBigFragment : UserInteractionEvent()

        object RemoveMediaPlayerBigFragment : UserInteractionEvent()

        object ShowMediaPlayerSmallView : UserInteractionEvent()

        object StopMediaPlayerPlayback : UserInteractionEvent()
    }

    /**
     * Result of a bookmark action. BookmarkAnonymous means the action was refused because no user
     * is logged in.
     */
    sealed class BookmarkEvent {
        class BookmarkedSuccessfully(val id: String) : BookmarkEvent()

        class BookmarkedRemovedSuccessfully(val id: String) : BookmarkEvent()

        object BookmarkAnonymous : BookmarkEvent()
    }

    val status: LiveData<Status> get() = statusFactory

    val user: LiveData<User> get() = userFactory

    val gemeindeItem: LiveData<Municipalities.GemeindeItem> get() = gemeindeFactory

    val currentRegion: LiveData<Region> get() = regionFactory

    val checkForAppUpdates: LiveData<SingleEvent<Boolean>> get() = checkForAppUpdatesFactory

    val thunderResponse: LiveData<List<ConversionElementResponse<out ConversionElement>>> get() = thunderResponseFactory

    val userInteractionEvent: LiveData<SingleEvent<UserInteractionEvent>> get() = userInteractionFactory

    val data: LiveData<NavigationTree> get() = navigationTreeFactory

    val currentArticleUrl: LiveData<String> get() = currentArticleUrlFactory

    val currentDepartamentUrl: LiveData<String> get() = currentDepartmentUrlFactory

    val error: LiveData<Throwable> get() = errorFactory

    val readArticles: LiveData<List<String>> get() = readArticlesFactory

    val removedBookmarks: LiveData<List<String>> get() = removedBookmarksFactory

    val bookmarks: LiveData<List<String>> get() = bookmarksFactory

    val bookmarkEvent: LiveData<SingleEvent<BookmarkEvent>> get() = bookmarkEventFactory

    val snackbarEvent: LiveData<SingleEvent<SnackbarData>> get() = snackbarFactory

    val galleryClosed : LiveData<SingleEvent<Unit>> get() = galleryClosedFactory

    val logoutSuccess: LiveData<SingleEvent<Boolean>> get() = _logoutSuccess

    val onboardingPending: LiveData<Boolean> get() = onboardingFactory

    var payWallOpen = false

    var showingThunderElement = false

    /**
     * The three bookmark methods call this instead of contacting the server when no user is logged
     * in.
     */
    fun bookmarkAnonymous() {
        bookmarkEventFactory.postValue(SingleEvent(BookmarkEvent.BookmarkAnonymous))
    }

    /**
     * Runs the whole start sequence unless force is false and everything is already loaded.
     * Example: after an activity recreation with config, initialized profile, tree and user all
     * present, startApp(force = false) does nothing, while startApp() with the default force =
     * true reloads everything.
     */
    @Suppress("BlockingMethodInNonBlockingContext")
    fun startApp(force: Boolean = true, snackbarData: SnackbarData? = null) {
        // All four must hold for the start to count as restored: config loaded, profile manager
        // initialized, navigation tree and user both published.
        val restored = configRepository.config != null
                && profileManager.isInitialized
                && data.value != null
                && user.value != null
        if (force || !restored) {
            statusFactory.postValue(Status.LOADING)
            // The steps run in this order on IO. fetchBaum relies on the config, which it fetches
            // again if it is missing, and the update check reads the config's forceUpdate. The
            // snackbar is posted only after every earlier step returned. An exception from any
            // step skips the remaining steps and is posted together with an IDLE status.
            viewModelScope.launch(Dispatchers.IO) {
                try {
                    configRepository.fetchAppConfig()
                    initializeProfile()
                    fetchBaum()
                    checkForAppUpdates()
                    showSnackbar(snackbarData)
                } catch (e: Exception) {
                    errorFactory.postValue(e)
                    statusFactory.postValue(Status.IDLE)
                }
            }
        }
    }

    private fun checkForAppUpdates() {
        // A missing config or flag counts as not required. The event is posted after each start,
        // whether its value is true or false.
        val isUpdateRequired = configRepository.config?.forceUpdate ?: false
        checkForAppUpdatesFactory.postValue(SingleEvent(isUpdateRequired))
    }

    /**
     * Initializes the profile manager if needed, then loads the session. A Failed result is
     * retried once: the first failure waits 2000 ms and calls this again with forceRetry = true,
     * and a second failure posts the error with ERROR. A Cancelled result posts its error with
     * IDLE and is not retried.
     */
    private suspend fun initializeProfile(forceRetry: Boolean = false) {
        statusFactory.postValue(Status.LOADING)
        if (profileManager.isInitialized) {
            loadSession()
        } else {
            val response = profileManager.initialize(getApplication())
            when (response) {
                is ProfileManager.ResponseStatus.Success -> {
                    loadSession()
                }
                is ProfileManager.ResponseStatus.Failed -> {
                    if (forceRetry) {
                        errorFactory.postValue(response.e)
                        statusFactory.postValue(Status.ERROR)
                    } else {
                        // Try once again after 2 seconds
                        delay(2000)
                        initializeProfile(forceRetry = true)
                    }
                }
                is ProfileManager.ResponseStatus.Cancelled -> {
                    errorFactory.postValue(response.e)
                    statusFactory.postValue(Status.IDLE)
                }
            }
        }
    }

    /**
     * Picks the user path by login state: a logged-in user gets the session validated and the
     * authenticated profile loaded, and everyone else goes down the anonymous path.
     * setAppStoreCountry runs afterwards in every case, also after a handled session error,
     * because the catch does not rethrow.
     */
    private suspend fun loadSession() {
        if (profileManager.isUserLogged) {

            // Times the session check alone; loading the user is timed separately inside
            // loadAuthenticatedUser.
            val performance =
                Performance(Performance.Event.CHECK_USER_SESSION).start()

            try {
                val c1ConnectorSessionResponse = profileManager.validateSession()
                performance.stop()

                // A null response passes a null session on to getUserInfo.
                loadAuthenticatedUser(c1ConnectorSessionResponse?.session)

            } catch (e: Exception) {
                // An expired session, or a 404 from the web service, is handled by signing the
                // user out locally and starting the profile again. Any other error is only
                // reported, and the user stays as it was.
                if (e is SessionExpiredException) {
                    resetUser(e)
                } else if (e is WebServiceException && e.status == HttpURLConnection.HTTP_NOT_FOUND) {
                    resetUser(e)
                } else {
                    errorFactory.postValue(e)
                    statusFactory.postValue(Status.ERROR)
                }
            }

        } else {
            loadAnonymousUser()
        }
        profileManager.setAppStoreCountry()
    }

    /**
     * Fetches the authenticated user for the session and stores it, its country and its
     * municipality through the user manager. It then publishes municipality, region, bookmarks,
     * read articles, the user and IDLE. A CancellationException ends with IDLE and no error. Any
     * other failure, including getUserInfo returning a different user type so the cast throws,
     * posts the error with ERROR.
     */
    private suspend fun loadAuthenticatedUser(session: Session?) {
        val performance = Performance(Performance.Event.LOAD_USER).start()
        try {
            val authenticatedUser = profileManager.getUserInfo(session) as AuthenticatedUser
            userManager.saveUser(authenticatedUser)

            // Uses the user's defaultCountry when the profile has no country set.
            userManager.saveCountry(
                authenticatedUser.country ?: authenticatedUser.defaultCountry,
                profileManager.isUserLogged
            )

            authenticatedUser.gemeinde?.let {
                userManager.saveGemeindeItem(it, profileManager.isUserLogged)
            }

            // For user logged in, use the municipality available from the user object
            gemeindeFactory.postValue(
                if (authenticatedUser.gemeinde?.id != null) authenticatedUser.gemeinde else null
            )
            // A municipality without an id, or a region without a key, is published as null rather
            // than as a partly filled object.
            regionFactory.postValue(
                if (authenticatedUser.region?.key != null) authenticatedUser.region else null
            )
            // toList copies the collection, so later in-memory changes to the user's bookmarks do
            // not alter this published list.
            bookmarksFactory.postValue(authenticatedUser.bookmarks.toList())
            // A null read-articles list is published as an empty one.
            readArticlesFactory.postValue(authenticatedUser.readArticles?.toList() ?: emptyList())
            userFactory.postValue(authenticatedUser)
            statusFactory.postValue(Status.IDLE)

        } catch (e: CancellationException) {
            statusFactory.postValue(Status.IDLE)
        } catch (e: Exception) {
            errorFactory.postValue(e)
            statusFactory.postValue(Status.ERROR)
        }
        // Runs after either catch as well, so the timing also covers failed loads.
        performance.stop()
    }

    /**
     * With a stored country, builds the anonymous user from stored values without a network call.
     * Otherwise it asks the profile manager for anonymous user info, stores the country and
     * municipality it returns, and publishes them, using the stored region and municipality for
     * any missing parts. If that call throws, the user becomes an anonymous CH user with no
     * municipality or region but with the stored read articles, and the status goes to IDLE, not
     * ERROR.
     */
    private suspend fun loadAnonymousUser() {
        var country = userManager.country
        val gemeinde = userManager.gemeindeItem
        val region = userManager.region

        // A known country means the user was set up before, so everything comes from local
        // storage.
        if (country != CountryModel.UNKNOWN) {
            userFactory.postValue(AnonymousUser(country = country, gemeinde = gemeinde, region = region, readArticles = userManager.getReadArticles(false)))
            regionFactory.postValue(region)
            gemeindeFactory.postValue(gemeinde)
            statusFactory.postValue(Status.IDLE)

        } else {
            val performance = Performance(Performance.Event.ANONYMOUS_USER_INFO_PERFORMANCE).start()
            try {
                val anonymousUser =
                    profileManager.getAnonymousUserInfo(getApplication()) as AnonymousUser?
                if (country == CountryModel.UNKNOWN) {
                    // A null result keeps UNKNOWN, and that value is what gets stored.
                    country = anonymousUser?.country ?: CountryModel.UNKNOWN
                    userManager.saveCountry(country, profileManager.isUserLogged)
                }
                if (anonymousUser?.gemeinde != null) {
                    userManager.saveGemeindeItem(anonymousUser.gemeinde, profileManager.isUserLogged)
                }

                // Fetched values win over stored ones. Example: a fetched region of null with a
                // stored region R publishes R.
                regionFactory.postValue(anonymousUser?.region ?: region)
                gemeindeFactory.postValue(anonymousUser?.gemeinde ?: gemeinde)

                userFactory.postValue(anonymousUser)

                performance.stop()
                statusFactory.postValue(Status.IDLE)

                readArticlesFactory.postValue(anonymousUser?.readArticles ?: emptyList())

            } catch (e: Exception) {
                // Fallback when the anonymous lookup fails: the country is fixed to CH, so the
                // screens still get a user to render.
                userFactory.postValue(AnonymousUser(country = CountryModel.CH, gemeinde = null, region = null, readArticles = userManager.getReadArticles(false)))

                performance.stop()

                statusFactory.postValue(Status.IDLE)
            }
        }
    }

    /**
     * Reloads only the navigation tree and the onboarding flag, off the main thread. A failure
     * posts IDLE so the loading indicator stops.
     */
    fun loadData() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                fetchBaum()
            } catch (e: Exception) {
                errorFactory.postValue(e)
                statusFactory.postValue(Status.IDLE)
            }
        }
    }

    /**
     * Loads the navigation tree, first making sure a config exists, and decides whether onboarding
     * is pending.
     */
    private suspend fun fetchBaum() {
        statusFactory.postValue(Status.LOADING)

        // In case fetchAppConfig did not finish for some reason
        if (configRepository.config == null) {
            configRepository.fetchAppConfig()
        }

        val onBoardingCount = appPreferencesRepository.getIntValue("on_boarding_count", 0)

        val onBoardingSubmitted = appPreferencesRepository.getBooleanValue("on_boarding_submitted", false)

        // Onboarding is pending when the config enables it, it was never submitted and the stored
        // count is below two. Elvis binds tighter than &&, so a missing config flag reads as
        // false. Example: flag true, submitted false and count 1 gives true; the same with count 2
        // gives false.
        val showOnboarding = configRepository.config?.general?.onBoarding
            ?: false && !onBoardingSubmitted && onBoardingCount < 2

        onboardingFactory.postValue(showOnboarding)

        // The tree is published before the status returns to IDLE.
        val loadBaum = baumService.loadBaum()

        navigationTreeFactory.postValue(loadBaum)

        statusFactory.postValue(Status.IDLE)
    }

    /**
     * Fetches the notification for an action type and posts it as a one-shot event together with
     * the target URL. Any failure, including the cast of the settings element, ends the coroutine
     * with no event and no error.
     */
    fun fetchThunderNotification(actionType: NotificationActionType, targetUrl: String? = null) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val response = thunderManager.getNotification(actionType)
                val thunderSettingsNotificationResponse =
                    NotificationResponse(response.settings as NotificationElement, actionType, targetUrl)
                val notificationSingleEvent = SingleEvent(thunderSettingsNotificationResponse)
                _thunderEvent.postValue(notificationSingleEvent)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * A failure publishes an empty list, the same value resetThunderResponse uses, so observers
     * see no elements in both cases.
     */
    fun getThunderElements(thunderElements: Map<String, ThunderElement>) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val thunderResponse = thunderManager.getElements(thunderElements)
                thunderResponseFactory.postValue(thunderResponse)
            } catch (e: Exception) {
                thunderResponseFactory.postValue(emptyList())
            }
        }
    }

    /**
     * Logged-in users go to their profile; everyone else goes to the login screen without forcing
     * the regwall.
     */
    fun userIconClicked() {
        if (profileManager.isUserLogged) {
            showProfile()
        } else {
            navigateToLogin(false)
        }
    }

    /**
     * This method and the navigation methods that follow use setValue, so they must be called on
     * the main thread. Coroutines on IO reach them through withContext(Dispatchers.Main), as
     * logout and resetUser do.
     */
    fun navigateToSubscription() {
        userInteractionFactory.value = SingleEvent(UserInteractionEvent.NavigateToSubscription)
    }

    fun navigateToLogin(regwall: Boolean) {
        // The regwall is forced only when it is asked for and the customer config offers the
        // second login step. Example: regwall true with that option off sends false.
        val forceRegwallValue = regwall && customerConfigurator.forceSecondLoginStepAvailable
        userInteractionFactory.value = SingleEvent(UserInteractionEvent.NavigateToLogin(forceRegwallValue))
    }

    /**
     * The two overloads fill exactly one of url and payload in the event; the other stays null.
     */
    fun navigateToArticlePager(url: String) {
        userInteractionFactory.value = SingleEvent(UserInteractionEvent.NavigateToArticlePager(url, null))
    }

    fun navigateToArticlePager(payload: NavigationPayload) {
        userInteractionFactory.value = SingleEvent(UserInteractionEvent.NavigateToArticlePager(null, payload))
    }

    fun stopMediaPlayerPlayback() {
        userInteractionFactory.value = SingleEvent(UserInteractionEvent.StopMediaPlayerPlayback)
    }

    fun navigateToSettings() {
        userInteractionFactory.value = SingleEvent(UserInteractionEvent.NavigateToSettings)
    }

    /**
     * Carries the title and URL type of the page to open. trackClick, openWebView and
     * openBottomBarSection also end here.
     */
    fun navigateToSubdepartament(
        url: String,
        title: String?,
        urlType: URLType
    ) {
        userInteractionFactory.value =
            SingleEvent(
                UserInteractionEvent.NavigateToSubdepartment(
                    url,
                    title,
                    urlType
                )
            )
    }

    /**
     * The selector requests default to forceSelector = false. showGemeinde also carries the
     * tracking source that names where the selector was opened from.
     */
    fun showRegion(forceSelector: Boolean = false) {
        userInteractionFactory.value =
            SingleEvent(
                UserInteractionEvent.ShowRegionClicked(
                    forceSelector
                )
            )
    }

    fun showGemeinde(
        forceSelector: Boolean = false,
        openingSource: MunicipalityTrackingObjectFactory.MunicipalityTrackingType
    ) {
        userInteractionFactory.value =
            SingleEvent(
                UserInteractionEvent.ShowGemeindeClicked(
                    forceSelector,
                    openingSource
                )
            )
    }

    fun showProfile() {
        userInteractionFactory.value = SingleEvent(UserInteractionEvent.ShowProfile)
    }

    fun navigateToGallery(galleryData: GalleryData, articleId: String, department: String) {
        userInteractionFactory.value =
            SingleEvent(
                UserInteractionEvent.NavigateToGallery(
                    galleryData,
                    articleId,
                    department
                )
            )
    }

    fun showMediaPlayerBigFragment() {
        userInteractionFactory.value = SingleEvent(UserInteractionEvent.ShowMediaPlayerBigFragment)
    }

    fun removeMediaPlayerBigFragment() {
        userInteractionFactory.value = SingleEvent(UserInteractionEvent.RemoveMediaPlayerBigFragment)
    }

    fun showMediaPlayerSmallView() {
        userInteractionFactory.value = SingleEvent(UserInteractionEvent.ShowMediaPlayerSmallView)
    }

    /**
     * Records a read article in storage, in the in-memory user and in the published list. The list
     * is copied before the id is added, so the list object published earlier is not changed. If no
     * list has been published yet, null is posted.
     */
    fun addReadArticle(id: String) {
        val isLogged = profileManager.isUserLogged
        userManager.addReadArticle(id, isLogged)
        this.user.value?.addReadArticle(id)
        readArticlesFactory.postValue(readArticlesFactory.value?.toMutableList()?.also { it.add(id) })
    }

    /**
     * Both URL setters post, so any thread may call them; a null URL is published as it is.
     */
    fun setCurrentArticleUrl(url: String?) {
        currentArticleUrlFactory.postValue(url)
    }

    fun setCurrentDepartmentUrl(url: String?) {
        currentDepartmentUrlFactory.postValue(url)
    }

    /**
     * Signs out on IO. Stopping playback is switched to the main thread because it calls setValue.
     * The method then signs out of the profile manager and the user manager and runs the profile
     * start again. The success event is sent only when showMessage is true. Any failure posts the
     * error with ERROR.
     */
    fun logout(showMessage: Boolean = false) {

        viewModelScope.launch(Dispatchers.IO) {
            try {
                withContext(Dispatchers.Main) {
                    stopMediaPlayerPlayback()
                }
                profileManager.logout()
                userManager.logout()
                initializeProfile()
                Timber.tag("Logout").i("Success")

                if (showMessage) {
                    _logoutSuccess.postValue(SingleEvent(true))
                }

            } catch (e: Exception) {
                errorFactory.postValue(e)
                statusFactory.postValue(Status.ERROR)
            }
        }
    }

    /**
     * Signs out locally after the session check found the login invalid. An exception from the
     * remote logout is ignored so the local sign-out still happens. The original exception is then
     * posted with ERROR, and the profile start runs again.
     */
    private suspend fun resetUser(exception: Exception) {
        withContext(Dispatchers.Main) {
            stopMediaPlayerPlayback()
        }
        try {
            profileManager.logout()
        } catch (e: Exception) {
        }
        userManager.logout()
        errorFactory.postValue(exception)
        statusFactory.postValue(Status.ERROR)
        initializeProfile(false)
        Timber.tag("Logout").i("resetUser, Success")
    }

    // Adds the id to the bookmarks and takes it out of the removed bookmarks
    private fun propagateBookmarkAddition(id: String) {
        // Posts only when a list exists and would change, so an id already in the list is not
        // added twice. Example: bookmarks [a, b] and removed [c]; adding c posts [a, b, c] and
        // removed [].
        bookmarksFactory.value?.takeIf { id !in it }
            ?.also { bookmarksFactory.postValue(it.toMutableList().also { it.add(id) }) }
        removedBookmarksFactory.value?.takeIf { id in it }
            ?.also { removedBookmarksFactory.postValue(removedBookmarksFactory.value?.toMutableList()?.also { it.remove(id) }) }
    }

    // Takes the id out of the bookmarks and adds it to the removed bookmarks
    private fun propagateBookmarkRemoval(id: String) {
        // Mirror of the addition. Example: bookmarks [a, b, c] and removed []; removing c posts
        // [a, b] and [c]. A list that is still null stays null.
        bookmarksFactory.value?.takeIf { id in it }
            ?.also { bookmarksFactory.postValue(bookmarksFactory.value?.toMutableList()?.also { it.remove(id) }) }
        removedBookmarksFactory.value?.takeIf { id !in it }
            ?.also { removedBookmarksFactory.postValue(removedBookmarksFactory.value?.toMutableList()?.also { it.add(id) }) }
    }

    /**
     * Adds the bookmark on the server first; if that throws, the method stops with no local change
     * and no event. After success the in-memory user, the event and the published lists are
     * updated, and errors in those steps are ignored.
     */
    fun addBookmark(id: String) {
        viewModelScope.launch(Dispatchers.IO) {
            if (!profileManager.isUserLogged) { bookmarkAnonymous(); return@launch }
            try {
                profileManager.addBookmark(id)
            } catch (e: Exception) {
                return@launch
            }
            try {
                user.value?.addBookmark(id)
                bookmarkEventFactory.postValue(SingleEvent(BookmarkEvent.BookmarkedSuccessfully(id)))
                propagateBookmarkAddition(id)

            } catch (e: Exception) { }

        }
    }

    /**
     * The in-memory user loses the id before the profile call. The published lists and the removal
     * event change only once that call returns without an exception.
     */
    fun removeBookmark(id: String) {
        viewModelScope.launch(Dispatchers.IO) {
            if (!profileManager.isUserLogged) { bookmarkAnonymous(); return@launch }
            try {
                user.value?.removeBookmark(id)
                profileManager.removeBookmark(id)
            } catch (e: Exception) {
                return@launch
            }
            try {
                propagateBookmarkRemoval(id)
                bookmarkEventFactory.postValue(SingleEvent(BookmarkEvent.BookmarkedRemovedSuccessfully(id)))
            } catch (e: Exception) { }
        }
    }

    /**
     * bookmarkManager returns the new state: true means the article is now bookmarked, false that
     * the bookmark was removed. The local updates and the event follow that result. A failing
     * toggle returns with no change and no event.
     */
    fun toggleBookmark(articleId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            if (!profileManager.isUserLogged) {
                bookmarkAnonymous(); return@launch
            }
            val bookmarked: Boolean
            try {
                bookmarked = bookmarkManager.toggleBookmark(articleId)
            } catch (e: Exception) {
                return@launch
            }
            try {
                if (bookmarked) {
                    user.value?.addBookmark(articleId)
                    propagateBookmarkAddition(articleId)
                    bookmarkEventFactory.postValue(
                        SingleEvent(
                            BookmarkEvent.BookmarkedSuccessfully(
                                articleId
                            )
                        )
                    )
                } else {
                    user.value?.removeBookmark(articleId)
                    propagateBookmarkRemoval(articleId)
                    bookmarkEventFactory.postValue(
                        SingleEvent(
                            BookmarkEvent.BookmarkedRemovedSuccessfully(
                                articleId
                            )
                        )
                    )
                }
            } catch (e: Exception) { }
        }
    }

    fun onGalleryClosed() {
        // postValue lets any thread call this.
        galleryClosedFactory.postValue(SingleEvent(Unit))
    }

    fun resetThunderResponse() {
        // Publishes the empty list, which is also the value for a failed element load.
        thunderResponseFactory.postValue(emptyList())
    }

    /**
     * Runs the paywall tracking first, which returns at once unless its checks pass, then sends
     * the page view to the profile manager on IO. The tracking response or the exception is handed
     * to the host on the main thread. A null host is still tracked but gets no callback.
     */
    fun trackThunderEvent(metadata: Metadata, docType: DocType, host: ThunderResultHost?) {
        trackPaywallEvent(metadata, docType, host)
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val logTag = "TrackThunderEvent"
                Timber.tag(logTag)
                    .i("metadata: ${gsonProvider.gson.toJson(metadata)}, docType: ${docType.toString()}")
                val trackEventResponse = profileManager.trackEvent(metadata, docType)
                withContext(Dispatchers.Main) { host?.onThunderSuccess(trackEventResponse) }

            } catch (ex: Exception) {
                Timber.e(ex)
                withContext(Dispatchers.Main) { host?.onThunderError(exception = ex) }
            }
        }
    }

    /**
     * A page view goes to the paywall service too when the config names Piano as the profile
     * provider: its Composer experience for the page may show a template, ask for the login or
     * name a paywall. The page's host fragment gives the activity and its web view.
     */
    private fun trackPaywallEvent(metadata: Metadata, docType: DocType, host: ThunderResultHost?) {
        // Each guard returns without tracking: a different provider, a host that is not a
        // Fragment, or a fragment whose activity is not an AppCompatActivity.
        if (configRepository.profileProvider() != ProfileProvider.Piano) return
        val fragment = host as? Fragment ?: return
        val activity = fragment.activity as? AppCompatActivity ?: return
        // Serializing the web view Metadata and parsing the result as the data model Metadata
        // converts between the two types by JSON field name. Gson leaves unmatched fields at their
        // defaults.
        val pageMetadata = gsonProvider.gson.run { fromJson(toJson(metadata), ch.nzz.vamp.data.model.Metadata::class.java) }
        val payload = ch.nzz.vamp.data.model.NavigationPayload(metadata.nzzId, metadata.title, pageMetadata)
        // viewModelScope runs on the main dispatcher, which the activity and the WebView creation
        // below need. Failures are only logged.
        viewModelScope.launch {
            runCatching {
                // The lambda builds a new WebView from the given page's context. The fragment's
                // own web view is passed last, or null when the fragment has no view.
                paywallManager.trackEvent(activity, payload, docType, false, { page, _ -> WebView(page.requireContext()) },
                    fragment.view?.findViewById(R.id.webview))
            }.onFailure { Timber.tag("Paywall").w(it) }
        }
    }

    /**
     * A null argument does nothing, so startApp can pass its optional snackbar straight through.
     */
    fun showSnackbar(snackbarData: SnackbarData?) {
        snackbarData?.let {
            snackbarFactory.postValue(SingleEvent(snackbarData))
        }
    }

    /**
     * Asks the Play update service for update info and suspends until its Task completes; a failed
     * Task is rethrown here. The result is true only for UPDATE_AVAILABLE, so for example a
     * developer-triggered update already in progress gives false.
     */
    suspend fun updateAvailable(context: Context): Boolean {
        val appUpdateManager = AppUpdateManagerFactory.create(context)
        val appUpdateInfoTask = appUpdateManager.appUpdateInfo

        val appUpdateInfo = suspendCancellableCoroutine<AppUpdateInfo?> {
            // The empty onCancellation block means nothing extra happens if the coroutine was
            // cancelled before the result arrived.
            appUpdateInfoTask.addOnSuccessListener { appUpdateInfo -> it.resume(appUpdateInfo){} }
            appUpdateInfoTask.addOnFailureListener { e -> it.resumeWithException(e) }
        }

        return appUpdateInfo?.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
    }

    /**
     * Stores the municipality locally first, so it is kept even when the method returns early and
     * publishes nothing. Otherwise the item is sent to the profile as JSON on IO, then published
     * and tracked with action SET. It is published and tracked when the profile call fails too,
     * with an ERROR status.
     */
    fun updateGemeinde(gemeindeItem: Municipalities.GemeindeItem,
                       trackingType: MunicipalityTrackingObjectFactory.MunicipalityTrackingType) {
        userManager.saveGemeindeItem(gemeindeItem, profileManager.isUserLogged)
        // Stops before any network work when the application context is missing or the profile
        // manager is not initialized.
        if (getApplication<Application>().applicationContext == null || !profileManager.isInitialized) {
            return
        }
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val gemeindeSerialized = Gson().toJson(gemeindeItem)
                profileManager.setUserProperty(UserProperty.GEMEINDE, gemeindeSerialized)
                statusFactory.postValue(Status.IDLE)
            } catch (e: Exception) {
                statusFactory.postValue(Status.ERROR)
                gemeindeFactory.postValue(gemeindeItem)
            }
            gemeindeFactory.postValue(gemeindeItem)
            trackingManager.municipalityChange(MunicipalityTrackingObjectFactory.MunicipalityAction.SET, trackingType, gemeindeItem.name)
        }
    }

    fun updateRegion(region: Region) {
        userManager.saveRegion(region, profileManager.isUserLogged)
        if (!profileManager.isInitialized) { return }
        region.key?.let { key ->
            viewModelScope.launch(Dispatchers.IO) {
                try {
                    val regionKey = key.uppercase(Locale.US)
                    profileManager.setUserProperty(UserProperty.REGION, regionKey)
                    statusFactory.postValue(Status.IDLE)
                    regionFactory.postValue(region)
                } catch (e: Exception) {
                    statusFactory.postValue(Status.ERROR)
                    regionFactory.postValue(region)
                }
            }
        } ?: kotlin.run { regionFactory.postValue(region) }

        // The region is set on the live user object and not reposted, so observers of user get no
        // new value from this step.
        val userValue = user.value
        if (userValue is AuthenticatedUser) {
            userValue.region = region
        } else if (userValue is AnonymousUser) {
            userValue.region = region
        }
    }

    // Country
    fun countryChanged(chToDe: Boolean) {
        // chToDe tells the host which way the country switched; setCountry sets it to true only
        // for DE.
        userInteractionFactory.value =
            SingleEvent(UserInteractionEvent.CountryChanged(chToDe))
    }

    @Suppress("BlockingMethodInNonBlockingContext")
    fun confirmCountry(newCountry: CountryModel) {
        // Sends the new country to the profile, switches the municipality provider on the main
        // thread, then publishes a copy of the current user with the new country and reloads the
        // navigation tree. If the current user is neither type, null is posted as the user. Any
        // failure posts the error with ERROR.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                profileManager.setUserProperty(UserProperty.COUNTRY, newCountry.type)
                Timber.tag("SettingsCountry").i("New country: ${newCountry.type}")
                withContext(Dispatchers.Main) {
                    GemeindeProvider.setNewCountry(getApplication(), newCountry)
                }

                // To avoid fetching the profile again we update the User.country in memory
                var updatedUser: User? = (this@MainViewModel.user.value as? AuthenticatedUser?)?.copy(country = newCountry)
                // The authenticated cast is tried first, then the anonymous one. copy leaves the
                // stored object unchanged and gives observers a new instance.
                if (updatedUser == null) {
                    updatedUser = (this@MainViewModel.user.value as? AnonymousUser?)?.copy(
                        country = newCountry
                    )
                }

                userFactory.postValue(updatedUser)
                // loadData starts its own coroutine, so this returns before the tree is reloaded.
                loadData()

            } catch (e: Exception) {
                errorFactory.postValue(e)
                statusFactory.postValue(Status.ERROR)
            }
        }
    }


    // Members read by MainActivity and its listeners

    val features: AppFeatures by lazy { DefaultAppFeatures(getApplication()) }
    /**
     * The repository itself serves as the PreferencesStore.
     */
    val preferencesStore: PreferencesStore get() = appPreferencesRepository
    /**
     * Resolved from Koin on first use; trackPaywallEvent is its only use in this class.
     */
    val paywallManager: ProfileService by lazy { KoinJavaComponent.get(ProfileService::class.java) }
    var isRecreating = false

    /**
     * These aliases return the underlying LiveData objects, so observing either name gives the
     * same values.
     */
    val userState: LiveData<User> get() = user
    val loadingState: LiveData<Status> get() = status
    val errorMessage: LiveData<Throwable> get() = error
    val snackbarMessage: LiveData<SingleEvent<SnackbarData>> get() = snackbarEvent
    val logoutRequest: LiveData<SingleEvent<Boolean>> get() = logoutSuccess
    val bookmarkRequest: LiveData<SingleEvent<BookmarkEvent>> get() = bookmarkEvent
    // the navigation tree is the last part of the configuration that the start loads
    val configState: LiveData<NavigationTree> get() = data
    /**
     * Each interactions() call builds its own mediator over the interaction stream, which passes
     * on only events of the named type.
     */
    val loginRequest = interactions<UserInteractionEvent.NavigateToLogin>()
    val articleNavigation = interactions<UserInteractionEvent.NavigateToArticlePager>()
    val subdepartmentNavigation = interactions<UserInteractionEvent.NavigateToSubdepartment>()
    /**
     * One mediator for the four player events. Membership is checked against those object
     * instances, and any other event leaves the value unchanged.
     */
    val audioPlayerState: LiveData<SingleEvent<UserInteractionEvent>> = MediatorLiveData<SingleEvent<UserInteractionEvent>>().apply {
        val playerEvents = listOf(
            UserInteractionEvent.ShowMediaPlayerSmallView, UserInteractionEvent.ShowMediaPlayerBigFragment,
            UserInteractionEvent.RemoveMediaPlayerBigFragment, UserInteractionEvent.StopMediaPlayerPlayback
        )
        addSource(userInteractionEvent) { if (it.peekContent() in playerEvents) value = it }
    }
    val restartRequest = interactions<UserInteractionEvent.CountryChanged>()
    /**
     * The values from here to the end of this group are written in this class only through
     * openInAppBrowser, openPageEvent, onArticleBarAction and setStartScreen; the rest are set
     * from outside.
     */
    val paywallPlacement = MutableLiveData<SingleEvent<String>>()
    val themeMode = MutableLiveData<Int>()
    val searchNavigation = MutableLiveData<SingleEvent<app.SearchPageRequest>>()
    val floatingToolbarState = MutableLiveData<Boolean>()
    val shareRequest = MutableLiveData<SingleEvent<String>>()
    val activeWebViewTag = MutableLiveData<String>()
    val keyboardRequest = MutableLiveData<SingleEvent<Boolean>>()
    val orientationRequest = MutableLiveData<Int>()
    val deepLinkNavigation = MutableLiveData<SingleEvent<NavDirections>>()
    val screenEvents = MutableLiveData<SingleEvent<LifecycleStateEvent>>()
    val fullscreenState = MutableLiveData<SingleEvent<Boolean>>()
    val fontSizeSelectorVisible = MutableLiveData<Boolean>()
    val inAppBrowserUrl = MutableLiveData<SingleEvent<String>>()
    val bottomBarPromptState = MutableLiveData<Boolean>()
    /**
     * Alias of thunderResponse, so a reset or a failed load empties it as well.
     */
    val stickyBarState: LiveData<List<ConversionElementResponse<out ConversionElement>>> get() = thunderResponse
    val settingsDeepLink = MutableLiveData<SingleEvent<SettingsDeepLink>>()
    val anchorDeepLink = MutableLiveData<SingleEvent<AnchorDeepLink>>()
    val pushNotification = MutableLiveData<SingleEvent<PushNotificationEvent>>()
    val startScreen = MutableLiveData<StartScreen>()
    val galleryNavigation = interactions<UserInteractionEvent.NavigateToGallery>()

    /** Whether the device has a connection, as the connectivity service reports its default network. */
    private val networkState by lazy {
        // Built lazily, so the connectivity service is looked up only on first use.
        val connectivity = getApplication<Application>().getSystemService(ConnectivityManager::class.java)
        object : LiveData<Boolean>() {
            // The callbacks post because the connectivity service calls them off the main thread.
            private val callback = object : ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network) = postValue(true)
                override fun onLost(network: Network) = postValue(false)
            }

            // When the first observer arrives, the current state is set, then the callback is
            // registered. Registration reports an existing default network through onAvailable,
            // which posts true again.
            override fun onActive() {
                value = isOnline()
                connectivity.registerDefaultNetworkCallback(callback)
            }

            // Unregistering when the last observer leaves keeps the callback from staying
            // registered with no one listening.
            override fun onInactive() = connectivity.unregisterNetworkCallback(callback)

            // Reads the deprecated activeNetworkInfo; a missing network counts as offline.
            @Suppress("DEPRECATION")
            fun isOnline() = connectivity.activeNetworkInfo?.isConnected == true
        }
    }

    /**
     * Every caller gets the same lazy LiveData.
     */
    fun networkStatus(): LiveData<Boolean> = networkState

    /**
     * Reads the state directly, without needing an observer.
     */
    fun isOnline() = networkState.isOnline()

    /** The user interaction events of one type, for the observer that handles that type. */
    private inline fun <reified T : UserInteractionEvent> interactions(): LiveData<SingleEvent<T>> =
        MediatorLiveData<SingleEvent<T>>().apply {
            // The check uses the reified T, so the unchecked cast happens only after the event's
            // content is known to be a T.
            addSource(userInteractionEvent) { event ->
                @Suppress("UNCHECKED_CAST")
                if (event.peekContent() is T) value = event as SingleEvent<T>
            }
        }

    /** Loads config, session, user and navigation tree unless they are all there and [force] is false. */
    fun refreshUser(force: Boolean) = startApp(force)

    /**
     * Logs which context asked, then reloads only the navigation tree.
     */
    fun loadHomeData(context: Context) {
        Timber.tag("HomeData").i("reload for ${context.javaClass.simpleName}")
        loadData()
    }

    fun openInAppBrowser(url: String) {
        inAppBrowserUrl.postValue(SingleEvent(url))
    }

    /**
     * accountRemoved only changes the log output; both cases sign out the same way.
     */
    fun signOut(showMessage: Boolean, accountRemoved: Boolean) {
        if (accountRemoved) Timber.tag("Logout").i("Account removed")
        logout(showMessage)
    }

    /**
     * setValue, so main thread only. The cast holds because features is built as
     * DefaultAppFeatures above.
     */
    fun setStartScreen(screen: StartScreen) {
        startScreen.value = screen
        // the prompt introduces the bottom bar on the main screen
        bottomBarPromptState.value = screen == StartScreen.MAIN && (features as DefaultAppFeatures).bottomBarEnabled
    }

    // Members read by HomeFragment and its pages

    /** The home tab last selected, by its pager tag. */
    val tabSelected = MutableLiveData<events.TabSelectedEvent>()

    /** The home content: the navigation tree. */
    val contentData: LiveData<NavigationTree> get() = navigationTreeFactory

    /** Set when the home screen has no content yet: loads whatever of the start is missing. */
    val contentRequest: MutableLiveData<Unit> = object : MutableLiveData<Unit>() {
        // setValue and postValue both end here, so any write also runs startApp(force = false),
        // which reloads only what the start is missing.
        override fun setValue(value: Unit?) {
            super.setValue(value)
            startApp(force = false)
        }
    }

    /** Reloads the home content (the navigation tree). */
    fun refresh(context: Context) = loadHomeData(context)

    /**
     * Created on first access. homeTabRequests reads it, and showScreen writes the tab requests it
     * carries.
     */
    private val homeTabRequestFactory by lazy {
        SingleDelivery<Pair<Int, Boolean>>().apply {
            // A tap on the bottom bar switches to the tab of its destination.
            addSource(bottomBarNavigation) {
                // Destinations not listed fall back to Home without smooth scroll, so that switch
                // is not deferred.
                showScreen(
                    when (it.peekContent()) {
                        viewmodel.BottomBarDestination.Briefing -> main.MainScreenState.Briefing
                        is viewmodel.NewArticlesDestination -> main.MainScreenState.LatestArticles
                        viewmodel.BottomBarDestination.Menu -> main.MainScreenState.Menu
                        viewmodel.BottomBarDestination.Profile -> main.MainScreenState.MeineNzz
                        else -> main.MainScreenState.Home(false)
                    }
                )
            }
        }
    }

    /** Pager builds, with each user: not forced, so an existing pager is kept. */
    val pagerBuildRequests: LiveData<Boolean> by lazy {
        // Emits false for every user value, including the first, so each user change asks for a
        // pager build without forcing one.
        androidx.lifecycle.MediatorLiveData<Boolean>().apply { addSource(user) { value = false } }
    }

    /** Tab switches asked for by showScreen: (tab index, deferred to the next frame). */
    val homeTabRequests: LiveData<Pair<Int, Boolean>> get() = homeTabRequestFactory

    /** After a country change, the home tab of the new country (0 CH, 1 DE). */
    val countryChangeTab: LiveData<Int> by lazy {
        // changesOf skips the value already present, so an old country change is not replayed.
        // When a new interaction arrives, the event is read from the stream's current value.
        // Example: CountryChanged(chToDe = true) gives tab 1, false gives 0, and other events set
        // nothing.
        SingleDelivery<Int>().apply {
            addSource(changesOf(userInteractionEvent)) {
                (userInteractionEvent.value?.peekContent() as? UserInteractionEvent.CountryChanged)?.let {
                    value = if (it.chToDe) 1 else 0
                }
            }
        }
    }

    /** Content refreshes after a logout. */
    val logoutRefreshes: LiveData<Unit> by lazy { changesOf(logoutSuccess) }

    /** Onboarding requests: the navigation tree load found onboarding pending. */
    val onboardingRequests: LiveData<Unit> by lazy {
        SingleDelivery<Unit>().apply {
            // Only a true flag sets a value; false leaves the last value as it was.
            addSource(onboardingPending) { if (it == true) value = Unit }
        }
    }

    /** Content refreshes when the municipality, the region, the user or the bookmarks change. */
    val gemeindeChanges: LiveData<Unit> by lazy { changesOf(gemeindeItem) }
    /**
     * Like gemeindeChanges, each uses changesOf, so the value already loaded does not count and
     * only later updates fire.
     */
    val regionChanges: LiveData<Unit> by lazy { changesOf(currentRegion) }
    val userChanges: LiveData<Unit> by lazy { changesOf(user) }
    val bookmarkChanges: LiveData<Unit> by lazy { changesOf(bookmarks) }

    /**
     * Fires once for each new value of [source] after the first one, so the value a source
     * already holds (or its first load) does not count as a change.
     */
    private fun <T> changesOf(source: LiveData<T>): LiveData<Unit> =
        SingleDelivery<Unit>().apply {
            // The value held at creation is remembered, so the first delivery that addSource makes
            // on activation does not fire.
            var seen: Any? = source.value
            addSource(source) {
                // Compares by identity with !==, so a new object fires even when its content is
                // equal. A null value never fires but replaces seen. Example: the source holds
                // user A; A is redelivered and ignored, then B arrives and fires once.
                if (seen != null && it !== seen) value = Unit
                seen = it
            }
        }

    /**
     * Hands each value to the observers once: an observer registered later (a home view made
     * again) does not get a request that was already handled.
     */
    private class SingleDelivery<T> : androidx.lifecycle.MediatorLiveData<T>() {
        /**
         * One flag for the whole LiveData. Every new value sets it and the first wrapped observer
         * that runs clears it, so each value reaches one observer, once.
         */
        private var pending = false

        override fun setValue(value: T?) {
            pending = true
            super.setValue(value)
        }

        /**
         * Wraps the observer so the replay LiveData gives a newly active observer, such as a
         * rebuilt view, is skipped once the flag has been cleared.
         */
        override fun observe(owner: androidx.lifecycle.LifecycleOwner, observer: androidx.lifecycle.Observer<in T>) {
            super.observe(owner) {
                if (pending) {
                    pending = false
                    observer.onChanged(it)
                }
            }
        }
    }

    private val currentScreenFactory by lazy { MutableLiveData<main.MainScreenState>() }
    private val toolbarTitleFactory by lazy { MutableLiveData<String>() }
    private val navigationItemFactory by lazy { MutableLiveData<main.NavigationItem>() }
    /** Profile and settings requests go on to the host screen as user interactions, search requests as search pages. */
    private val navigationFactory by lazy {
        // Setting this value routes it. Search requests go to openPageEvent, which forwards them
        // to searchNavigation; profile and settings destinations become interaction events;
        // anything else is only stored.
        object : MutableLiveData<SingleEvent<*>>() {
            override fun setValue(value: SingleEvent<*>?) {
                super.setValue(value)
                when (val request = value?.peekContent()) {
                    is main.SearchRequest -> openPageEvent.value = SingleEvent(request)
                    main.ProfileDestination -> showProfile()
                    main.SettingsDestination -> navigateToSettings()
                    else -> {}
                }
            }
        }
    }

    /** The home tab being shown, as reported by the tab itself. */
    val currentScreen: LiveData<main.MainScreenState> get() = currentScreenFactory

    /** The bottom-bar entry of the page being shown. */
    val navigationItem: LiveData<main.NavigationItem> get() = navigationItemFactory

    /** The URL of the MeineNzz tab page being shown. */
    val currentMeineNzzUrl = MutableLiveData<String>()

    /** The MeineNzz tab page that the profile sheet asked for (its position: bookmarks, recently read, recommendations). */
    val meineNzzPageRequest = MutableLiveData<SingleEvent<Int>>()

    /** The name of the MeineNzz tab page being shown (bookmarks, recently read, recommendations). */
    val meineNzzTitle: LiveData<String> by lazy {
        androidx.lifecycle.MediatorLiveData<String>().apply {
            addSource(currentMeineNzzUrl) { url ->
                val pages = configRepository.config?.general?.pages
                // The URL is compared with the three page URLs from the config. A URL that matches
                // none of them leaves the title unchanged.
                val title = when (url) {
                    pages?.merkliste -> R.string.profile_bookmarks
                    pages?.kuerzlichGelesen -> R.string.profile_recently
                    pages?.leseempfehlung -> R.string.profile_recommendation
                    else -> null
                }
                // The string is resolved through the Application each time a matching URL arrives.
                title?.let { value = getApplication<Application>().getString(it) }
            }
        }
    }

    /** The referring element sent with the next page opened from the menu. */
    var referringElement: String? = null

    /**
     * Set by the tab being shown; setValue, so main thread only.
     */
    fun setCurrentScreen(screen: main.MainScreenState) {
        currentScreenFactory.value = screen
    }

    /**
     * Switches the home screen to the tab of [screen]; home and briefing follow the user's country. [deferred]: the
     * switch waits for the next frame, after a home screen built anew has selected its first tab.
     */
    fun showScreen(screen: main.MainScreenState, deferred: Boolean = (screen as? main.MainScreenState.Home)?.smoothScroll ?: false) {
        // Home and briefing each have a CH and a DE position, chosen by the user's language; a
        // missing user counts as CH. Example: a DE user asking for Briefing gets position 3 and a
        // CH user gets 2. The other three screens are at 4, 5 and 6 for both.
        val de = user.value?.getLanguage() == CountryModel.DE.type
        val position = when (screen) {
            is main.MainScreenState.Home -> if (de) 1 else 0
            main.MainScreenState.Briefing -> if (de) 3 else 2
            main.MainScreenState.LatestArticles -> 4
            main.MainScreenState.Menu -> 5
            main.MainScreenState.MeineNzz -> 6
        }
        // The pair goes through SingleDelivery, so each switch is handled by one observer, once.
        homeTabRequestFactory.value = Pair(position, deferred)
    }

    fun toolbarTitle(): LiveData<String> = toolbarTitleFactory

    fun setActiveToolbarTitle(title: String?) {
        // Posted, so the title can come from any thread; a null title is published as it is.
        toolbarTitleFactory.postValue(title)
    }

    fun navigationChange(item: main.NavigationItem) {
        navigationItemFactory.value = item
    }

    fun userData(): LiveData<User> = user

    /** The menu's navigation requests (Event(SearchRequest / ProfileDestination / SettingsDestination)). */
    fun navigation(): MutableLiveData<SingleEvent<*>> = navigationFactory

    /** Login, or registration when [register] is set (both open the login flow). */
    fun showLogin(forceRegwall: Boolean, register: Boolean) {
        // register is only logged; login and registration both send the same login event.
        Timber.tag("Login").i("from menu, register: $register")
        navigateToLogin(forceRegwall)
    }

    /** Opens an absolute URL outside the app. */
    fun openUrl(url: String) {
        try {
            // Started from the application context, which needs FLAG_ACTIVITY_NEW_TASK. A failure,
            // such as no app handling the URL, is posted as an error.
            getApplication<Application>().startActivity(
                android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(url))
                    .addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        } catch (e: Exception) {
            errorFactory.postValue(e)
        }
    }

    /** The app's own paywall (subscription screen). */
    fun showPaywall() = navigateToSubscription()

    fun openArticle(url: String) = navigateToArticlePager(url)

    /**
     * Opens a page of the menu as a department page; [keyword] is its referring element
     * ("origin;home;Startseite;app-menu;name").
     */
    fun trackClick(url: String, name: String, urlType: URLType, keyword: String? = null) {
        // The referring element is stored before navigating, so the page opened next can read it.
        referringElement = keyword
        navigateToSubdepartament(url, name, urlType)
    }

    /** A track started in the audio player (small view or big player shown). */
    val trackChanged: LiveData<SingleEvent<UserInteractionEvent>> by lazy {
        androidx.lifecycle.MediatorLiveData<SingleEvent<UserInteractionEvent>>().apply {
            // Passes on only the two events that show a player.
            addSource(userInteractionEvent) {
                val event = it.peekContent()
                if (event is UserInteractionEvent.ShowMediaPlayerSmallView ||
                    event is UserInteractionEvent.ShowMediaPlayerBigFragment) value = it
            }
        }
    }

    /** The audio playback stopped or its big player was closed. */
    fun playbackChanged(): LiveData<SingleEvent<UserInteractionEvent>> = playbackChangedFactory

    private val playbackChangedFactory by lazy {
        androidx.lifecycle.MediatorLiveData<SingleEvent<UserInteractionEvent>>().apply {
            // Passes on only the events that stop playback or remove the big player.
            addSource(userInteractionEvent) {
                val event = it.peekContent()
                if (event is UserInteractionEvent.StopMediaPlayerPlayback ||
                    event is UserInteractionEvent.RemoveMediaPlayerBigFragment) value = it
            }
        }
    }

    /** Stores the country, on the profile too, and tells the host screen about the switch. */
    fun setCountry(country: CountryModel) {
        // Stores the country locally first. confirmCountry then updates the profile and reloads on
        // IO, while the country-changed event goes out at once through setValue, so this must be
        // called on the main thread.
        userManager.saveCountry(country, profileManager.isUserLogged)
        confirmCountry(country)
        countryChanged(country == CountryModel.DE)
    }

    // Members read by the overlay views

    private val stickyBarDismissedFactory by lazy { MutableLiveData<SingleEvent<Unit>>() }

    private val stickyBarVisibilityFactory by lazy { MutableLiveData<SingleEvent<Unit>>() }

    private val bottomBarNavigationFactory by lazy { MutableLiveData<SingleEvent<viewmodel.BottomBarDestination>>() }

    private val selectedBottomBarItemFactory by lazy { MutableLiveData<viewmodel.SelectedBottomBarItem>() }

    private val mainToolbarUiStateFactory by lazy { MutableLiveData<toolbar.MainToolbarUiState>() }

    private val articleTextZoomFactory by lazy {
        // Starts from the stored text zoom, or 100 percent when none is stored.
        MutableLiveData(appPreferencesRepository.getIntValue("article_text_zoom", 100))
    }

    /** The user closed the sticky bar (close icon or a CTA): the host hides it. */
    val stickyBarDismissed: LiveData<SingleEvent<Unit>> get() = stickyBarDismissedFactory

    /** The sticky bar was shown or hidden, so what sits above it is laid out again. */
    val stickyBarVisibilityChanged: LiveData<SingleEvent<Unit>> get() = stickyBarVisibilityFactory

    /** A tap on the main bottom bar: where the host navigates. */
    val bottomBarNavigation: LiveData<SingleEvent<viewmodel.BottomBarDestination>> get() = bottomBarNavigationFactory

    /** The bottom bar item to select from outside the bar; BottomBarMain clicks it. */
    val selectedBottomBarItem: LiveData<viewmodel.SelectedBottomBarItem> get() = selectedBottomBarItemFactory

    /** Set by BottomBarMain when the selected item is tapped again (e.g. to scroll the screen to the top). */
    val bottomBarReselected by lazy { MutableLiveData<SingleEvent<Unit>>() }

    /** The main toolbar's title and visibility, which the floating toolbar follows. */
    val mainToolbarUiState: LiveData<toolbar.MainToolbarUiState> get() = mainToolbarUiStateFactory

    /** The article font size picked in FontSizeSelector, as the web views' text zoom in percent. */
    val articleTextZoom: LiveData<Int> get() = articleTextZoomFactory

    fun onStickyBarDismissed() {
        stickyBarDismissedFactory.value = SingleEvent(Unit)
    }

    fun onStickyBarVisibilityChanged() {
        stickyBarVisibilityFactory.value = SingleEvent(Unit)
    }

    fun onBottomBarDestinationSelected(destination: viewmodel.BottomBarDestination) {
        // setValue, so main thread only. homeTabRequestFactory, once created, also maps each tap
        // to a home tab.
        bottomBarNavigationFactory.value = SingleEvent(destination)
    }

    fun selectBottomBarItem(item: viewmodel.SelectedBottomBarItem) {
        // Both of these post, so any thread may call them.
        selectedBottomBarItemFactory.postValue(item)
    }

    fun setMainToolbarUiState(title: String?, visible: Boolean) {
        mainToolbarUiStateFactory.postValue(toolbar.MainToolbarUiState(title, visible))
    }

    fun onFontSizeSelected(textZoom: Int) {
        // Stored before it is published, so the zoom survives a restart. Example: picking 130
        // stores 130 and publishes 130.
        appPreferencesRepository.putIntValue("article_text_zoom", textZoom)
        articleTextZoomFactory.value = textZoom
    }

    // Members read by the CH Media home

    private val drawerOpenFactory by lazy { MutableLiveData<SingleEvent<Unit>>() }
    private val tabSelectionFactory by lazy { MutableLiveData<String>() }
    private val searchFactory by lazy { MutableLiveData<String>() }
    private val sideMenuActionFactory by lazy { MutableLiveData<ch.nzz.vamp.objects.Action>() }
    private val themesFactory by lazy { MutableLiveData<SingleEvent<Unit>>() }
    private val trackingFactory by lazy { MutableLiveData<SingleEvent<Unit>>() }

    /** The navigation tree the home tabs are built from; null until the start has loaded it. */
    val homeContent: LiveData<NavigationTree> get() = contentData

    /** Setting a value asks for the start data (config, session, user, navigation tree) again. */
    val homeContentRequest: MutableLiveData<Unit> get() = contentRequest

    /** The tabs of the home pager: every container of the slider menu, in order. */
    val navigationItems: LiveData<List<ch.nzz.vamp.data.model.SliderMenu.ContainerItem>> by lazy {
        MediatorLiveData<List<ch.nzz.vamp.data.model.SliderMenu.ContainerItem>>().apply {
            // Rebuilt from every new navigation tree; the containers are flattened into one list,
            // in order.
            addSource(data) { tree -> value = tree.sliderMenu.containers.flatten() }
        }
    }

    /**
     * Aliases of scrollToTop, which carries a URL, and of reloadEvent.
     */
    val scrollToTopEvent: LiveData<String> get() = scrollToTop
    val refreshEvent: LiveData<SingleEvent<Unit>> get() = reloadEvent

    /** Fires only when the start found onboarding still to do. */
    val onboardingEvent: LiveData<Boolean> by lazy {
        MediatorLiveData<Boolean>().apply {
            // Only a true flag sets a value, so observers never see false here.
            addSource(onboardingPending) { pending -> if (pending) value = true }
        }
    }

    val drawerOpenEvent: LiveData<SingleEvent<Unit>> get() = drawerOpenFactory
    val tabSelectionEvent: LiveData<String> get() = tabSelectionFactory
    val searchEvent: LiveData<String> get() = searchFactory
    val sideMenuActionEvent: LiveData<ch.nzz.vamp.objects.Action> get() = sideMenuActionFactory
    val themesEvent: LiveData<SingleEvent<Unit>> get() = themesFactory
    val trackingEvent: LiveData<SingleEvent<Unit>> get() = trackingFactory

    /** Set to a profile or settings destination; the matching screen is opened. */
    val navigationEvent: MutableLiveData<SingleEvent<Any>> by lazy {
        // Works like navigationFactory without the search case: profile and settings destinations
        // become interaction events, and other values are only stored.
        object : MutableLiveData<SingleEvent<Any>>() {
            override fun setValue(value: SingleEvent<Any>?) {
                super.setValue(value)
                when (value?.peekContent()) {
                    main.ProfileDestination -> showProfile()
                    main.SettingsDestination -> navigateToSettings()
                }
            }
        }
    }

    fun loadContent(context: Context) = loadHomeData(context)

    /**
     * These setters use setValue, so they must be called on the main thread.
     */
    fun openDrawer() {
        drawerOpenFactory.value = SingleEvent(Unit)
    }

    fun selectHomeTab(url: String) {
        tabSelectionFactory.value = url
    }

    fun search(query: String) {
        searchFactory.value = query
    }

    fun onSideMenuAction(action: ch.nzz.vamp.objects.Action) {
        sideMenuActionFactory.value = action
    }

    fun showThemes() {
        themesFactory.value = SingleEvent(Unit)
    }

    fun requestTracking() {
        trackingFactory.value = SingleEvent(Unit)
    }

    /** A section of the tabbed bottom bar, by the id of its item. */
    fun openBottomBarSection(itemId: Int) {
        // The municipality and region items open their selectors. The reporter and e-paper items
        // open generic subdepartment pages whose URLs UrlUtils builds from a tag. The reporter
        // item does nothing when the config has no such page, and unknown ids do nothing.
        when (itemId) {
            R.id.bottomBarMunicipality -> showGemeinde(false, MunicipalityTrackingObjectFactory.MunicipalityTrackingType.PAGE)
            R.id.bottomBarRegion -> showRegion()
            R.id.bottomBarReporter -> configRepository.config?.general?.pages?.leserReporter?.let {
                navigateToSubdepartament(urls.UrlUtils.urlForTag(configRepository, it), null, URLType.Generic)
            }
            R.id.bottomBarEPaper -> navigateToSubdepartament(
                urls.UrlUtils.urlForTag(configRepository, ch.nzz.vamp.home.bottombar.BottomBarItemType.EPaper.value), null, URLType.Generic
            )
        }
    }

    /** Links outside the app's pages open in the browser. */
    fun openExternalUrl(url: String) = openInAppBrowser(url)

    fun openSubscription() = navigateToSubscription()

    fun openWebView(url: String, title: String?, urlType: URLType) = navigateToSubdepartament(url, title, urlType)

    fun openLogin(forceRegwall: Boolean, register: Boolean) = showLogin(forceRegwall, register)

    // Members read by the web fragment

    /** Publishes the article url again, for the given region, so article pages reload it. */
    fun setCurrentArticle(url: String, region: Region) {
        // The region is posted together with the URL, so observers reload for that region.
        regionFactory.postValue(region)
        setCurrentArticleUrl(url)
    }

    /** Publishes the department url again, for the given region, so department pages reload it. */
    fun setCurrentDepartment(url: String, region: Region) {
        regionFactory.postValue(region)
        setCurrentDepartmentUrl(url)
    }

    /** The current bookmarks as entries with their article guid; null before any were loaded. */
    val bookmarksArray: List<BookmarkEntry>?
        get() = bookmarks.value?.map { BookmarkEntry(it) }

    /**
     * Wraps one bookmark id. The getter above maps each published id to an entry and gives null
     * while no bookmark list is published.
     */
    class BookmarkEntry(val guid: String)

    // Members read by the search, subdepartment, article pager and audio screens

    private val reloadEventFactory by lazy { MutableLiveData<SingleEvent<Unit>>() }
    private val screenTrackingFactory by lazy { MutableLiveData<SingleEvent<String>>() }
    /**
     * Holds a plain URL rather than a one-shot event, so a screen attached later still sees the
     * last URL.
     */
    private val scrollToTopFactory by lazy { MutableLiveData<String>() }
    private val resetScrollFactory by lazy { MutableLiveData<SingleEvent<Unit>>() }

    /** Fires when the shown pages are to be loaded again; pages then re-send their tracking header. */
    val reloadEvent: LiveData<SingleEvent<Unit>> get() = reloadEventFactory

    /** Fires with the screen name each time a screen view is tracked. */
    val screenTracking: LiveData<SingleEvent<String>> get() = screenTrackingFactory

    /** The url of the page that is to scroll back to its top. */
    val scrollToTop: LiveData<String> get() = scrollToTopFactory

    /** Fires when the pages are to forget their scroll position. */
    val resetScroll: LiveData<SingleEvent<Unit>> get() = resetScrollFactory

    /**
     * These requests post, so any thread may call them.
     */
    fun requestReload() {
        reloadEventFactory.postValue(SingleEvent(Unit))
    }

    fun onScreenTracked(screenName: String) {
        screenTrackingFactory.postValue(SingleEvent(screenName))
    }

    fun requestScrollToTop(url: String) {
        scrollToTopFactory.postValue(url)
    }

    fun requestResetScroll() {
        resetScrollFactory.postValue(SingleEvent(Unit))
    }

    /** Search pages asked for by the search field; each goes on to the host screen as a search navigation. */
    val openPageEvent: MutableLiveData<SingleEvent<app.SearchPageRequest>> by lazy {
        object : MutableLiveData<SingleEvent<app.SearchPageRequest>>() {
            override fun setValue(value: SingleEvent<app.SearchPageRequest>?) {
                super.setValue(value)
                // Each search page set here is also sent on as a new one-shot searchNavigation
                // event; a null value forwards nothing.
                value?.peekContent()?.let { searchNavigation.value = SingleEvent(it) }
            }
        }
    }

    /** Opens the article a search suggestion names. */
    fun navigateTo(payload: ch.nzz.vamp.data.model.NavigationPayload) {
        // A payload without an id opens nothing.
        payload.id?.let { navigateToArticlePager(it) }
    }

    // Members read by the login screens and the profile view

    private val loginResultFactory by lazy {
        // Listens only to later users through changesOf, so the user already loaded at start does
        // not count as a login. Each new AuthenticatedUser instance sends true, and an anonymous
        // one sends nothing.
        MediatorLiveData<SingleEvent<Boolean>>().apply {
            addSource(changesOf(user)) { if (user.value is AuthenticatedUser) value = SingleEvent(true) }
        }
    }

    /** The login flow is over: true once a sign-in brought an authenticated user, false when it was closed without one. */
    fun loginResult(): LiveData<SingleEvent<Boolean>> = loginResultFactory

    fun closeLogin() {
        // setValue, so main thread only. false tells the login observers that the flow was closed.
        loginResultFactory.value = SingleEvent(false)
    }

    /** The user icon or the menu asked for the signed-in user's profile. */
    val profileRequest = interactions<UserInteractionEvent.ShowProfile>()

    // Members read by the settings screens

    /** The menu or the profile sheet asked for the settings. */
    val settingsRequest = interactions<UserInteractionEvent.NavigateToSettings>()

    val userLiveData: LiveData<User> get() = user

    val themeLiveData: LiveData<Int> get() = themeMode

    /** The config's web page credentials, which the account page puts in the profile page's URL. */
    val generalBaum: ch.nzz.vamp.data.model.General.GeneralBaum? get() = configRepository.config?.general?.baum

    /** True once the user is anonymous (signed out). */
    val loggedOut: LiveData<Boolean> by lazy { user.map { it is AnonymousUser } }

    /**
     * SingleDelivery, so the result reaches one observer once and is not replayed when a screen is
     * rebuilt.
     */
    private val accountDeletedFactory by lazy { SingleDelivery<Boolean>() }

    /** The account was deleted at the connector (true) or the deletion failed (false); handed to an observer once. */
    val accountDeleted: LiveData<Boolean> get() = accountDeletedFactory

    /** Deletes the signed-in user's account at the connector, then signs out as for a removed account. */
    fun deleteAccount() {
        // The deletion result is posted before signing out, and signOut then runs logout in its
        // own coroutine without the success message. On failure the error is posted together with
        // false, and no sign-out happens.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                profileManager.deleteAccount()
                Timber.tag("DeleteAccount").i("Success")
                accountDeletedFactory.postValue(true)
                signOut(false, true)
            } catch (e: Exception) {
                errorFactory.postValue(e)
                accountDeletedFactory.postValue(false)
            }
        }
    }

    // Members read by the subscription screens

    /** The app's own paywall was asked for (the menu's subscription entry for the C1 provider). */
    val subscriptionRequest = interactions<UserInteractionEvent.NavigateToSubscription>()

    // Members read by the menu list and the article pager's bar

    /** The signed-in user; null while anonymous (the menu's user and logout rows). */
    val signedInUser: LiveData<AuthenticatedUser?> by lazy { user.map { it as? AuthenticatedUser } }

    /**
     * The bookmark id of the article the pager shows, set through setArticleBarArticle.
     */
    private val articleBarArticleFactory by lazy { MutableLiveData<String>() }

    /** Whether the article that the article pager shows is bookmarked; its bottom bar shows it. */
    val articleBarState: LiveData<Boolean> by lazy {
        MediatorLiveData<Boolean>().apply {
            // Recomputed when either the shown article or the bookmark list changes. Example:
            // article a with bookmarks [a, b] gives true; a null article gives false, and so does
            // a null list.
            val update = { value = articleBarArticleFactory.value in bookmarks.value.orEmpty() }
            addSource(articleBarArticleFactory) { update() }
            addSource(bookmarks) { update() }
        }
    }

    /** The article pager shows the article with this (bookmark) id now. */
    fun setArticleBarArticle(id: String) {
        // setValue, so main thread only.
        articleBarArticleFactory.value = id
    }

    /** A button of the article pager's bar that the view model handles: the font size opens its selector. */
    fun onArticleBarAction(action: viewmodel.ArticleBarAction) {
        when (action) {
            // Only FontSize is handled here; it shows the font size selector through setValue, on
            // the main thread.
            viewmodel.ArticleBarAction.FontSize -> fontSizeSelectorVisible.value = true
        }
    }
}

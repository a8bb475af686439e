/*
 * Implements the app's profile service on top of Piano ID, Piano Composer, Piano's access and
 * conversion APIs, the Play Billing client and the Fenteno paywall SDK. initialize has to run
 * first: it builds the API clients and two Retrofit feature services (bookmarks and recently-read
 * articles, each with its own basic-auth credentials), connects billing, and sets up Piano ID and
 * Composer. Session state is split between the token in pianoCredentialsRepository, the cached
 * user field and the paywall flags showingRegwall and shownModalId, which popPaywalled reads and
 * resets. Login runs from registerForLoginResult through startLoginFlow to the result callback,
 * then pianoTokenAquired and extractUserIdFromToken; validateSession keeps the stored token fresh.
 * Composer experiences started by trackEvent can open the Piano login, a Composer template or a
 * Fenteno paywall through showFentenoPaywall.
 */
package ch.nzz.vamp.data.repository.profile

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.telephony.TelephonyManager
import android.view.View
import android.webkit.WebView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import ch.nzz.mobile.R
import ch.nzz.vamp.MainActivity
import ch.nzz.vamp.VampApp
import ch.nzz.vamp.data.model.CountryModel
import ch.nzz.vamp.data.model.NavigationPayload
import ch.nzz.vamp.data.model.TrackInfo
import ch.nzz.vamp.data.pianoapi.anon.model.TermConversion
import ch.nzz.vamp.data.pianoapi.common.ApiException
import ch.nzz.vamp.data.pianoapi.common.ApiResponse
import ch.nzz.vamp.data.repository.profile.features.FeaturesService
import ch.nzz.vamp.data.repository.profile.features.SaveBookmarkRequest
import ch.nzz.vamp.data.repository.profile.features.SaveReadArticleRequest
import ch.nzz.vamp.objects.DocType
import ch.nzz.vamp.objects.UserProperty
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryRecord
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryPurchaseHistoryParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import config.AppPreferencesManager
import config.ConfigManager
import gson.GsonProvider
import io.piano.android.composer.Composer
import io.piano.android.composer.listeners.ExceptionListener
import io.piano.android.composer.listeners.ExperienceExecuteListener
import io.piano.android.composer.listeners.SetResponseVariableListener
import io.piano.android.composer.listeners.ShowLoginListener
import io.piano.android.composer.listeners.ShowTemplateListener
import io.piano.android.composer.model.DisplayMode
import io.piano.android.composer.model.ExperienceRequest
import io.piano.android.composer.showtemplate.ShowTemplateController
import io.piano.android.id.PianoId
import io.piano.android.id.PianoIdAuthResultContract
import io.piano.android.id.PianoIdClient
import io.piano.android.id.PianoIdException
import io.piano.android.id.google.GoogleOAuthProvider
import io.piano.android.id.models.PianoIdAuthFailureResult
import io.piano.android.id.models.PianoIdAuthSuccessResult
import io.piano.android.id.models.PianoIdToken
import io.piano.android.id.models.PianoUserInfo
import io.piano.android.id.models.PianoUserProfile
import io.fenteno.ext.Attribute
import io.fenteno.ext.LogLevel
import io.fenteno.ext.PLYRunningMode
import io.fenteno.ext.Fenteno
import io.fenteno.google.GoogleStore
import java.io.IOException
import java.io.Serializable
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import network.BasicAuthInterceptor
import okhttp3.OkHttpClient
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import pianoapi.PianoAccessApi
import pianoapi.PianoConversionApi
import pianoclient.PianoApiClient
import profileservice.InitFailure
import profileservice.InitResult
import profileservice.InitSuccess
import profileservice.LoginCallback
import profileservice.PaywallComposerJs
import profileservice.PianoCredentialsRepository
import profileservice.ProfileService
import profileservice.PurchaselyContext
import purchase.PurchaseDetails
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import timber.log.Timber
import tracking.TrackingManager
import tracking.TrackingManagerImpl
import users.UserManager
import util.decodeJwtPayload
import util.normalizeArticleId
import webview.VampWebView

/**
 * Dependencies come in through the constructor. The nullable clients declared below stay null
 * until initialize assigns them, and the methods reach them only through safe calls or an early
 * return.
 */
class PianoProfileService(
    private val configManager: ConfigManager,
    private val pianoCredentialsRepository: PianoCredentialsRepository,
    private val appPreferencesManager: AppPreferencesManager,
    private val userManager: UserManager,
    private val gsonProvider: GsonProvider,
    private val trackingManager: TrackingManager,
) : ProfileService, KoinComponent {

    companion object {
        /**
         * Raw values of the salutation custom field, each a JSON array text with one entry,
         * compared verbatim in setupCustomFieldsForNewUser to pick the configured salutation text.
         */
        const val MALE = "[\"male\"]"
        const val FEMALE = "[\"female\"]"

        // Piano custom fields
        const val ACCOUNT_SALUTATION = "account_salutation"
        /**
         * Holds the resolved salutation text: setupCustomFieldsForNewUser writes it and
         * getUserInfo reads it back into the user.
         */
        const val ACCOUNT_SALUTATION_STR = "salutation_text_TEM"
        /**
         * setUserProperty writes this field as a one-element list, so getUserInfo strips
         * everything but letters and digits when it reads it back.
         */
        const val COUNTRY_PREFERENCE = "account_nzz_countryPref"
        const val APPSTORE_COUNTRY_PREFERENCE = "account_nzz_appStCntry"
        /**
         * The four legal version fields are written only when setupCustomFieldsForNewUser is
         * called with newUser set to true.
         */
        const val LEGAL_NZZ_DAT_VERSION_STR = "legal_nzz_dat_version_str"
        const val LEGAL_NZZ_NUT_VERSION_STR = "legal_nzz_nut_version_str"
        const val LEGAL_NZZ_DAT_VERSION = "legal_nzz_dat_version"
        const val LEGAL_NZZ_NUT_VERSION = "legal_nzz_nut_version"

        /**
         * Conversion API error code that registerPurchaseInPiano turns into a response carrying
         * this same code, instead of returning null.
         */
        const val SUBSCRIPTION_ON_ANOTHER_USER_CODE = 10015

        /**
         * Custom variable key added to Composer requests when the cached user is not signed in but
         * has active subscriptions.
         */
        const val IN_APP_SUB_CUSTOM_VARIABLE = "inAppSub"

        /**
         * One day in seconds (24 * 60 * 60 = 86400). validateSession refreshes the token once its
         * remaining lifetime is no longer above this.
         */
        const val TOKEN_REFRESH_THRESHOLD = 24 * 60 * 60L
    }

    /**
     * Set to true only on the path where the Piano config block exists and all three endpoints are
     * present.
     */
    private var initialized = false

    private var bookmarksService: FeaturesService? = null
    private var recentlyReadService: FeaturesService? = null
    private var pianoIdClient: PianoIdClient? = null
    private var pianoConversionApi: PianoConversionApi? = null
    private var pianoAccessApi: PianoAccessApi? = null
    private var billingClient: BillingClient? = null

    /**
     * Cached result of getUserInfo, returned as-is unless a refresh is requested; logout sets it
     * back to null.
     */
    override var user: User? = null
    /**
     * Set by startLoginFlow and read and reset by popPaywalled to decide whether back navigation
     * should be popped.
     */
    private var showingRegwall: Boolean = false
    /**
     * Template variant id of the Composer template currently shown as a modal, or null when the
     * last template was not modal.
     */
    private var shownModalId: String? = null
    /**
     * Assigned by registerForLoginResult; until then startLoginFlow has no launcher and starts
     * nothing.
     */
    private var activityResultLauncher: ActivityResultLauncher<PianoIdClient.SignInContext>? = null

    /**
     * Order matters: the Piano ID client and Composer are set up last, after the API clients and
     * billing, and only that last step decides between success and failure.
     */
    override suspend fun initialize(context: Context): InitResult {
        // The Fenteno SDK is configured only when an API key exists, but Fenteno.start is called
        // in either case.
        configManager.config?.general?.fenteno?.apiKey?.let {
            Fenteno.Builder(PurchaselyContext(VampApp.instance))
                .apiKey(it)
                .serverUrl(configManager.config?.general?.fenteno?.serverUrl)
                .logLevel(LogLevel.DEBUG)
                .runningMode(PLYRunningMode.Full)
                .stores(listOf(GoogleStore()))
                .build()
        }
        Fenteno.start { _, _ -> }

        // Two separate Piano API clients are built from the same endpoint; a missing endpoint
        // becomes an empty base string.
        pianoConversionApi = PianoApiClient(configManager.config?.piano?.apiEndpoint ?: "").conversionApi
        pianoAccessApi = PianoApiClient(configManager.config?.piano?.apiEndpoint ?: "").accessApi

        // The bookmarks and recently-read services share the features base URL and converter but
        // use different basic-auth credentials, so each gets its own OkHttp client.
        bookmarksService = Retrofit.Builder()
            .baseUrl(configManager.config?.piano?.features?.url ?: "")
            .client(
                OkHttpClient.Builder()
                    .addInterceptor(
                        BasicAuthInterceptor(
                            configManager.config?.piano?.features?.loginBookmarks ?: "",
                            configManager.config?.piano?.features?.passwordBookmarks ?: ""
                        )
                    )
                    .build()
            )
            .addConverterFactory(GsonConverterFactory.create(gsonProvider.gson))
            .build()
            .create(FeaturesService::class.java)

        recentlyReadService = Retrofit.Builder()
            .baseUrl(configManager.config?.piano?.features?.url ?: "")
            .client(
                OkHttpClient.Builder()
                    .addInterceptor(
                        BasicAuthInterceptor(
                            configManager.config?.piano?.features?.loginRecentlyRead ?: "",
                            configManager.config?.piano?.features?.passwordRecentlyRead ?: ""
                        )
                    )
                    .build()
            )
            .addConverterFactory(GsonConverterFactory.create(gsonProvider.gson))
            .build()
            .create(FeaturesService::class.java)

        // Purchase updates and connection state go to the listeners defined at the bottom of the
        // class, both of which ignore their callbacks.
        billingClient = BillingClient.newBuilder(context)
            .enablePendingPurchases()
            .setListener(purchaseUpdateListener)
            .build()
        billingClient?.startConnection(billingClientStateListener)

        // When the Piano block is missing the method returns InitFailure, but a missing endpoint
        // inside the block throws UnsupportedOperationException out of initialize instead.
        configManager.config?.piano?.let { configPiano ->
            val aid = configPiano.aid
            val pianoIdEndpoint = configPiano.pianoIdEndpoint
                ?: throw UnsupportedOperationException("Piano config missing Endpoint")
            val composerEndpoint = configPiano.composerEndpoint
                ?: throw UnsupportedOperationException("Piano config missing Composer Endpoint")
            val composerApiEndpoint = configPiano.composerApiEndpoint
                ?: throw UnsupportedOperationException("Piano config missing API Endpoint")

            // GoogleOAuthProvider adds Google sign-in to the Piano ID client.
            pianoIdClient = PianoId.init(pianoIdEndpoint, aid).with(GoogleOAuthProvider())
            Composer.init(context, aid, Composer.Endpoint(composerEndpoint, composerApiEndpoint))

            initialized = true
            return InitSuccess
        }
        return InitFailure(UnsupportedOperationException("PianoConfigMissing"))
    }

    override fun isInitialized(): Boolean {
        return initialized
    }

    /**
     * Checks only that some credentials are stored; expiry is handled separately by
     * validateSession.
     */
    override fun isUserLogged(): Boolean {
        return pianoCredentialsRepository.get() != null
    }

    /**
     * Resolves the device country as an upper-case ISO 3166 alpha-3 code, stores it as a user
     * custom field, and returns the same value.
     */
    override suspend fun setAppStoreCountry(context: Context): String {
        val country = resolveAppstoreCountry(context)
        setUserProperty(UserProperty.APP_STORE_COUNTRY, country)
        return country
    }

    override suspend fun login(loginTicket: String, userName: String, password: String, remember: Boolean) {

    }

    override suspend fun loginSocial(activity: Activity) {

    }

    override suspend fun migrateSession(context: Context, c1ToPiano: Boolean) {

    }

    override fun onSocialLoginActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

    }

    /**
     * popPaywalled runs first because its guard looks at whether the Fenteno container still
     * has a child.
     */
    override fun closePaywall(activity: AppCompatActivity?) {
        popPaywalled(activity)
        (activity as MainActivity).hideFentenoPaywall()
    }

    /**
     * Does nothing when no token is stored. A failed sign-out throws before clearToken, so the
     * stored token and cached user stay as they were.
     */
    override suspend fun logout(context: Context) {
        val accessToken = pianoCredentialsRepository.get()?.accessToken ?: return
        // Bridges the callback-style sign-out into a suspend call; the continuation resumes with
        // whether the result succeeded.
        val signedOut = suspendCancellableCoroutine<Boolean> { continuation ->
            pianoIdClient?.signOut(accessToken) { continuation.resume(it.isSuccess) }
        }
        if (!signedOut) {
            throw Exception("Logout failed")
        }
        // Clearing the token also removes the user token from Composer, so later experiences are
        // requested anonymously.
        clearToken()
        user = null
    }

    override suspend fun deleteAccount() {

    }

    /**
     * Two paths: without an access token the user is built from the Play purchase history, and
     * with one it is built from Piano ID custom fields, Piano access checks and the recently-read
     * service.
     */
    @Throws(IOException::class)
    override suspend fun getUserInfo(context: Context, refresh: Boolean): User {
        if (!refresh) {
            // With refresh false the cached user is returned even if the session has changed
            // since.
            user?.let { return it }
        }
        val accessToken = pianoCredentialsRepository.get()?.accessToken

        if (accessToken == null) {
            // Without a Piano session the subscriptions come from the Play purchase history
            val purchaseHistory = suspendCancellableCoroutine<List<PurchaseHistoryRecord>?> { continuation ->
                try {
                    // Any exception thrown while starting the query resumes with an empty list; a
                    // null records list from the callback is handled by isNullOrEmpty below.
                    billingClient?.queryPurchaseHistoryAsync(
                        QueryPurchaseHistoryParams.newBuilder()
                            .setProductType(BillingClient.ProductType.SUBS)
                            .build()
                    ) { _, records ->
                        continuation.resume(records)
                    }
                } catch (e: Exception) {
                    continuation.resume(emptyList())
                }
            }
            val purchasedProductIds: List<String> =
                if (!purchaseHistory.isNullOrEmpty()) purchaseHistory.flatMap { it.products } else emptyList()
            // Maps purchased Play product ids to Piano term ids through the configured pianoMap.
            // Example: a history record with product "a" and a map entry with iapId "a" and termId
            // "t1" gives ["t1"]; a matching entry without a termId adds "".
            val termIds = (configManager.config?.general?.inAppPurchase?.pianoMap
                ?.filter { purchasedProductIds.contains(it.iapId) } ?: emptyList())
                .map { it.termId ?: "" }
            // A stored country preference wins over resolving the country from the device.
            val country = appPreferencesManager.preferences.getString("country", null)
                ?: resolveUserCountry(context)

            // An anonymous user has no user id, so the bookmark and read-article methods return
            // early for it.
            return User(
                isUserLogged(),
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                emptyList(),
                emptyList(),
                CountryModel.CH,
                CountryModel.fromValue(country),
                linkedSetOf(),
                linkedSetOf(),
                emptyMap(),
                null,
                userManager.getReadArticles(isUserLogged()).toMutableList(),
                emptyList(),
                termIds,
                null
            ).also { user = it }
        }

        // userInfo is null when no custom fields form id is configured; this call to the client
        // takes no callback and returns the profile directly.
        val userInfo = configManager.config?.piano?.customFieldsFormId?.let { customFieldsFormId ->
            pianoIdClient?.getUserInfo(accessToken, customFieldsFormId)
        }
        // Example: a stored value of ["DE"] becomes DE after the filter; a missing or blank result
        // falls back to the device country below.
        var country: String? = userInfo?.customFields
            ?.find { it.fieldName == COUNTRY_PREFERENCE }?.value
            ?.filter { it.isLetterOrDigit() }

        val salutation: String? = userInfo?.customFields
            ?.find { it.fieldName == ACCOUNT_SALUTATION_STR }?.value

        if (country.isNullOrBlank()) country = resolveUserCountry(context)
        // Each configured resource id costs one access API call; checkAccess turns failures into
        // false, so an unreachable API leaves that resource out.
        val subscribedIds = configManager.config?.piano?.subscriberResourceIds
            ?.filter { checkAccess(it) } ?: emptyList()
        val adfreeIds = configManager.config?.piano?.adFreeResourceIds
            ?.filter { checkAccess(it) } ?: emptyList()
        // Subscriber resource ids come first, followed by the ad-free ones.
        val activeSubscriptions = listOf(*subscribedIds.toTypedArray(), *adfreeIds.toTypedArray())

        // No profile gives null (later stored as an empty list), no stored session uses the
        // locally kept list, and a signed-in user is read page by page from the recently-read
        // service.
        val readArticles: MutableList<String>? = when {
            userInfo == null -> null
            !isUserLogged() -> userManager.getReadArticles(isUserLogged()).toMutableList()
            else -> {
                val articleIds = mutableListOf<String>()
                try {
                    // Page through the read articles until the size reported by the service is covered
                    val pageSize = 10000
                    var page = 0
                    var offset = 0
                    var total = 1
                    while (offset < total) {
                        val response = recentlyReadService?.getReadArticles(userInfo.uid, pageSize, page)
                        total = response?.meta?.size ?: 0
                        offset += pageSize
                        page++
                        articleIds.addAll(response?.data?.map { it.articleId } ?: emptyList())
                    }
                } catch (e: Exception) {
                    // Ids from pages fetched before the failure stay in the list and the locally
                    // kept ids are appended after them.
                    articleIds.addAll(userManager.getReadArticles(isUserLogged()))
                }
                articleIds
            }
        }

        // The last User argument is true unless this field reads "true", compared without regard
        // to case by toBoolean.
        val optOutPer = userInfo?.customFields?.find { it.fieldName == "optout_per" }?.value

        val signedInUser = User(
            isUserLogged(),
            userInfo?.uid,
            userInfo?.email,
            userInfo?.firstName,
            userInfo?.lastName,
            userInfo?.email,
            null,
            salutation,
            accessToken,
            null,
            emptyList(),
            emptyList(),
            CountryModel.CH,
            CountryModel.fromValue(country),
            linkedSetOf(),
            linkedSetOf(),
            emptyMap(),
            null,
            readArticles ?: mutableListOf(),
            activeSubscriptions,
            emptyList(),
            optOutPer?.toBoolean() != true
        )
        // user is assigned before getBookmarks runs because getBookmarks takes the user id from
        // this field; the second assignment adds the bookmarks.
        user = signedInUser
        user = signedInUser.copy(bookmarks = getBookmarks().toMutableSet())
        return user ?: throw Exception("Unexpected error")
    }

    /**
     * Returns the bookmarked article ids in normalized form; no user id or any error gives an
     * empty set, and an id that does not normalize becomes "".
     */
    override suspend fun getBookmarks(): Set<String> {
        return try {
            val userId = user?.userId ?: return mutableSetOf()
            bookmarksService?.getBookmarks(userId)?.data
                ?.map { normalizeArticleId(it.cmsId) ?: "" }
                ?.toSet() ?: mutableSetOf()
        } catch (e: Exception) {
            mutableSetOf()
        }
    }

    /**
     * Sends the id as given; unlike getBookmarks, errors from the service reach the caller.
     */
    override suspend fun addBookmark(articleId: String) {
        val uid = user?.userId ?: return
        bookmarksService?.saveBookmark(SaveBookmarkRequest(uid, articleId))
    }

    /**
     * Two delete calls are sent, one with the "ld." prefix removed and one with the normalized id,
     * so a bookmark saved under either form is removed.
     */
    override suspend fun removeBookmark(articleId: String) {
        val uid = user?.userId ?: return
        bookmarksService?.let {
            it.deleteBookmark(uid, articleId.removePrefix("ld."))
        }
        bookmarksService?.deleteBookmark(uid, normalizeArticleId(articleId) ?: "")
    }

    /**
     * Asks the service about both the raw and the normalized id and returns true if either is
     * bookmarked; no user, an id that does not normalize, or an error gives false.
     */
    override suspend fun isBookmarked(articleId: String): Boolean {
        return try {
            val uid = user?.userId ?: return false
            val normalizedId = normalizeArticleId(articleId) ?: return false
            val bookmarks = bookmarksService?.isBookmarked(uid, articleIds = listOf(articleId, normalizedId))
            bookmarks?.get(articleId) == true || bookmarks?.get(normalizedId) == true
        } catch (e: Exception) {
            false
        }
    }

    override suspend fun addReadArticle(id: String) {
        val uid = user?.userId ?: return
        // The read timestamp is sent in whole seconds: milliseconds divided by 1000.
        recentlyReadService?.saveReadArticle(SaveReadArticleRequest(uid, id, Calendar.getInstance().timeInMillis / 1000L))
    }

    /**
     * Returns without writing when there is no token or form id. The existing custom fields are
     * copied into a fresh PianoUserInfo first, so the put keeps them and only the salutation text
     * (and, for new users, the legal versions) changes.
     */
    override suspend fun setupCustomFieldsForNewUser(context: Context, newUser: Boolean) {
        val accessToken = pianoCredentialsRepository.get()?.accessToken ?: return
        val customFieldsFormId = configManager.config?.piano?.customFieldsFormId ?: return
        val profile = pianoIdClient?.getUserInfo(accessToken, customFieldsFormId)

        val userInfo = PianoUserInfo(customFieldsFormId)
        profile?.customFields?.forEach { customField ->
            userInfo.customField(customField.fieldName, customField.value)
        }

        val salutationField = profile?.customFields?.find { it.fieldName == ACCOUNT_SALUTATION }
        val configSalutation = configManager.config?.piano?.salutation
        // FEMALE and MALE pick the matching configured text; any other value, including a missing
        // field, picks the "other" text.
        val salutation = when (salutationField?.value) {
            FEMALE -> configSalutation?.female
            MALE -> configSalutation?.male
            else -> configSalutation?.other
        }

        userInfo.customField(ACCOUNT_SALUTATION_STR, salutation ?: "")

        if (newUser) {
            val legalOptInVersions = configManager.config?.piano?.legalOptInVersions
            userInfo.customField(LEGAL_NZZ_DAT_VERSION, legalOptInVersions?.legalNzzDatVersion ?: 0)
            userInfo.customField(LEGAL_NZZ_NUT_VERSION, legalOptInVersions?.legalNzzNutVersion ?: 0)
            userInfo.customField(LEGAL_NZZ_DAT_VERSION_STR, legalOptInVersions?.legalNzzDatVersionStr ?: "")
            userInfo.customField(LEGAL_NZZ_NUT_VERSION_STR, legalOptInVersions?.legalNzzNutVersionStr ?: "")
        }
        pianoIdClient?.putUserInfo(accessToken, userInfo)
    }

    /**
     * Asks the Piano access API whether the current token grants the resource. A missing aid or
     * token, a null response or any exception gives false.
     */
    suspend fun checkAccess(rid: String): Boolean {
        val aid = configManager.config?.piano?.aid ?: return false
        val token = pianoCredentialsRepository.get()?.accessToken ?: return false
        return try {
            pianoAccessApi?.access(
                rid,
                aid, null, null, false, token, "piano_id", null
            )?.data?.granted == true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Builds a Composer experience request from the page's Piano metadata and registers listeners
     * for login, template and response-variable events; the returned list is empty on every path.
     */
    override suspend fun trackEvent(
        activity: AppCompatActivity?,
        payload: NavigationPayload,
        docType: DocType,
        isHostMainNavigation: Boolean,
        webViewProvider: (Fragment, String) -> WebView,
        webview: VampWebView?
    ): List<String> {
        if (activity == null) return emptyList()
        val pianoMetadata = payload.metadata?.pianoMetadata ?: return emptyList()

        // Composer expects a list per custom variable, so each value is wrapped in a one-element
        // list.
        var customVariables: Map<String, List<String?>> =
            pianoMetadata.customVariables?.mapValues { listOf(it.value) } ?: emptyMap()

        user?.let { user ->
            if (!user.signedIn && !user.activeSubscriptions.isNullOrEmpty()) {
                // Only the first active subscription is sent under the in-app key.
                customVariables = customVariables.toMutableMap().apply {
                    put(IN_APP_SUB_CUSTOM_VARIABLE, listOf(user.activeSubscriptions?.getOrNull(0) ?: ""))
                }
            }
        }

        val experienceRequest = ExperienceRequest.Builder()
            .tag(pianoMetadata.tags ?: "")
            .url(payload.metadata?.fullUrl ?: payload.metadata?.url ?: "")
            .customVariables(customVariables)
            .contentAuthor(pianoMetadata.contentAuthor)
            .contentCreated(pianoMetadata.contentCreated)
            .contentIsNative(pianoMetadata.contentIsNative)
            .contentSection(pianoMetadata.contentSection)
            .build()

        Composer.getInstance().getExperience(
            experienceRequest,
            listOf(
                ShowLoginListener {
                    // The placement passed is "", so the "menu" shortcut in canShowPaywall never
                    // applies here.
                    if (canShowPaywall(activity, (activity as MainActivity).getCurrentDestinationId(), "")) {
                        startLoginFlow(null, true, false, false, 0)
                    }
                },
                ExperienceExecuteListener {
                    Timber.d("Some message")
                },
                ShowTemplateListener { event ->
                    val eventData = event.eventData
                    // A non-modal template resets the id to null, which affects how popPaywalled
                    // decides whether to pop.
                    shownModalId = if (eventData.displayMode == DisplayMode.MODAL) eventData.templateVariantId else null
                    val controller = ShowTemplateController(event, PaywallComposerJs(this, activity, event))
                    val supportFragmentManager = activity.supportFragmentManager
                    // When the fragment back stack becomes empty, popPaywalled runs. A new
                    // listener is added on each shown template.
                    supportFragmentManager.addOnBackStackChangedListener {
                        if (supportFragmentManager.backStackEntryCount == 0) {
                            popPaywalled(activity)
                        }
                    }
                    controller.show(activity) { _, _ -> null }
                },
                SetResponseVariableListener { event ->
                    val placementId = event.eventData.responseVariables
                        .getOrDefault("fentenoPlacementId", "") as String
                    Timber.tag("Purcahsely response variable").i("placementId: $placementId")
                    if (placementId.isNotEmpty()) {
                        // force is false, so canShowPaywall still decides whether the Fenteno
                        // paywall is shown.
                        showFentenoPaywall(activity, placementId, false)
                    }
                    val featureName = event.eventData.responseVariables.getOrDefault("feature", "") as String
                    // The feature is loaded only when a WebView was passed and the variable is not
                    // blank.
                    if (!featureName.isBlank() && webview != null) {
                        webview.loadFeature(featureName)
                    }
                }
            ),
            ExceptionListener { exception ->
                Timber.e(exception)
            }
        )
        return ArrayList()
    }

    override suspend fun trackAudioEvents(url: String, trackInfo: TrackInfo): List<String> {
        var customVariables: Map<String, List<String?>> =
            trackInfo.trackInfoPiano?.customVariables?.mapValues { listOf(it.value) } ?: emptyMap()
        user?.let { user ->
            if (!user.signedIn && !user.activeSubscriptions.isNullOrEmpty()) {
                customVariables = customVariables.toMutableMap().apply {
                    put(IN_APP_SUB_CUSTOM_VARIABLE, listOf(user.activeSubscriptions?.getOrNull(0) ?: ""))
                }
            }
        }

        // The request URL is the configured audio endpoint with the track's content id appended.
        val experienceRequest = ExperienceRequest.Builder()
            .url(configManager.config?.piano?.audioTrackingEndpoint + trackInfo.trackInfoC1?.contentId)
            .title(trackInfo.title ?: "")
            .tag(trackInfo.trackInfoPiano?.tags ?: "")
            .contentAuthor(trackInfo.trackInfoPiano?.contentAuthor)
            .contentCreated(trackInfo.trackInfoPiano?.contentCreated)
            .contentIsNative(trackInfo.trackInfoPiano?.contentIsNative)
            .contentSection(trackInfo.trackInfoPiano?.contentSection)
            .customVariables(customVariables)
            .build()

        // The continuation is resumed right after the request is sent, without waiting for
        // Composer, so the result is an empty list unless the 3 second timeout hits first, in
        // which case null becomes an empty list.
        val result = suspendCoroutineWithTimeout<List<String>>(3000L) { continuation ->
            Composer.getInstance().getExperience(experienceRequest, emptyList()) { exception ->
                Timber.e(exception)
            }
            continuation.resume(emptyList())
        }
        return result ?: emptyList()
    }

    /**
     * Read-modify-write of Piano custom fields: the current fields are loaded, copied except the
     * target field, and the target is written with the new value.
     */
    override suspend fun setUserProperty(userProperty: UserProperty, value: String) {
        val token = pianoCredentialsRepository.get() ?: return
        val customFieldsFormId = configManager.config?.piano?.customFieldsFormId ?: return
        val getFieldUserInfo = suspendCancellableCoroutine<PianoUserProfile?> { continuation ->
            pianoIdClient?.getUserInfo(token.accessToken, customFieldsFormId) {
                continuation.resume(it.getOrNull())
            }
        }
        val customFields = getFieldUserInfo?.customFields
        // Only COUNTRY and APP_STORE_COUNTRY map to a field; any other property returns before
        // anything is written.
        val preference = when (userProperty) {
            UserProperty.COUNTRY -> COUNTRY_PREFERENCE
            UserProperty.APP_STORE_COUNTRY -> APPSTORE_COUNTRY_PREFERENCE
            else -> return
        }
        val userInfo = PianoUserInfo(customFieldsFormId)
        // The old value of the target field is left out so it is not sent twice.
        customFields?.filter { customField -> customField.fieldName != preference }?.forEach { customField ->
            userInfo.customField(customField.fieldName, customField.value)
        }
        if (userProperty != UserProperty.COUNTRY && userProperty != UserProperty.APP_STORE_COUNTRY) {
            userInfo.customField(preference, value)
        } else {
            // Country fields are written as a one-element list, which is why getUserInfo strips
            // brackets and quotes when reading them.
            userInfo.customField(preference, listOf(value))
        }
        val result = suspendCancellableCoroutine<Result<PianoUserProfile>> { continuation ->
            pianoIdClient?.putUserInfo(token.accessToken, userInfo) { continuation.resume(it) }
        }
        // A failed write throws for the country but not for the app store country.
        if (result.isFailure && userProperty != UserProperty.APP_STORE_COUNTRY) {
            throw Exception("Custom field update failed.")
        }
    }

    /**
     * The "menu" placement is always allowed. Otherwise the activity must be at least STARTED and
     * the current destination must be known (not null or -1) and not one of the listed screens.
     */
    fun canShowPaywall(activity: AppCompatActivity, currentLocation: Int?, placementId: String): Boolean {
        if (placementId == "menu") return true
        if (!activity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) return false

        return !currentLocation.let { it == null || it == -1 || it == R.id.onboardingFragment || it == R.id.homeFragment || it == R.id.briefingFragment || it == R.id.theLatestArticlesFragment || it == R.id.menuFragment || it == R.id.meineNzzFragment || it == R.id.settingsFragment || it == R.id.userSettingsFragment || it == R.id.updateAvailableDialog || it == R.id.notificationPermissionRationaleDialog }
    }

    override fun startLoginFlow(navController: NavController?, showingRegwall: Boolean, isShownModal: Boolean, pushToBackStack: Boolean, contentId: Int) {
        // The flags collapse to one: the regwall state is set when either showingRegwall or
        // pushToBackStack is true.
        startLoginFlow(showingRegwall || pushToBackStack)
    }

    fun popPaywalled(activity: AppCompatActivity?) {
        // Without a regwall or a modal whose id is a configured paywall template, back navigation
        // is popped only while a Fenteno view is attached. When shownModalId is null,
        // contains(null) decides.
        if (!showingRegwall && configManager.config?.piano?.templateIds?.paywall?.contains(shownModalId) != true) {
            if ((activity as MainActivity).binding.fentenoPaywallContainer.childCount == 0) return
        }
        // The home screen is never popped, so the user is not sent back past it.
        val mainActivity = activity as MainActivity
        if (mainActivity.getNavController()?.currentBackStackEntry?.destination?.id != R.id.homeFragment) {
            mainActivity.getNavController()?.popBackStack()
        }
        // Both flags are reset so the next paywall starts from a clean state.
        shownModalId = null
        showingRegwall = false
    }

    /**
     * Reads the "sub" claim from the JWT payload of the access token and uses it as the user id
     * for Fenteno.
     */
    private fun extractUserIdFromToken(token: PianoIdToken) {
        val accessToken = token.accessToken
        JSONObject(accessToken.decodeJwtPayload()).getString("sub")?.let {
            Fenteno.userLogin(it)
            Fenteno.setAttribute(Attribute.MOENGAGE_UNIQUE_ID, it)
            // The token is saved only after Fenteno has been given the user id, so a failed
            // claim read leaves no token stored.
            pianoCredentialsRepository.save(token)
            // Composer receives the token so later experiences are evaluated for the signed-in
            // user.
            Composer.getInstance().userToken(token.accessToken)
        }
    }

    /**
     * registerForActivityResult must run before the activity reaches STARTED, so this has to be
     * called early in the activity's setup for startLoginFlow to work.
     */
    override fun registerForLoginResult(activity: AppCompatActivity?, callback: LoginCallback) {
        activityResultLauncher = activity?.registerForActivityResult(PianoIdAuthResultContract()) {
            // A null result is a cancelled login, handled like a failure without the toast.
            if (it == null) {
                popPaywalled(activity)
            } else when (it) {
                is PianoIdAuthSuccessResult -> {
                    // If the user held Play subscriptions before signing in, each mapped product
                    // is registered with Piano on the IO dispatcher, matching active subscriptions
                    // against term ids.
                    if (!user?.activeSubscriptions.isNullOrEmpty()) {
                        activity.lifecycleScope.launch(Dispatchers.IO) {
                            configManager.config?.general?.inAppPurchase?.pianoMap
                                ?.filter { product -> user?.activeSubscriptions?.contains(product.termId) == true }
                                ?.forEach { product -> product.iapId?.let { iapId -> registerPurchaseInPiano(iapId) } }
                        }
                    }

                    val accessToken = it.token?.accessToken
                    // Stores the new token and sets up Fenteno and Composer before the caller is
                    // told about the success.
                    pianoTokenAquired(accessToken, it.token?.refreshToken)
                    callback.onLoginSuccess(it.isNewUser)
                }
                is PianoIdAuthFailureResult -> {
                    popPaywalled(activity)
                    Toast.makeText(activity, R.string.error_unknown_desc, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * Does nothing when the Piano ID client is missing; the regwall flag is set just before
     * launching sign-in so popPaywalled can read it.
     */
    private fun startLoginFlow(showingRegwall: Boolean) {
        pianoIdClient?.let {
            this.showingRegwall = showingRegwall
            activityResultLauncher?.launch(it.signIn())
        }
    }

    /**
     * Needs both tokens; if reading the token claims fails, the stored token is cleared and the
     * error logged.
     */
    fun pianoTokenAquired(accessToken: String?, refreshToken: String?) {
        if (accessToken == null || refreshToken == null) return
        try {
            extractUserIdFromToken(
                PianoIdToken(
                    accessToken,
                    refreshToken
                )
            )
        } catch (e: Exception) {
            clearToken()
            Timber.e(e)
        }
    }

    /**
     * No-op without stored credentials. Example: with 100000 seconds left (above 86400) the user
     * is reloaded and the token kept; with 3600 seconds left the token is refreshed and saved
     * instead.
     */
    override suspend fun validateSession() {
        val token = pianoCredentialsRepository.get() ?: return
        try {
            val exp = JSONObject(token.accessToken.decodeJwtPayload()).getLong("exp")
            if (exp - System.currentTimeMillis() / 1000L > TOKEN_REFRESH_THRESHOLD) {
                user = getUserInfo(VampApp.instance, true)
                Composer.getInstance().userToken(token.accessToken)
            } else {
                val newToken = pianoIdClient?.refreshToken(token.refreshToken)
                pianoCredentialsRepository.save(newToken)
                Composer.getInstance().userToken(newToken?.accessToken)
            }
        } catch (e: PianoIdException) {
            // Only 400, 401 and 403 responses from the refresh clear the session; other HTTP
            // errors keep the token for a later attempt.
            if (e.cause is HttpException) {
                val code = (e.cause as HttpException).code()
                if (code == 400 || code == 403 || code == 401) {
                    clearToken()
                }
            }
        } catch (e: Exception) {
            // For any other error the session is cleared only if the stored token is already
            // expired; with no stored token the expiry defaults to 0, which counts as expired.
            val expiration = pianoCredentialsRepository.get()?.accessToken?.let { accessToken ->
                JSONObject(accessToken.decodeJwtPayload()).getLong("exp")
            } ?: 0L
            if (expiration - System.currentTimeMillis() / 1000L < 0L) {
                clearToken()
            }
        }
    }

    /**
     * Both the stored credentials and Composer's user token are cleared together.
     */
    private fun clearToken() {
        pianoCredentialsRepository.save(null)
        Composer.getInstance().userToken(null)
    }

    private fun resolveAppstoreCountry(context: Context): String {
        // Converts the two-letter code to an upper-case three-letter code, for example "ch" to
        // "CHE".
        return Locale("", resolveCountry(context)).isO3Country.uppercase()
    }

    /**
     * Tries the network country first, then the SIM country, then the first configured locale;
     * each source is tried only when the previous one gave null, and a null or empty result at the
     * end becomes "ch".
     */
    private fun resolveCountry(context: Context): String {
        var country: String?

        val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?

        country = try { tm?.networkCountryIso } catch (e: Exception) { null }

        if (country == null) {
            country = try { tm?.simCountryIso } catch (e: Exception) { null }
        }

        if (country == null) {
            country = try {
                context.resources.configuration.locales.get(0)
            } catch (e: Exception) {
                null
            }?.country
        }

        return if (country.isNullOrEmpty()) "ch" else country
    }

    private fun resolveUserCountry(context: Context): String {
        val country = resolveCountry(context)
        // Only Switzerland is kept; every other country maps to the DE value, for example "at"
        // gives DE.
        return if (country.uppercase() == CountryModel.CH.type) country.uppercase() else CountryModel.DE.type
    }

    // Payments
    private val purchaseUpdateListener = PurchasesUpdatedListener { _, _ -> }

    /**
     * Setup and disconnect callbacks are empty, so billing connection state is not tracked or
     * retried.
     */
    private var billingClientStateListener: BillingClientStateListener = object : BillingClientStateListener {
        override fun onBillingSetupFinished(billingResult: BillingResult) {}
        override fun onBillingServiceDisconnected() {}
    }

    /**
     * Finds the current Play subscription for the product, optionally reports it to tracking, maps
     * the product to a Piano term and sends a conversion with the purchase data. Each missing
     * piece returns null.
     */
    suspend fun registerPurchaseInPiano(
        productId: String,
        track: Boolean = false,
        mainActivity: MainActivity? = null
    ): ApiResponse<TermConversion>? {
        // Only active subscription purchases are searched, not the purchase history.
        val purchase = suspendCancellableCoroutine<Purchase?> { continuation ->
            billingClient?.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()
            ) { _, purchases ->
                continuation.resume(purchases.find { it.products.contains(productId) })
            }
        } ?: return null

        if (track) {
            // The tracking branch needs the SKU details; when they are missing the method returns
            // null before any conversion is attempted.
            val skuDetails = suspendCancellableCoroutine<SkuDetails?> { continuation ->
                billingClient?.querySkuDetailsAsync(
                    SkuDetailsParams.newBuilder()
                        .setType(BillingClient.SkuType.SUBS)
                        .setSkusList(listOf(productId))
                        .build()
                ) { _, skuDetailsList ->
                    continuation.resume(skuDetailsList?.find { it.sku == productId })
                }
            } ?: return null
            (trackingManager as TrackingManagerImpl).purchaseDetails = PurchaseDetails(purchase, skuDetails)
            (trackingManager as TrackingManagerImpl).track()
        }

        val piano = configManager.config?.piano ?: return null
        val inAppPurchase = configManager.config?.general?.inAppPurchase ?: return null
        // The product must appear in pianoMap with a term id, otherwise no conversion is sent.
        val termId = inAppPurchase.pianoMap?.find { it.iapId == productId }?.termId ?: return null
        val pianoFields = createPianoFields(purchase, productId)
        return try {
            val conversionApi = pianoConversionApi ?: return null
            conversionApi.convert(
                piano.aid,
                termId,
                pianoFields,
                pianoCredentialsRepository.get()?.accessToken,
                "piano_id",
                null
            )
        } catch (exception: ApiException) {
            // A subscription already linked to another user is reported as a response carrying
            // that code, so callers can tell it apart from other failures, which give null.
            if (exception.code == SUBSCRIPTION_ON_ANOTHER_USER_CODE) {
                ApiResponse(
                    SUBSCRIPTION_ON_ANOTHER_USER_CODE,
                    Date(),
                    null,
                    null,
                    null,
                    null,
                    null
                )
            } else {
                null
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Builds the receipt JSON sent with the conversion: the purchase signature at the top level
     * and the purchase data object nested under its own key.
     */
    private fun createPianoFields(purchase: Purchase, productId: String): String {
        val mainJson = JSONObject()
        mainJson.put("INAPP_DATA_SIGNATURE", purchase.signature)
        val inAppPurchaseDataObj = JSONObject()
        inAppPurchaseDataObj.put("autoRenewing", purchase.isAutoRenewing)
        inAppPurchaseDataObj.put("packageName", purchase.packageName)
        inAppPurchaseDataObj.put("productId", productId)
        inAppPurchaseDataObj.put("purchaseToken", purchase.purchaseToken)
        inAppPurchaseDataObj.put("orderId", purchase.orderId)
        mainJson.put("INAPP_PURCHASE_DATA", inAppPurchaseDataObj)

        return mainJson.toString()
    }

    /**
     * Serializable carrier for an event name and its string parameters; the companion holds the
     * event names the app handles.
     */
    class PianoCustomEvent(private val eventName: String, private val params: Map<String, String>) : Serializable {
        companion object {
            const val CLOSE_EVENT = "close-button"
            const val CLOSE_EPAPER = "epaper-close-modal"
            const val LEGAL_OPTINS_UPDATED = "terms-accepted"
        }

        fun getEventName(): String = eventName

        fun getParams(): Map<String, String> = params
    }

    // Returns null when the block does not resume within the timeout
    suspend inline fun <T> suspendCoroutineWithTimeout(
        timeout: Long,
        crossinline block: (CancellableContinuation<T>) -> Unit
    ): T? {
        // finalValue stays null when the timeout cancels the block before it resumes.
        var finalValue: T? = null
        withTimeoutOrNull(timeout) {
            finalValue = suspendCancellableCoroutine { block(it) }
        }
        return finalValue
    }

    /**
     * Creates the Fenteno view for a placement and attaches it hidden; the load callback then
     * shows it or closes the paywall, depending on canShowPaywall unless force is set.
     */
    override fun showFentenoPaywall(activity: AppCompatActivity, placementId: String, force: Boolean) {
        val mainActivity = activity as MainActivity
        // Only one Fenteno paywall is attached at a time.
        if (mainActivity.binding.fentenoPaywallContainer.childCount != 0) return

        val view = Fenteno.presentationViewForPlacement(
            activity,
            placementId,
            null,
            { isLoaded ->
                if (isLoaded && (force || canShowPaywall(activity, mainActivity.getCurrentDestinationId(), placementId))) {
                    mainActivity.binding.fentenoPaywallContainer.getChildAt(0)?.visibility = View.VISIBLE
                } else {
                    closePaywall(activity)
                }
            },
            {
                // The remaining two callbacks close the paywall unconditionally.
                closePaywall(activity)
            },
            { _, _ ->
                closePaywall(activity)
            }
        )
        // The check runs before attaching, so a disallowed screen never gets the view added unless
        // force is set.
        if (!canShowPaywall(activity, mainActivity.getCurrentDestinationId(), placementId) && !force) {
            mainActivity.hideFentenoPaywall()
        } else if (view != null) {
            mainActivity.binding.fentenoPaywallContainer.addView(view)
            // Kept invisible until the load callback makes it visible.
            view.visibility = View.INVISIBLE
            mainActivity.fentenoPlacement = placementId
            // While the paywall is attached, a back press hides it instead of navigating; the
            // callback is stored on the activity so it can be removed later.
            val backPressCallback = object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    mainActivity.hideFentenoPaywall()
                }
            }
            mainActivity.onBackPressedDispatcher.addCallback(mainActivity, backPressCallback)
            mainActivity.backPressCallback = backPressCallback
        }
    }
}

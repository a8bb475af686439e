/*
 * Wraps the C1Connector SDK so the app can start it, sign users in and out, read and write user
 * properties, manage bookmarks and report page views, turning each callback-based SDK call into a
 * suspending call through awaitWebserviceCallback. initialize must run first: it builds the
 * connector from ConfigRepository's config and stores the service id that session creation sends
 * later, and most other methods use c1Connector directly. Results are mirrored into local state: a
 * signed-in AuthenticatedUser is changed and saved through UserManager, while an anonymous user's
 * country, municipality and region are cached in AppPreferencesRepository under "country",
 * "gemeinde_<tenant>" and "region_<tenant>". Country lookups share findCountryAction, which parses
 * the matching user group actions.
 */
package ch.nzz.vamp.data.repository

import android.app.Activity
import android.content.Context
import android.content.Intent

import ch.nzz.vamp.config.FlavorConfigurator
import ch.nzz.vamp.data.domain.UserManager
import ch.nzz.vamp.data.model.AnonymousUser
import ch.nzz.vamp.data.model.AuthenticatedUser
import ch.nzz.vamp.data.model.CountryModel
import ch.nzz.vamp.data.model.Municipalities
import ch.nzz.vamp.data.model.Region
import ch.nzz.vamp.extensions.formatBookmarkId
import ch.nzz.vamp.extensions.isOldArticle
import ch.nzz.vamp.objects.DocType
import ch.nzz.vamp.objects.ThunderElement
import ch.nzz.vamp.objects.TrackStatus
import ch.nzz.vamp.objects.UserProperty
import ch.nzz.vamp.objects.UserStatus
import ch.nzz.vamp.presentation.ui.webview.Metadata
import ch.nzz.vamp.utils.Performance

import com.prirovan.connector.sdk.C1Connector
import com.prirovan.connector.sdk.datamodel.Session
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorFlushEventsResponse
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorGetEntitlementsResponse
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorGetUserMasterDataResponse
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorMatchingUserGroupsResponse
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorSessionResponse
import com.prirovan.connector.sdk.datamodel.responses.C1GetBookmarksResponse
import com.prirovan.connector.sdk.datamodel.responses.C1GetUserReadDocumentsResponse
import com.prirovan.connector.sdk.datamodel.responses.C1UserPropertyResponse
import com.prirovan.connector.sdk.model.C1ConnectorSettings
import com.prirovan.connector.sdk.model.entity.TrackEntity
import com.prirovan.connector.sdk.model.signin.C1ConnectorGoogleProvider
import com.google.gson.Gson

import java.util.concurrent.CancellationException

import timber.log.Timber

/**
 * Uses its collaborators only for config, the tenant name, the current user and two preference
 * stores; it holds no coroutine scope, so each suspending method runs in the caller's coroutine
 * and any exception that is not caught reaches the caller.
 */
class ProfileManager(
    private val configRepository: ConfigRepository,
    private val flavorConfigurator: FlavorConfigurator,
    private val userManager: UserManager,
    private val userPreferencesRepository: UserPreferencesRepository,
    private val appPreferencesRepository: AppPreferencesRepository,
) {
    companion object {
        /**
         * Log tag for the raw connector responses that getUserInfo, trackEvent and validateSession
         * write with Timber.
         */
        const val C1_TAG = "C1"
    }

    /**
     * Assigned only in initialize; reading it earlier throws because it is lateinit, which
     * isInitialized lets callers check first.
     */
    lateinit var c1Connector: C1Connector

    /**
     * Taken from the connector in initialize; loginSocial and onSocialLoginActivityResult throw if
     * they run before that.
     */
    private lateinit var googleProvider: C1ConnectorGoogleProvider
    /**
     * Filled from config in initialize and sent with every service ticket request; stays null
     * until then.
     */
    private var serviceIdAndroid: String? = null

    val isInitialized: Boolean
        get() = ::c1Connector.isInitialized

    /**
     * The short-circuit keeps the userId read away from an uninitialized connector; a null userId
     * means anonymous, and the bookmark and property methods branch or throw on this value.
     */
    val isUserLogged: Boolean
        get() = isInitialized && c1Connector.userId != null

    /**
     * Outcome of initialize: Cancelled wraps a CancellationException from the SDK start, Failed
     * wraps a missing config or any other exception.
     */
    sealed class ResponseStatus {
        object Success : ResponseStatus()
        class Cancelled(val e: Exception) : ResponseStatus()
        class Failed(val e: Exception) : ResponseStatus()
    }

    /**
     * Signs in with credentials and then always opens the service session, with the metric
     * covering both steps; the global session is returned, the service session result is dropped,
     * and a failure in either call propagates.
     */
    private suspend fun createGlobalSession(
        username: String,
        password: String,
        rememberMe: Boolean
    ): Session? {
        val metric = Performance(Performance.Event.C1_CREATE_GLOBAL_SESSION).start()
        val response = awaitWebserviceCallback<C1ConnectorSessionResponse> { callback ->
            c1Connector.createGlobalSession(username, password, rememberMe, callback)
        }
        createServiceSession()
        metric.stop()
        return response.first?.session
    }

    /**
     * Two calls in fixed order: a service ticket for serviceIdAndroid has to exist before the
     * service session is requested. Used after password login and after Google sign-in.
     */
    private suspend fun createServiceSession(): Session? {
        val metric = Performance(Performance.Event.C1_CREATE_SERVICE_TICKET).start()
        awaitWebserviceCallback { callback ->
            c1Connector.createServiceTicket(serviceIdAndroid, callback)
        }
        Timber.tag("VAMP").d("Service ticket creation successful")
        metric.stop()

        val response = awaitWebserviceCallback<C1ConnectorSessionResponse> { callback ->
            c1Connector.createServiceSession(callback)
        }
        Timber.tag("VAMP").d("Service session creation successful")
        return response.first?.session
    }

    /**
     * Falls back from the passive country header to the plain one and then to CH. Example: actions
     * ["country_header:de"] give the CountryModel whose type equals "de" ignoring case; a passive
     * action with an unmatched code, no matching action or a null response all continue down the
     * chain, ending at CH.
     */
    private suspend fun getCountryFromGroups(): CountryModel {
        val metric = Performance(Performance.Event.C1_ANONYMOUS_COUNTRY_FROM_GROUP).start()
        val response = fetchMatchingUserGroups()
        metric.stop()
        return response?.findCountryAction("country_header_passive")?.second
            ?: response?.findCountryAction("country_header")?.second ?: CountryModel.CH
    }

    /**
     * Prefers the COUNTRY tracking property; when that call throws or its value maps to UNKNOWN,
     * the user group headers decide instead.
     */
    private suspend fun getAnonymousUserCountry(): CountryModel? {
        val metric = Performance(Performance.Event.C1_GET_ANONYMOUS_USER_COUNTRY).start()
        val response = try {
            awaitWebserviceCallback<C1UserPropertyResponse> { callback ->
                c1Connector.getUserPropertyForTracking(UserProperty.COUNTRY.key, callback)
            }
        } catch (_: Exception) {
            // A failed property call is not treated as an error here; the group actions supply the
            // country.
            return getCountryFromGroups()
        }
        metric.stop()
        val country = CountryModel.fromValue(response.first?.value)
        if (country != CountryModel.UNKNOWN) {
            return country
        }
        return getCountryFromGroups()
    }

    /**
     * Yields null when the SDK returns no response object; errors from the call propagate.
     */
    private suspend fun fetchMatchingUserGroups(): C1ConnectorMatchingUserGroupsResponse? {
        return awaitWebserviceCallback<C1ConnectorMatchingUserGroupsResponse> { callback ->
            c1Connector.getMatchingUserGroupActions(callback)
        }.first
    }

    // Looks for the first action whose name before the ':' equals the keyword and reads the country after the ':'
    private fun C1ConnectorMatchingUserGroupsResponse.findCountryAction(keyword: String): Pair<String?, CountryModel?> {
        // Both parts are returned: first is the raw code after the ':' (setAppStoreCountry sends
        // it as is), second its CountryModel, or null when no type matches. Example:
        // "country_header_passive:AT" with the keyword "country_header_passive" gives ("AT", the
        // model whose type equals "at" ignoring case, or null).
        var countryValue: String? = null
        var countryModel: CountryModel? = null
        // The prefix is compared for equality, so the keyword "country_header" never matches an
        // action named "country_header_passive:..".
        val matchingAction =
            this.action_groups?.find { it.action.substringBefore(":") == keyword }
        matchingAction?.action?.let {
            val parts = it.split(":")
            // An action without ':' still matches when its whole name equals the keyword, but
            // split then yields one part and both values stay null.
            if (parts.size >= 2) {
                countryValue = parts[1]
                countryModel =
                    CountryModel.values()
                        .find { country -> country.type.equals(countryValue, true) }
            }
        }
        return countryValue to countryModel
    }

    /**
     * Anonymous users get the tracking property and nothing is stored locally; signed-in users get
     * the real property and the value is copied onto the saved AuthenticatedUser.
     */
    suspend fun fetchUserProperty(userProperty: UserProperty, ctx: Context): String? {
        if (!isUserLogged) {
            val response = awaitWebserviceCallback<C1UserPropertyResponse> { callback ->
                c1Connector.getUserPropertyForTracking(userProperty.key, callback)
            }
            return response.first?.value
        }

        val response = awaitWebserviceCallback<C1UserPropertyResponse> { callback ->
            c1Connector.getUserProperty(userProperty.key, callback)
        }
        val info = response.first?.value
        // The local update is best effort: a failure is logged and the fetched value is still
        // returned.
        try {
            val user = userManager.user
            if (user is AuthenticatedUser) {
                // COUNTRY lives in its own field; every other property goes into the properties
                // map, where a null value removes the entry instead of storing null.
                if (userProperty == UserProperty.COUNTRY) {
                    user.country = CountryModel.fromValue(info)
                } else {
                    // Copying and assigning replaces the user's map instead of mutating the
                    // existing one.
                    val props = user.properties.toMutableMap()
                    if (info == null) {
                        props.remove(userProperty)
                    } else {
                        props[userProperty] = info
                    }
                    user.properties = props
                }
                userManager.saveUser(user)
            }
        } catch (e: Exception) {
            Timber.e(e)
        }
        return info
    }

    /**
     * Starts from cached values so a failed remote lookup keeps the last known country,
     * municipality or region, then overwrites each with what the connector returns and writes the
     * non-null results back; the country falls back to CH when neither the cache nor the connector
     * has one.
     */
    suspend fun getAnonymousUserInfo(context: Context): AnonymousUser {
        var country: CountryModel? =
            try {
                val cachedCountry =
                    appPreferencesRepository.getStringValue("country", null)
                CountryModel.values().find { it.type.equals(cachedCountry, true) }
            } catch (_: Exception) {
                null
            }
        var gemeinde: Municipalities.GemeindeItem? =
            try {
                val cachedMunicipality = appPreferencesRepository.getStringValue(
                    "gemeinde_" + flavorConfigurator.getTenantName(), null
                )
                // Gson returns null for a null JSON string and throws on malformed text; both
                // leave the value null.
                Gson().fromJson(cachedMunicipality, Municipalities.GemeindeItem::class.java)
            } catch (_: Exception) {
                null
            }
        var region: Region? =
            try {
                val cachedRegion = appPreferencesRepository.getStringValue(
                    "region_" + flavorConfigurator.getTenantName(), null
                )
                Gson().fromJson(cachedRegion, Region::class.java)
            } catch (_: Exception) {
                null
            }
        val metric = Performance(Performance.Event.C1_GET_ANONYMOUS_USER_INFO).start()
        // Failures are swallowed here and in the next two blocks, so one failed lookup does not
        // stop the others.
        try {
            getAnonymousUserCountry()?.let { country = it }
        } catch (_: Exception) {
        }

        try {
            // A null property value parses to null and replaces the cached municipality for the
            // returned user; only an exception keeps the cached one.
            gemeinde =
                Gson().fromJson(
                    fetchUserProperty(UserProperty.GEMEINDE, context),
                    Municipalities.GemeindeItem::class.java
                )
        } catch (_: Exception) {
        }

        try {
            // The REGION property is fetched inside the predicate, once for each region compared
            // until one key matches ignoring case; no match sets region to null.
            region = configRepository.config?.regions?.regions?.find {
                it.key.equals(
                    fetchUserProperty(UserProperty.REGION, context),
                    true
                )
            }
        } catch (_: Exception) {
        }
        metric.stop()

        // Only non-null results are written back, so a cleared value leaves the earlier cache
        // entry in place.
        country?.let { appPreferencesRepository.putStringValue("country", it.type) }
        gemeinde?.let {
            appPreferencesRepository.putStringValue(
                "gemeinde_" + flavorConfigurator.getTenantName(),
                Gson().toJson(it)
            )
        }
        region?.let {
            appPreferencesRepository.putStringValue(
                "region_" + flavorConfigurator.getTenantName(),
                Gson().toJson(it)
            )
        }
        return AnonymousUser(
            country = country ?: CountryModel.CH,
            gemeinde = gemeinde,
            region = region,
            readArticles = userManager.getReadArticles(false)
        )
    }

    /**
     * Builds the signed-in user from sequential connector calls: master data, entitlements, group
     * actions, properties, bookmarks and read documents. User properties take priority over the
     * municipality and region cached in user preferences, and the cache is rewritten when they
     * differ.
     */
    suspend fun getUserInfo(c1Session: Session?): AuthenticatedUser {
        val metric = Performance(Performance.Event.C1_GET_USER_INFO).start()

        val response = awaitWebserviceCallback<C1ConnectorGetUserMasterDataResponse> { callback ->
            c1Connector.getUserMasterData(callback)
        }

        Timber.tag(C1_TAG).d(response.first.toString())

        val userInfoResponse = awaitWebserviceCallback<C1ConnectorGetEntitlementsResponse> { callback ->
            c1Connector.getEntitlements(callback)
        }
        userInfoResponse.first.entitlements?.forEach {
            Timber.tag(C1_TAG).d(it.toString())
        }

        val matchingUserGroupActions = fetchMatchingUserGroups()
        Timber.tag(C1_TAG).d(matchingUserGroupActions.toString())

        val userPropsResponse = awaitWebserviceCallback<Array<C1UserPropertyResponse>> { callback ->
            c1Connector.getUserProperties(callback)
        }
        userPropsResponse.first?.forEach {
            Timber.tag(C1_TAG).d(it.toString())
        }

        val siteName = configRepository.config?.c1?.siteName
        // Without a configured site name no bookmark request is made and the user gets an empty
        // bookmark set.
        val bookmarkResponse = siteName?.let { site ->
            awaitWebserviceCallback<Array<C1GetBookmarksResponse>> { callback ->
                c1Connector.getBookmarks(site, callback)
            }
        }

        // The read documents request below falls outside the measured span.
        metric.stop()

        val readDocumentsResponse = awaitWebserviceCallback<Array<C1GetUserReadDocumentsResponse>> { callback ->
            c1Connector.getUserReadDocuments(callback)
        }
        val entitlements = userInfoResponse.first.entitlements
        val masterdata = response.first.masterdata
        val bookmarks = bookmarkResponse?.first ?: emptyArray()
        val userProperties = userPropsResponse.first
        val readDocuments = readDocumentsResponse.first ?: emptyArray()
        // country comes from "country_header" and appstoreCountry from the passive one. The
        // returned user's defaultCountry prefers the passive value, while its country holds the
        // COUNTRY user property.
        val country =
            matchingUserGroupActions?.findCountryAction("country_header")?.second ?: CountryModel.CH
        val appstoreCountry =
            matchingUserGroupActions?.findCountryAction("country_header_passive")?.second

        // These cached values come from user preferences, not the anonymous app preferences, and
        // are the fallback when the user has no GEMEINDE or REGION property.
        val gemeinde: Municipalities.GemeindeItem? =
            try {
                val cachedMunicipality = userPreferencesRepository.getStringValue(
                    "gemeinde_" + flavorConfigurator.getTenantName(), null
                )
                Gson().fromJson(cachedMunicipality, Municipalities.GemeindeItem::class.java)
            } catch (_: Exception) {
                null
            }

        val region: Region? =
            try {
                val cachedRegion = userPreferencesRepository.getStringValue(
                    "region_" + flavorConfigurator.getTenantName(), null
                )
                Gson().fromJson(cachedRegion, Region::class.java)
            } catch (_: Exception) {
                null
            }

        var userGemeinde: Municipalities.GemeindeItem? = null
        var userRegion: Region? = null
        var userCountry: CountryModel? = null
        val properties = hashMapOf<UserProperty, String>()
        // Each property is matched to a UserProperty by key; unknown names are skipped, and every
        // known one, COUNTRY, GEMEINDE and REGION included, also goes into the properties map.
        userProperties?.forEach {
            val prop = UserProperty.values().find { p -> it.name == p.key }
            val value = it.value
            when (prop) {
                UserProperty.COUNTRY -> {
                    // Without a case-insensitive match userCountry stays null and the returned
                    // user's country is null; defaultCountry carries the header value separately.
                    userCountry = CountryModel.values().find { p -> p.type.equals(value, true) }
                }

                UserProperty.GEMEINDE -> {
                    userGemeinde = try {
                        Gson().fromJson(value, Municipalities.GemeindeItem::class.java)
                    } catch (_: Exception) {
                        null
                    }
                    // Rewrites the cache only when the parsed value differs from the cached one,
                    // as GemeindeItem's equals decides; an unparsable value is stored as the JSON
                    // text "null".
                    if (userGemeinde != gemeinde) {
                        userPreferencesRepository.putStringValue(
                            "gemeinde_" + flavorConfigurator.getTenantName(),
                            Gson().toJson(userGemeinde)
                        )
                    }
                }

                UserProperty.REGION -> {
                    // The region is looked up in config by key ignoring case, so what gets stored
                    // is the config's Region object, or null when no key matches.
                    userRegion =
                        configRepository.config?.regions?.regions?.find { p -> p.key.equals(value, true) }
                    if (userRegion != region) {
                        userPreferencesRepository.putStringValue(
                            "region_" + flavorConfigurator.getTenantName(),
                            Gson().toJson(userRegion)
                        )
                    }
                }

                else -> {}
            }
            // A repeated property name overwrites the earlier value in the map.
            prop?.let { p ->
                properties[p] = value
            }
        }

        // Missing master data fields and a missing session login become empty strings, and missing
        // lists become empty collections.
        return AuthenticatedUser(
            userId = c1Connector.userId,
            userLogin = c1Session?.user?.login ?: "",
            firstName = masterdata?.first_name ?: "",
            lastName = masterdata?.last_name ?: "",
            email = masterdata?.email ?: "",
            gender = masterdata?.gender ?: "",
            serviceSessionId = c1Connector.userModel.sessionServiceId ?: "",
            trackingId = c1Connector.userModel.trackingId,
            entitlements = entitlements?.map {
                // Each entitlement keeps its store id, entitlement id and element ids; null
                // elements give an empty list.
                AuthenticatedUser.Entitlement(
                    storeId = it.store_id,
                    entitlementId = it.entitlement_id,
                    elements = it.elements?.map { element ->
                        AuthenticatedUser.Entitlement.Element(
                            elementId = element.element_id
                        )
                    } ?: emptyList()
                )
            } ?: emptyList(),
            userActions = matchingUserGroupActions?.action_groups?.map { it.action }
                ?: emptyList(),
            defaultCountry = appstoreCountry ?: country,
            country = userCountry,
            bookmarks = bookmarks.map { it.cms_id.formatBookmarkId() }.toSet(),
            removedBookmarks = emptySet(),
            properties = properties,
            gemeinde = userGemeinde ?: gemeinde,
            region = userRegion ?: region,
            readArticles = readDocuments.map { it.cms_id }
        )
    }

    /**
     * Returns Failed without creating a connector when config is missing; otherwise the connector
     * and the Google provider are assigned before the SDK's own start, so they exist even when
     * that start fails.
     */
    suspend fun initialize(context: Context): ResponseStatus {
        val appConfig =
            configRepository.config
                ?: return ResponseStatus.Failed(Exception("Config not initialized"))

        // Kept for createServiceSession, which sends it with each service ticket request.
        serviceIdAndroid = appConfig.c1.serviceIdAndroid

        val connectorSettings =
            C1ConnectorSettings().apply {
                apiBaseUrl = appConfig.c1.api
                cipBaseUrl = appConfig.c1.cip
                clientKey = appConfig.c1.key
                clientSecret = appConfig.c1.secret
                trackingFlushLimit = 5
                origin = "app"
                enableNetworkSecurityHeader = true
                randomizeDeviceIdOnFirstLaunch = false
                appId = "YOUR_APP_ID"
                storeId = appConfig.c1.storeId
            }

        // The application context keeps the long-lived connector from holding on to a passed
        // Activity.
        c1Connector = C1Connector(context.applicationContext, connectorSettings)
        googleProvider = c1Connector.c1ConnectorGoogleProvider

        val metric = Performance(Performance.Event.C1_INIT).start()
        try {
            awaitWebserviceCallback<Void?> { callback ->
                c1Connector.initialize(callback)
            }
        } catch (e: CancellationException) {
            // CancellationException is caught before the general Exception so a cancelled start is
            // reported as Cancelled and not as Failed; neither early return stops the metric.
            return ResponseStatus.Cancelled(e)
        } catch (e: Exception) {
            return ResponseStatus.Failed(e)
        }
        metric.stop()
        return ResponseStatus.Success
    }

    /**
     * Matches the stored cms_id either as given or after formatBookmarkId, so both id forms are
     * found; throws without a signed-in user or a site name, and a null response counts as not
     * bookmarked.
     */
    suspend fun isBookmarked(articleId: String): Boolean {
        if (!isUserLogged) {
            throw IllegalStateException("User has to be logged in")
        }
        val siteName = configRepository.config?.c1?.siteName
            ?: throw IllegalArgumentException("Missing site name")
        val response = awaitWebserviceCallback<Array<C1GetBookmarksResponse>> { callback ->
            c1Connector.getBookmarks(siteName, callback)
        }
        return response.first?.any {
            it?.cms_id == articleId || it?.cms_id?.formatBookmarkId() == articleId
        } ?: false
    }

    /**
     * A login ticket passed in by the caller is set directly; otherwise a new one is created
     * first. Either way the ticket exists before createGlobalSession, which also opens the service
     * session.
     */
    suspend fun login(
        loginTicket: String? = null,
        userName: String,
        password: String,
        remember: Boolean
    ): Session? {
        if (loginTicket != null) {
            c1Connector.setLoginTicket(loginTicket)
        } else {
            awaitWebserviceCallback { callback ->
                c1Connector.createLoginTicket(callback)
            }
        }
        return createGlobalSession(userName, password, remember)
    }

    /**
     * Throws before any sign-in when config has no Google client id; after the Google sign-in only
     * the service session is created, with no global session step as in password login.
     */
    suspend fun loginSocial(activity: Activity): Session? {
        val googleClientId = configRepository.config?.c1?.googleClientId ?: throw Exception("Google Client Id missing")
        Timber.d("googleClientId: $googleClientId")
        awaitWebserviceCallback { callback ->
            googleProvider.signIn(activity, googleClientId, callback)
        }
        return createServiceSession()
    }

    /**
     * Any SDK failure propagates to the caller; no local user data is changed here.
     */
    suspend fun logout() {
        awaitWebserviceCallback { callback ->
            c1Connector.signOut(callback)
        }
    }

    /** Deletes the signed-in user's account at the connector. */
    suspend fun deleteAccount() {
        awaitWebserviceCallback { callback ->
            c1Connector.deleteUser(callback)
        }
    }

    /**
     * Passes the sign-in activity result on to the Google provider; initialize has to have run,
     * because googleProvider is lateinit.
     */
    fun onSocialLoginActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        googleProvider.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Throws without a signed-in user or a site name. The old id is sent only when isOldArticle is
     * true; the formatted id is sent too and is the one kept in the local sets. Example: after the
     * add, id is in bookmarks and no longer in removedBookmarks, and the user is saved.
     */
    suspend fun addBookmark(articleId: String) {
        if (!isUserLogged) {
            throw IllegalStateException("User has to be logged in")
        }

        val management = configRepository.config?.c1?.siteName
            ?: throw IllegalArgumentException("Missing site name")

        val oldId = articleId.takeIf { it.isOldArticle() }
        val id = articleId.formatBookmarkId()

        awaitWebserviceCallback { callback ->
            c1Connector.addBookmark(management, oldId, id, callback)
        }

        // A failure in the local update returns quietly, because the remote add has already gone
        // through.
        try {
            val user = userManager.user
            if (user is AuthenticatedUser) {
                user.bookmarks = user.bookmarks.toMutableList().apply { add(id) }.toSet()
                user.removedBookmarks =
                    user.removedBookmarks.toMutableList().apply { removeAll(setOf(id)) }.toSet()
                userManager.saveUser(user)
                return
            }
        } catch (_: Exception) {
            return
        }

        throw IllegalArgumentException("Missing site name")
    }

    /**
     * Mirrors addBookmark: the formatted id leaves bookmarks and is recorded in removedBookmarks
     * after the remote delete.
     */
    suspend fun removeBookmark(articleId: String) {
        if (!isUserLogged) {
            throw IllegalStateException("User has to be logged in")
        }

        val management = configRepository.config?.c1?.siteName
            ?: throw IllegalArgumentException("Missing site name")

        val oldId = articleId.takeIf { it.isOldArticle() }
        val id = articleId.formatBookmarkId()

        awaitWebserviceCallback { callback ->
            c1Connector.deleteBookmark(management, oldId, id, callback)
        }
        try {
            val user = userManager.user
            if (user is AuthenticatedUser) {
                user.bookmarks = user.bookmarks.toMutableList().apply { removeAll(setOf(id)) }.toSet()
                user.removedBookmarks =
                    user.removedBookmarks.toMutableList().apply { add(id) }.toSet()
                userManager.saveUser(user)
                return
            }
        } catch (_: Exception) {
            return
        }

        throw IllegalArgumentException("Missing site name")
    }

    /**
     * Sends the raw code after ':' from the passive header, not the CountryModel; nothing is sent
     * when that action is missing or has no ':' part.
     */
    suspend fun setAppStoreCountry() {
        val appStoreCountry =
            fetchMatchingUserGroups()?.findCountryAction("country_header_passive")?.first
        if (appStoreCountry != null) {
            setUserProperty(UserProperty.APP_STORE_COUNTRY, appStoreCountry)
        }
    }

    /** The user's region: kept in the preferences and sent as the user's region property (its key, upper case). */
    suspend fun updateRegion(region: Region) {
        // Saves locally before sending, so the local region holds even when the remote call fails,
        // since setUserProperty swallows errors; Locale.US keeps the upper-casing independent of
        // the device language.
        userManager.saveRegion(region, isUserLogged)
        setUserProperty(UserProperty.REGION, region.key.uppercase(java.util.Locale.US))
    }

    /**
     * Signed-in users set the real property and the saved user is updated; anonymous users set the
     * tracking property, and COUNTRY or GEMEINDE is cached in app preferences. Every error is
     * swallowed, so callers cannot tell whether the value was stored.
     */
    suspend fun setUserProperty(userProperty: UserProperty, value: String) {
        try {
            if (isUserLogged) {
                val response = awaitWebserviceCallback<C1UserPropertyResponse> { callback ->
                    c1Connector.setUserProperty(userProperty.key, value, callback)
                }
                val info = response.first?.value
                val user = userManager.user
                if (user is AuthenticatedUser) {
                    // COUNTRY uses the value returned by the connector, GEMEINDE parses the sent
                    // value as JSON, and the rest store the returned value, with a null return
                    // removing the entry.
                    if (UserProperty.COUNTRY == userProperty) {
                        val country = CountryModel.fromValue(info)
                        userManager.saveCountry(country, isUserLogged)
                        user.country = country
                    } else if (UserProperty.GEMEINDE == userProperty) {
                        user.gemeinde = try {
                            Gson().fromJson(value, Municipalities.GemeindeItem::class.java)
                        } catch (_: Exception) {
                            null
                        }
                    } else {
                        val props = user.properties.toMutableMap()
                        if (info == null) {
                            props.remove(userProperty)
                        } else {
                            props[userProperty] = info
                        }
                        user.properties = props
                    }
                    userManager.saveUser(user)
                }
            } else {
                awaitWebserviceCallback { callback ->
                    c1Connector.setUserPropertyForTracking(userProperty.key, value, callback)
                }
                // REGION and other properties are not cached locally on this path; updateRegion
                // saves regions through UserManager before calling here.
                if (UserProperty.COUNTRY == userProperty) {
                    appPreferencesRepository.putStringValue("country", value)
                } else if (UserProperty.GEMEINDE == userProperty) {
                    appPreferencesRepository.putStringValue(
                        "gemeinde_" + flavorConfigurator.getTenantName(),
                        value
                    )
                }
            }
        } catch (_: Exception) {
        }
    }

    /**
     * Sends one page view event batch and turns the response into the list of ThunderElement
     * values for the caller. The path falls back from nzzPath to url to an empty string and fills
     * both CONTENT_ID and URL; a blank channel becomes "Startseite" and a blank catchline "none".
     */
    suspend fun trackEvent(metadata: Metadata, docType: DocType): List<String> {
        val nzzPath = metadata.nzzPath ?: metadata.url ?: ""
        val events = arrayOf(
            TrackEntity.Event.ORIGIN.initValue("app"),
            TrackEntity.Event.DOC_TYPE.initValue(docType.value),
            TrackEntity.Event.SITE.initValue(configRepository.config?.c1?.siteName ?: ""),
            TrackEntity.Event.CMS_ID.initValue(metadata.nzzId ?: ""),
            TrackEntity.Event.HEADING.initValue(metadata.title ?: ""),
            TrackEntity.Event.KICKER.initValue(if (!metadata.catchline.isNullOrBlank()) metadata.catchline else "none"),
            TrackEntity.Event.CONTENT_ID.initValue(nzzPath),
            TrackEntity.Event.URL.initValue(nzzPath),
            TrackEntity.Event.CHANNEL.initValue(if (metadata.channel.isBlank()) "Startseite" else metadata.channel),
            TrackEntity.Event.SUBCHANNEL.initValue(metadata.subChannel),
            TrackEntity.Event.SUBSUBCHANNEL.initValue(metadata.subSubChannel),
            TrackEntity.Event.ACTION.initValue(TrackEntity.Action.PAGE_VIEW),
            TrackEntity.Event.SESSION_ID.initValue(c1Connector.userModel.sessionServiceId),
            TrackEntity.Event.TAG.initValue(metadata.tag ?: ""),
        )
        val response = awaitWebserviceCallback<C1ConnectorFlushEventsResponse> { callback ->
            c1Connector.flushEvents(events, callback)
        }
        val thunderElements = mutableListOf<String>()
        val flushEventsResponse = response.first
        // An anonymous user at the paywall gets only the registration element; otherwise the
        // action group snippet parameters come first, then the single user group action parameter.
        // Example: anonymous status plus paywall status yields a one-element list whatever
        // snippets the response holds.
        if (UserStatus.ANONYMOUS.value == flushEventsResponse?.user_status
            && TrackStatus.PAY_WALL.value == flushEventsResponse?.status) {
            thunderElements.add(ThunderElement.RegistrationRequired.value)
        } else {
            flushEventsResponse?.action_groups?.cms_snippet?.parameters?.let { parameters ->
                thunderElements.addAll(parameters)
            }
            flushEventsResponse?.user_group_actions?.cms_snippet?.parameter?.let {
                thunderElements.add(it)
            }
        }
        // Only section and article responses are logged.
        if (docType == DocType.SECTION || docType == DocType.ARTICLE) {
            Timber.tag(C1_TAG).d(flushEventsResponse?.toString())
        }
        return thunderElements
    }

    /**
     * Returns the response object, or null when the SDK gives none; errors from the call
     * propagate.
     */
    suspend fun validateSession(): C1ConnectorSessionResponse? {
        val metric = Performance(Performance.Event.C1_VALIDATE_SESSION).start()
        val response =
            awaitWebserviceCallback<C1ConnectorSessionResponse> { callback ->
                c1Connector.validateSession(callback)
            }
        metric.stop()
        Timber.tag(C1_TAG).d(response.toString())
        return response.first
    }
}

/*
 * Keeps the user's profile and settings as strings in two preference stores, and forwards account
 * registration and verification to the OK API repository. For reads, a stored "user" JSON in the
 * user preferences decides whether the current user counts as authenticated. saveUser writes that
 * JSON, and logout clears the whole user store. Country is kept as a plain type string, while
 * municipality and region are kept as Gson JSON. Those two keys and the read-article set carry the
 * tenant name in their key. The writers take a userLoggedIn flag from the caller instead of
 * checking for a stored user.
 */
package ch.nzz.vamp.data.domain

import ch.nzz.vamp.config.FlavorConfigurator
import ch.nzz.vamp.data.model.AnonymousUser
import ch.nzz.vamp.data.model.AuthenticatedUser
import ch.nzz.vamp.data.model.CountryModel
import ch.nzz.vamp.data.model.Municipalities
import ch.nzz.vamp.data.model.OkAPIResponse
import ch.nzz.vamp.data.model.Region
import ch.nzz.vamp.data.model.RegisterAccountData
import ch.nzz.vamp.data.model.User
import ch.nzz.vamp.data.model.VerifyAccountData
import ch.nzz.vamp.data.repository.AppPreferencesRepository
import ch.nzz.vamp.data.repository.ConfigRepository
import ch.nzz.vamp.data.repository.OkAPIRepository
import ch.nzz.vamp.data.repository.ProfileManager
import ch.nzz.vamp.data.repository.UserPreferencesRepository
import ch.nzz.vamp.objects.Gender
import com.google.gson.Gson
import com.prirovan.connector.sdk.datamodel.Session
import org.koin.java.KoinJavaComponent

// Settings of a logged-in user live in the user preferences, those of an anonymous user in the app preferences.
class UserService(
    val configRepository: ConfigRepository,
    val flavorConfigurator: FlavorConfigurator,
    private val userPreferences: UserPreferencesRepository,
    private val appPreferences: AppPreferencesRepository,
    private val okApiRepository: OkAPIRepository
) : UserManager {


    /**
     * Adds id to a per-tenant set, so for a tenant named T the key is readArticles_T. Ids recorded
     * while anonymous stay in the app store, and saveUser does not copy them to the user store.
     */
    override fun addReadArticle(id: String, userLoggedIn: Boolean) {
        if (userLoggedIn)
            userPreferences.addStringToSet("readArticles_" + flavorConfigurator.getTenantName(), id)
        else
            appPreferences.addStringToSet("readArticles_" + flavorConfigurator.getTenantName(), id)
    }

    /**
     * Read and written only in the user store, with a default of false. Logout therefore resets
     * it, even if it was set while no user was saved.
     */
    override val audioAutoPlay: Boolean
        get() = userPreferences.getBooleanValue("audio_auto_play", false)

    override val country: CountryModel
        get() {
            // The store is chosen by whether a user JSON is saved, not by a flag. The country key
            // has no tenant suffix, so all tenants share it.
            return if (userPreferences.getStringValue("user", null) != null) {
                val countryType = userPreferences.getStringValue("country", CountryModel.UNKNOWN.type)
                countryType?.let { CountryModel.fromValue(it) } ?: CountryModel.UNKNOWN
            } else {
                val countryType = appPreferences.getStringValue("country", CountryModel.UNKNOWN.type)
                countryType?.let { CountryModel.fromValue(it) } ?: CountryModel.UNKNOWN
            }
        }

    override val gemeindeItem: Municipalities.GemeindeItem?
        get() {
            return if (userPreferences.getStringValue("user", null) != null) {
                // Gson returns null for a null string, and the catch turns malformed JSON into
                // null too. Callers therefore see only a parsed item or null.
                val gemeinde = userPreferences.getStringValue("gemeinde_" + flavorConfigurator.getTenantName(), null)
                try {
                    Gson().fromJson(gemeinde, Municipalities.GemeindeItem::class.java)
                } catch (e: Exception) {
                    null
                }
            } else {
                val gemeinde = appPreferences.getStringValue("gemeinde_" + flavorConfigurator.getTenantName(), null)
                try {
                    Gson().fromJson(gemeinde, Municipalities.GemeindeItem::class.java)
                } catch (e: Exception) {
                    null
                }
            }
        }

    override fun getReadArticles(userLoggedIn: Boolean): List<String> {
        return if (userLoggedIn)
            userPreferences.getStringArray("readArticles_" + flavorConfigurator.getTenantName())
        else
            appPreferences.getStringArray("readArticles_" + flavorConfigurator.getTenantName())
    }

    override val region: Region?
        get() {
            // Uses the same lookup as gemeindeItem but with the region_ prefix; a missing or
            // unparsable value gives null.
            return if (userPreferences.getStringValue("user", null) != null) {
                val region = userPreferences.getStringValue("region_" + flavorConfigurator.getTenantName(), null)
                try {
                    Gson().fromJson(region, Region::class.java)
                } catch (e: Exception) {
                    null
                }
            } else {
                val region = appPreferences.getStringValue("region_" + flavorConfigurator.getTenantName(), null)
                try {
                    Gson().fromJson(region, Region::class.java)
                } catch (e: Exception) {
                    null
                }
            }
        }

    override val user: User
        get() {
            // This parse has no try, so a malformed user JSON throws to the caller instead of
            // falling back to an anonymous user.
            val userJson = userPreferences.getStringValue("user", null)
            val authenticatedUser: User? =
                if (userJson == null) null else Gson().fromJson(userJson, AuthenticatedUser::class.java)
            return if (authenticatedUser == null) {
                // Here the anonymous default country is CH, whereas the country property falls
                // back to UNKNOWN when the same key is missing.
                val country = CountryModel.fromValue(appPreferences.getStringValue("country", CountryModel.CH.type))
                val gemeindeItem = try {
                    val gemeinde = appPreferences.getStringValue("gemeinde_" + flavorConfigurator.getTenantName(), null)
                    Gson().fromJson(gemeinde, Municipalities.GemeindeItem::class.java)
                } catch (e: Exception) {
                    null
                }
                val region = try {
                    val region = appPreferences.getStringValue("region_" + flavorConfigurator.getTenantName(), null)
                    Gson().fromJson(region, Region::class.java)
                } catch (e: Exception) {
                    null
                }
                // Passing false reads the set from the app store, in line with the anonymous
                // branch.
                val articles = getReadArticles(false)
                AnonymousUser(country = country, gemeinde = gemeindeItem, region = region, readArticles = articles)
            } else {
                authenticatedUser
            }
        }

    override fun logout() {
        // Wipes the saved user and every logged-in setting, including audio auto-play. App
        // preferences remain, so afterwards user, country, gemeindeItem and region return the
        // anonymous values again.
        userPreferences.clear()
    }

    override suspend fun register(
        email: String,
        password: String,
        gender: Gender,
        firstName: String,
        lastName: String,
        acceptTerms: Boolean
    ): OkAPIResponse<RegisterAccountData>? {
        // With no config or no okApi section, the host is an empty string. The repository's
        // nullable result is returned unchanged.
        return okApiRepository.registerUser(
            configRepository.config?.okApi?.host ?: "",
            email,
            password,
            gender,
            firstName,
            lastName,
            acceptTerms
        )
    }

    override fun saveAudioAutoPlay(audioAutoPlay: Boolean) {
        userPreferences.putBooleanValue("audio_auto_play", audioAutoPlay)
    }

    /**
     * The flag must agree with whether a user is saved, because the country getter reads the store
     * picked by that check. For example, saving with true while no user exists stores a value that
     * country will not return.
     */
    override fun saveCountry(country: CountryModel, userLoggedIn: Boolean) {
        if(userLoggedIn)
            userPreferences.putStringValue("country", country.type)
        else
            appPreferences.putStringValue("country", country.type)
    }

    /**
     * A null item is passed to the store as a null value rather than as JSON text.
     */
    override fun saveGemeindeItem(item: Municipalities.GemeindeItem?, userLoggedIn: Boolean) {
        if(userLoggedIn)
            userPreferences.putStringValue(
                "gemeinde_" + flavorConfigurator.getTenantName(),
                if (item != null) Gson().toJson(item) else null
            )
        else
            appPreferences.putStringValue(
                "gemeinde_" + flavorConfigurator.getTenantName(),
                if (item != null) Gson().toJson(item) else null
            )
    }

    override fun saveRegion(region: Region?, userLoggedIn: Boolean) {
        if(userLoggedIn)
            userPreferences.putStringValue(
                "region_" + flavorConfigurator.getTenantName(),
                if (region != null) Gson().toJson(region) else null
            )
        else
            appPreferences.putStringValue(
                "region_" + flavorConfigurator.getTenantName(),
                if (region != null) Gson().toJson(region) else null
            )
    }

    /**
     * Once this is written, country, gemeindeItem and region read from the user store. Values
     * saved while anonymous are then no longer returned.
     */
    override fun saveUser(authenticatedUser: AuthenticatedUser) {
        userPreferences.putStringValue("user", Gson().toJson(authenticatedUser))
    }

    /**
     * Uses the same empty-host fallback as register.
     */
    override suspend fun verify(email: String): OkAPIResponse<VerifyAccountData>? {
        return okApiRepository.verifyUser(
            configRepository.config?.okApi?.host ?: "",
            email
        )
    }

    /**
     * Overwrites any stored user without clearing first, so settings already in the user store
     * remain.
     */
    override suspend fun loadUser(session: Session?) {
        // The connector's profile needs this class, so it is looked up when it is needed.
        saveUser(KoinJavaComponent.get<ProfileManager>(ProfileManager::class.java).getUserInfo(session))
    }
}

/*
 * Builds the settings screen's rows and exposes them as LiveData, together with the user's
 * country, the audio autoplay choice, the display name and the page links. loadSettings reads the
 * user, country and autoplay option from UserManager on the IO dispatcher. It hands them to
 * createSettingsItems, which posts the resolved country and autoplay flag while it builds the
 * list, and then it posts the list, the user and the display name. confirmCountry stores a new
 * country through ProfileManager and then calls loadSettings, so the rows are rebuilt.
 */
package ch.nzz.vamp.settings

import android.app.Application
import android.content.pm.PackageInfo
import android.content.pm.PackageManager

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope

import ch.nzz.vamp.R
import ch.nzz.vamp.VampApp
import ch.nzz.vamp.config.CustomerConfigurator
import ch.nzz.vamp.data.domain.UserManager
import ch.nzz.vamp.data.model.AuthenticatedUser
import ch.nzz.vamp.data.model.CountryModel
import ch.nzz.vamp.data.model.NotificationResponse
import ch.nzz.vamp.data.model.SettingsAction
import ch.nzz.vamp.data.model.SettingsModel
import ch.nzz.vamp.data.model.User
import ch.nzz.vamp.data.repository.ConfigRepository
import ch.nzz.vamp.data.repository.ProfileManager
import ch.nzz.vamp.objects.Status
import ch.nzz.vamp.objects.UserProperty
import ch.nzz.vamp.presentation.ui.common.AndroidBaseViewModel
import ch.nzz.vamp.presentation.ui.common.SingleEvent

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import timber.log.Timber

class SettingsViewModel(
    application: Application,
    private val userManager: UserManager,
    private val configRepository: ConfigRepository,
    private val profileManager: ProfileManager,
    private val customerConfigurator: CustomerConfigurator
) : AndroidBaseViewModel(application) {

    private val settingsItemsData = MutableLiveData<List<SettingsModel>>()
    private val userDisplayNameData = MutableLiveData<String>()
    /**
     * Backs both country and countryLiveData, so both always carry the same value;
     * createSettingsItems and confirmCountry both write it.
     */
    private val countryData = MutableLiveData<CountryModel>()
    private val audioAutoPlayData = MutableLiveData<Boolean>()

    private val thunderEventData: MutableLiveData<SingleEvent<NotificationResponse>> by lazy {
        MutableLiveData<SingleEvent<NotificationResponse>>()
    }
    val thunderEvent: LiveData<SingleEvent<NotificationResponse>> = thunderEventData

    /**
     * Stays empty if the package lookup in init fails; the version row is then formatted with an
     * empty name.
     */
    private var versionName: String = ""
    private val context: Application = application

    /**
     * Runs before any loadSettings call can be made, so versionName is set by the time the version
     * row is built.
     */
    init {
        try {
            val pInfo: PackageInfo = application.packageManager.getPackageInfo(
                application.packageName, 0
            )
            versionName = pInfo.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
    }

    companion object {
        private val TAG = SettingsViewModel::class.java.toString()
    }

    val settingsItems: LiveData<List<SettingsModel>>
        get() = settingsItemsData

    val userDisplayName: LiveData<String>
        get() = userDisplayNameData

    val country: LiveData<CountryModel>
        get() = countryData

    val audioAutoPlay: LiveData<Boolean>
        get() = audioAutoPlayData

    // The settings screen's names (settingsui.ProfileViewModel)

    private val userData = MutableLiveData<User>()

    /** The user the rows were last built for, posted after them. */
    val userLiveData: LiveData<User>
        get() = userData

    val countryLiveData: LiveData<CountryModel>
        get() = countryData

    /** Whether the system lets the app show notifications, as of the last rows. */
    val notificationsLiveData: LiveData<Boolean> by lazy {
        // Re-reads the configuration each time a user is posted, and only while this is observed;
        // the user value is ignored, so only a reload refreshes the flag.
        userData.map { configRepository.areNotificationsEnabled() }
    }

    /**
     * Shows LOADING, then saves the country on IO; on success it posts the country and IDLE and
     * rebuilds the rows, on failure it posts the exception and ERROR and leaves the rows as they
     * were.
     */
    fun confirmCountry(newCountry: CountryModel) {
        status.postValue(Status.LOADING)
        viewModelScope.launch(Dispatchers.IO) {
            try {
                profileManager.setUserProperty(
                    UserProperty.COUNTRY,
                    newCountry.type
                )

                Timber.tag("SettingsCountry").i("New country: ${newCountry.type}")
                // Posted right away so the screen changes before the reload; loadSettings then
                // posts the country it reads back, which replaces this one.
                countryData.postValue(newCountry)
                status.postValue(Status.IDLE)
                // Starts a separate coroutine without waiting for it, so IDLE is already posted
                // when the rebuilt rows arrive.
                loadSettings()
            } catch (e: Exception) {
                error.postValue(e)
                status.postValue(Status.ERROR)
            }
        }
    }

    /**
     * Each link is read from the current config on every access and is null when the config or any
     * nested level of it is missing.
     */
    val contactUrl: String?
        get() = configRepository.config?.general?.pages?.contact

    val feedbackUrl: String?
        get() = configRepository.config?.general?.pages?.feedback

    val imprintUrl: String?
        get() = configRepository.config?.general?.pages?.imprint

    val termsAndConditionUrl: String?
        get() = configRepository.config?.general?.pages?.termsAndCondition

    /**
     * Builds the rows in a fixed order and, as a side effect, posts the resolved country and
     * autoplay flag; loadSettings depends on the account or login row being added first.
     */
    private fun createSettingsItems(
        user: User,
        countryModel: CountryModel,
        audioAutoPlay: Boolean
    ): List<SettingsModel> {
        val loggedIn = user is AuthenticatedUser

        // A signed-in user's own country wins, then their default country; a guest gets the
        // country from UserManager. For example, a guest whose stored country is UNKNOWN ends up
        // with CH two lines below, and that is what the country row shows.
        val userCountry = if (user is AuthenticatedUser) {
            user.country ?: user.defaultCountry
        } else {
            countryModel
        }
        // An unknown country is shown as Switzerland
        val finalCountry = if (userCountry == CountryModel.UNKNOWN) CountryModel.CH else userCountry
        countryData.postValue(finalCountry)
        audioAutoPlayData.postValue(audioAutoPlay)

        val logs: List<String> = VampApp.instance.c1Logs

        val items = arrayListOf<SettingsModel>()
        // For signed-in users the title is the first and last name joined by one space, and the
        // row opens the account; guests see the login text, and the row opens login.
        val accountTitle =
            if (user is AuthenticatedUser) "${user.firstName} ${user.lastName}" else context.getString(R.string.settings_register_login)
        items.add(
            SettingsModel(
                accountTitle,
                "",
                if (loggedIn) SettingsAction.account else SettingsAction.login,
                false,
                loggedIn,
                false,
                false
            )
        )

        // Decides whether the subscription row appears from ProfileManager's login flag, not from
        // the user type checked above.
        if (!profileManager.isUserLogged) {
            items.add(
                SettingsModel(
                    context.getString(R.string.settings_subscription),
                    "",
                    SettingsAction.subscription,
                    false,
                    false,
                    false,
                    false
                )
            )
        }

        items.add(
            SettingsModel(
                context.getString(R.string.settings_notification),
                "",
                SettingsAction.notification,
                false,
                true,
                true,
                false
            )
        )

        val countrySettingItemName =
            context.getString(R.string.settings_country)
        val countrySettingSubtitle = finalCountry.toString()

        // The country row goes to customerConfigurator together with the list instead of being
        // appended here.
        customerConfigurator.addCountrySetting(
            items,
            SettingsModel(
                countrySettingItemName,
                countrySettingSubtitle,
                SettingsAction.country,
                true,
                true,
                false,
                false
            )
        )

        items.add(
            SettingsModel(
                context.getString(R.string.settings_audio),
                context.getString(
                    if (audioAutoPlay) R.string.settings_autoplay_true
                    else R.string.settings_autoplay_false
                ),
                SettingsAction.audio,
                true,
                true,
                false,
                false
            )
        )

        items.add(
            SettingsModel(
                context.getString(R.string.settings_feedback),
                "",
                SettingsAction.feedback,
                false,
                false,
                true,
                false
            )
        )

        items.add(
            SettingsModel(
                context.getString(R.string.settings_contact),
                "",
                SettingsAction.contact,
                false,
                false,
                false,
                false
            )
        )
        items.add(
            SettingsModel(
                context.getString(R.string.settings_imprint),
                "",
                SettingsAction.imprint,
                false,
                false,
                false,
                false
            )
        )
        items.add(
            SettingsModel(
                context.getString(R.string.settings_terms_and_condition),
                "",
                SettingsAction.termsAndCondition,
                false,
                false,
                false,
                false
            )
        )

        items.add(
            SettingsModel(
                context.getString(R.string.settings_version, versionName),
                "",
                SettingsAction.none,
                false,
                false,
                true,
                true
            )
        )
        // Appends one row per log line after the version row, so the list has the fixed rows plus
        // one per log entry; these rows use the eight-argument constructor with "," as subtitle.
        logs.forEach {
            items.add(
                SettingsModel(
                    it,
                    ",",
                    SettingsAction.none,
                    false,
                    false,
                    false,
                    true,
                    true
                )
            )
        }
        return items
    }

    /**
     * All three inputs are read inside one IO coroutine; if anything throws, nothing after that
     * point is posted, and values already posted stay as they are.
     */
    fun loadSettings() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val user = userManager.user
                val countryModel = userManager.country
                val autoPlayOption = userManager.audioAutoPlay

                val items = createSettingsItems(user, countryModel, autoPlayOption)
                settingsItemsData.postValue(items)
                // Posted after the rows, so notificationsLiveData re-reads the notification
                // setting only once the new list is out.
                userData.postValue(user)
                // Row 0 is always the account or login row, so the display name changes only for
                // signed-in users; for guests it keeps its last value.
                items[0].let {
                    if (it.action == SettingsAction.account)
                        userDisplayNameData.postValue(it.title)
                }
            } catch (e: Exception) {
            }
        }
    }
}

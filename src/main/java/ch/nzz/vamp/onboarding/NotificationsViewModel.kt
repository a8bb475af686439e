package ch.nzz.vamp.onboarding

import android.app.Application
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import ch.nzz.mobile.R
import ch.nzz.vamp.MainActivity
import ch.nzz.vamp.data.domain.AirshipService
import ch.nzz.vamp.data.domain.NotificationManager
import ch.nzz.vamp.data.domain.UserManager
import ch.nzz.vamp.data.model.Airship
import ch.nzz.vamp.data.model.Notification
import ch.nzz.vamp.data.model.Region
import ch.nzz.vamp.data.repository.ProfileManager
import ch.nzz.vamp.objects.Status
import ch.nzz.vamp.presentation.ui.common.AndroidBaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.android.ext.android.get
import receivers.DefaultNotificationPermissionHandler
import timber.log.Timber

/**
 * Holds the notification settings as sections of items, plus the chosen region and the result of
 * submitting both.
 */
class NotificationsViewModel(
    application: Application,
    private val notificationManager: NotificationManager,
    private val userManager: UserManager,
    private val profileManager: ProfileManager,
) :
    AndroidBaseViewModel(application) {


    /**
     * The outer list holds the sections and each inner list holds the settings of one section. It
     * is null after a failed load.
     */
    private val notifications = MutableLiveData<List<List<Notification>>?>()

    /**
     * lazy wraps the LiveData itself, so it is created on the first read of region or the first
     * regionSelected call.
     */
    private val _regionLiveData = lazy { MutableLiveData<Region?>() }

    private val submitted = MutableLiveData<Boolean>()

    /**
     * Loading starts when the view model is created, before any observer attaches.
     */
    init {
        fetchUserNotificationPrefs()
    }

    val notificationsSettings: LiveData<List<List<Notification>>?>
        get() = notifications

    val region: LiveData<Region?>
        get() = _regionLiveData.value


    val isSubmitted: LiveData<Boolean>
        get() = submitted


    /**
     * Loads the user's notification settings
     */
    fun fetchUserNotificationPrefs() {
        status.postValue(Status.LOADING)
        // This work runs on the IO dispatcher, so every result is sent with postValue.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val list = notificationManager.getNotificationsSettings()
                status.postValue(Status.IDLE)
                notifications.postValue(list)
            } catch (e: Exception) {
                status.postValue(Status.ERROR)
                error.postValue(e)
                // On failure the settings are set to null, so observers drop the previous list.
                notifications.postValue(null)
            }
        }
    }

    fun regionSelected(region: Region) {
        _regionLiveData.value.postValue(region)
    }

    /**
     * Submits the current user preferences notifications settings
     *
     * Then updates the user region too
     */
    fun submitPreferences(region: Region?) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                notificationManager.submit()
                // With a region, the success flag is posted only after updateRegion finishes, so
                // observers get one result for both steps.
                if (region != null) {
                    updateRegion(region)
                } else {
                    submitted.postValue(true)
                }
            } catch (e: Exception) {
                submitted.postValue(false)
                error.postValue(e)
            }
        }
    }

    private fun updateRegion(region: Region) {
        // This runs as a separate coroutine. If it fails, false is posted even though the
        // notification settings were already submitted.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                profileManager.updateRegion(region)
                submitted.postValue(true)
            } catch (e: Exception) {
                submitted.postValue(false)
                error.postValue(e)
            }
        }
    }

    /**
     * Updates the user preferences
     *
     * @param itemIndex, the index in one dim array (concatenation of sections and items)
     * @param stepIndex, the index of the section, if exists, default -1
     * @param newState, the new state
     *
     */
    fun updatePreference(itemIndex: Int, stepIndex: Int, newState: Boolean, autoSync: Boolean = false) {

        // This reads the last value applied on the main thread. A pending postValue is not seen
        // here.
        val value = notifications.value

        // With stepIndex -1, the section is derived from itemIndex. For example, with sections of
        // sizes 3 and 4, itemIndex 5 gives section 1 and index 5 - 3 = 2.
        var notificationListIndex = stepIndex
        if (stepIndex == -1) {
            if (value == null) {
                notificationListIndex = -1
            } else {
                if (itemIndex < value[0].size) {
                    notificationListIndex = 0
                } else {
                    notificationListIndex = 1
                }
            }
        }

        // If we don't have steps, then calculate the notification index ourselves
        var notificationIndex = itemIndex
        if (notificationListIndex != 0 && stepIndex == -1) {
            notificationIndex -= value?.getOrNull(0)?.size ?: 0
        }


        Timber.d("itemIndex: $itemIndex, stepIndex: $stepIndex, notificationListIndex: $notificationListIndex, notificationIndex: $notificationIndex")

        // When the settings are null, the section index is -1 and getOrNull gives null, so nothing
        // is updated.
        val notificationSetting = value?.getOrNull(notificationListIndex)?.get(notificationIndex)

        notificationSetting?.let {
            // SubItem is checked first. Sub-items are keyed by their state key, and other settings
            // by their configuration's key, under which NotificationsService reads them back.
            if (it is Airship.NotificationSetting.SubItem) {
                val key = it.state.key
                updateUserPreferences(key, newState, value!!, autoSync)
                Timber.tag("SettingsNotification").i("key: $key, value: $newState")
            } else if (it is Airship.NotificationSetting) {
                val key = it.configuration?.key ?: it.title
                updateUserPreferences(key, newState, value!!, autoSync)
                Timber.tag("SettingsNotification").i("key: $key, value: $newState")
            }
        }
    }

    /**
     * Updates the user preferences
     *
     * @param key, the key of the notification setting
     * @param newState, the new state
     */
    fun updateUserPreferences(key: String, newState: Boolean, notifications: List<List<Notification>>, autoSync: Boolean = false) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val updated = notificationManager.setUserNotificationSettings(key, newState, notifications)
                // With autoSync, the updated settings are also registered as tags straight away.
                if (autoSync) {
                    AirshipService().registerTags(updated)
                }
                // The list is replaced only after setUserNotificationSettings succeeds.
                this@NotificationsViewModel.notifications.postValue(updated)
            } catch (e: Exception) {
                // Failures are reported; the current settings are posted again as they are
                error.postValue(e)
                this@NotificationsViewModel.notifications.postValue(notifications)
            }
        }
    }


    // The onboarding screens' names for this state: the wizard's host (OnboardingFragment), its
    // notification steps and its submit step. Each screen holds its own instance.

    /** The section that a notification step shows: its destination's argument "section". */
    var section = 0

    /** A notification step's switches: the settings of its section. */
    val toggleAll: LiveData<List<Notification>> by lazy { notifications.map { it?.getOrNull(section).orEmpty() } }

    val isLoading: LiveData<Boolean> by lazy { status.map { it == Status.LOADING } }

    val errorMessage: LiveData<String?> by lazy { error.map { it.message } }

    /** The steps show once the settings are loaded, not after a failed load. */
    val isWizardVisible: LiveData<Boolean> by lazy { notifications.map { it != null } }

    /** The settings and the region are submitted. */
    val isFinished: LiveData<Boolean> get() = submitted

    /** Submitting failed: back to the last step. */
    val backEvent: LiveData<Unit> by lazy {
        MediatorLiveData<Unit>().apply { addSource(submitted) { if (!it) value = Unit } }
    }

    /** A step has shown its switches. */
    fun onViewModelReady() {
        status.value = Status.IDLE
    }

    /** A step's switch: [position] in its [section], stored at once (and sent as tags with [autoSync]). */
    fun getOnSwitchClicked(context: Context, position: Int, section: Int, isEnabled: Boolean, autoSync: Boolean) =
        updatePreference(position, section, isEnabled, autoSync)

    /**
     * The submit step: the topics become the channel's tags and the region the user's. Once both are
     * submitted the wizard closes to home and the notification permission is asked for; [context] is the
     * activity.
     */
    fun submit(context: Context, region: Region?) {
        submitPreferences(region)
        val activity = context as? MainActivity ?: return
        var attached = false
        isSubmitted.observe(activity, object : Observer<Boolean> {
            override fun onChanged(value: Boolean) {
                // The value already held when observing belongs to an earlier submit.
                if (!attached) return
                isSubmitted.removeObserver(this)
                if (!value) return
                activity.getNavController()?.popBackStack(R.id.onboardingFragment, true)
                activity.get<DefaultNotificationPermissionHandler>().requestPermission(activity)
            }
        })
        attached = true
    }

    // The settings' notification page (notificationsettings.NotificationSettingsViewModel): every
    // section in one list, a switch by its position in it, sent as tags at once.

    fun loadChannels() = fetchUserNotificationPrefs()

    /** All sections' settings in one list; a new list only when a setting changed. */
    val channels: LiveData<List<Notification>> by lazy { notifications.map { it?.flatten().orEmpty() }.distinctUntilChanged() }

    fun updateChannel(context: Context, position: Int, section: Int, isEnabled: Boolean, autoSync: Boolean) =
        updatePreference(position, section, isEnabled, autoSync)
}

/*
 * Builds the onboarding notification settings from the remote app config, overlays each stored
 * user choice from app preferences, and writes changes and submissions back.
 * getNotificationsSettings does the core work: it flattens each config group into one list where a
 * notification is followed by its sub-items, and collapses sub-items whose keys appear in
 * NotificationManager.MERGED_CHANNELS into a single combined entry. setUserNotificationSettings
 * and submit both persist state first and then rebuild the lists through getNotificationsSettings,
 * so the data they use reflects the preferences just written.
 */
package ch.nzz.vamp.data.domain

import android.content.Context
import ch.nzz.vamp.R
import ch.nzz.vamp.data.model.Airship
import ch.nzz.vamp.data.model.Notification
import ch.nzz.vamp.data.repository.AppPreferencesRepository
import ch.nzz.vamp.data.repository.ConfigRepository

/**
 * Holds no settings state of its own; every read and write of user choices goes through
 * appPreferencesRepository.
 */
class NotificationsService (
    private val context: Context,
    private val configRepository: ConfigRepository,
    private val appPreferencesRepository: AppPreferencesRepository,
    private val airshipService: AirshipService
): NotificationManager {
    /**
     * Returns one inner list per group in config.airship.notificationSettings, in config order; a
     * null config yields an empty list.
     */
    override suspend fun getNotificationsSettings(): List<List<Notification>> {
        val config = configRepository.fetchAppConfig() ?: return emptyList()
        // The counter is read and incremented on every call, so each rebuild from
        // setUserNotificationSettings or submit also adds one.
        val count = appPreferencesRepository.getIntValue(
            "on_boarding_count",
            0
        )
        appPreferencesRepository.putIntValue(
            "on_boarding_count",
            count + 1
        )
        val settingsList = ArrayList<List<Notification>>()
        config.airship.notificationSettings.forEach {
            val notifications = ArrayList<Notification>()
            it.forEach { notification ->
                notifications.add(notification)
                // Only userValue is overridden; the config default is passed as the fallback for
                // keys that have never been saved.
                notification.subItems?.forEach { subItem ->
                    subItem.state.userValue = appPreferencesRepository.getBooleanValue(
                        subItem.state.key,
                        subItem.state.value
                    )
                }
                // Merging works on a mutable copy, so notification.subItems keeps its original
                // items and only the copy is appended after the parent.
                notification.subItems?.toMutableList()?.let { localSettings ->
                    NotificationManager.MERGED_CHANNELS.keys.forEach { key ->
                        val localSettingIndex = localSettings.indexOfFirst { element ->
                            element.state.key.equals(key, true)
                        }
                        if (localSettingIndex != -1) {
                            // The matched item is removed here and may be put back at the same
                            // index in merged form below.
                            val settingItem = localSettings.removeAt(localSettingIndex)
                            var title = settingItem.title
                            var nameKey = settingItem.state.key
                            // The title joins the channel names with a localized separator, while
                            // the key joins them with MERGED_CHANNELS_KEY_SEPARATOR, so one toggle
                            // can stand for several stored keys.
                            NotificationManager.MERGED_CHANNELS[key]?.let { channels ->
                                title = channels.joinToString(
                                    separator = context.getString(
                                        R.string.onboarding_merged_channels_separator
                                    )
                                )
                                nameKey = channels.joinToString(
                                    separator = NotificationManager.MERGED_CHANNELS_KEY_SEPARATOR
                                )
                            }
                            // The merged entry keeps the original item's default and its
                            // already-loaded user value.
                            val subItem = Airship.NotificationSetting.SubItem(
                                Airship.NotificationSetting.SubItem.State(
                                    nameKey,
                                    settingItem.state.value,
                                    settingItem.state.userValue
                                ),
                                title
                            )
                            // If a remaining item already has the merged title, nothing is
                            // inserted, so the matched item is dropped rather than duplicated.
                            localSettings.firstOrNull { subItemElement ->
                                subItemElement.title == title
                            } ?: run {
                                localSettings.add(localSettingIndex, subItem)
                            }
                        }
                    }
                    notifications.addAll(localSettings)
                }
                // The parent's own toggle gets the same preference overlay as its sub-items.
                notification.configuration?.let { configuration ->
                    configuration.userValue = appPreferencesRepository.getBooleanValue(
                        configuration.key,
                        configuration.value
                    )
                }
            }
            settingsList.add(notifications)
        }
        return settingsList.toList()
    }

    /**
     * Splits the key on "|" and saves the same value under each part, so a key "a|b" sets both a
     * and b before the settings are rebuilt.
     */
    override suspend fun setUserNotificationSettings(
        key: String,
        value: Boolean,
        notificationsList: List<List<Notification>>
    ): List<List<Notification>> {
        key.split("|").forEach { keyElement ->
            appPreferencesRepository.putBooleanValue(
                keyElement,
                value
            )
        }
        return getNotificationsSettings()
    }

    /**
     * Tags are registered from freshly rebuilt settings before the submitted flag is set, so if
     * registerTags throws the flag stays unset.
     */
    override suspend fun submit() {
        val notifications = getNotificationsSettings()
        airshipService.registerTags(notifications)
        appPreferencesRepository.putBooleanValue(
            "on_boarding_submitted",
            true
        )
    }
}

package ch.nzz.vamp.settings.notification

import ch.nzz.vamp.config.FlavorConfigurator
import ch.nzz.vamp.data.model.Notification
import ch.nzz.vamp.onboarding.NotificationsAdapter
import notificationsettings.NotificationChannelListener
import org.koin.java.KoinJavaComponent

/** The push topics' switches, as the onboarding shows them, styled by the flavour. */
fun NotificationSettingsAdapter(channels: List<Notification>, listener: NotificationChannelListener) =
    NotificationsAdapter(channels, KoinJavaComponent.get(FlavorConfigurator::class.java), listener)

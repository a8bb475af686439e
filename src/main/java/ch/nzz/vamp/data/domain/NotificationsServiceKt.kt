/*
 * Registers NotificationsService as the singleton NotificationManager, resolving its four
 * dependencies from Koin.
 */
package ch.nzz.vamp.data.domain

import org.koin.dsl.module

val notificationsModule = module {

    single<NotificationManager> { NotificationsService(get(), get(), get(), get()) }
}

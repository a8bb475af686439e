/*
 * Koin module binding SubscriptionsService as a singleton that the flavor's configurator builds.
 */
@file:JvmName("SubscriptionsManagerKt")

package ch.nzz.vamp.data.domain.subscriptions

import org.koin.dsl.module

val subscriptionManagerModule = module {
    single<SubscriptionsService> {
        get<FlavorConfiguratorProvider>()
            .getConfigurator()
            .provideSubscriptionManager()
    }
}

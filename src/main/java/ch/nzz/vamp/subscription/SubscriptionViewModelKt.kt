/*
 * Koin module that builds a new SubscriptionViewModel on each request and shares single instances
 * of the provider, serializer and image loader.
 */
package ch.nzz.vamp.subscription

import ch.nzz.vamp.data.domain.subscriptions.FlavorConfiguratorProvider
import image.ImageLoader
import org.koin.dsl.module
import serialization.SubscriptionArgumentsSerializer

val subscriptionModule = module {
    factory {
        SubscriptionViewModel(get())
    }
    single { FlavorConfiguratorProvider(get()) }
    single { SubscriptionArgumentsSerializer(get()) }
    single { ImageLoader() }
}

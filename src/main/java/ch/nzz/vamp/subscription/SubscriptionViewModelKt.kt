package ch.nzz.vamp.subscription

import org.koin.dsl.module

val subscriptionModule = module {
    // factory creates a new ViewModel per request. get() supplies the SubscriptionsService.
    factory {
        SubscriptionViewModel(get())
    }
}

package ch.nzz.vamp.tracking

import org.koin.android.ext.koin.androidApplication
import org.koin.dsl.module

val trackingModule = module {
    // One TrackingManager for the whole app, built with the application context.
    single { TrackingManager(androidApplication()) }
}

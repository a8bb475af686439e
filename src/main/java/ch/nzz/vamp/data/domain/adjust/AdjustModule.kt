package ch.nzz.vamp.data.domain.adjust

import net.norrorel.cm_sdk_android_v3.CmpManager
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

/** The consent layer's manager, and the Adjust service that holds it with the config. */
val adjustModule = module {
    single { CmpManager(androidContext()) }
    single { NZZAdjustService(get(), get()) }
}

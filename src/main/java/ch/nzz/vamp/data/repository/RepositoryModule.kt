package ch.nzz.vamp.data.repository

import android.content.Context
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

/**
 * The repositories, one shared instance each. App and user preferences are separate files, so
 * that logging out (which clears the user preferences) keeps the app's own settings.
 */
val repositoryModule = module {
    single { ConfigRepository(get()) }
    single { AppPreferencesRepository(androidContext().getSharedPreferences("app_preferences", Context.MODE_PRIVATE)) }
    single { UserPreferencesRepository(androidContext().getSharedPreferences("user_preferences", Context.MODE_PRIVATE)) }
    single { ThunderRepository(get()) }
    single { DataRepository() }
    single { OkAPIRepository() }
}

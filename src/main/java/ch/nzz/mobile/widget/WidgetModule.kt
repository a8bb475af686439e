package ch.nzz.mobile.widget

import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

/**
 * What the widgets take from Koin: the JSON parser (Kotlin classes through reflection) and the app's
 * preferences, where each home-screen widget's configuration is kept ("widget_<id>": its NavigationSection).
 */
val widgetModule = module {
    single { Moshi.Builder().add(KotlinJsonAdapterFactory()).build() }
    factory<SharedPreferences> { PreferenceManager.getDefaultSharedPreferences(androidContext()) }
}

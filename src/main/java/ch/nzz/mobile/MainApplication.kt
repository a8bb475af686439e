/*
 * Boots the process: configures the React Native host, then in onCreate starts crash reporting,
 * native library loading, push messaging, Piano sign-in and paywall, and Koin for the widgets. The
 * host uses the autolinked package list plus five packages added by hand, the Hermes engine and
 * the old architecture. onCreate runs these steps in a fixed order, with Bugsnag first so later
 * startup failures can be reported.
 */
package ch.nzz.mobile

import android.app.Application
import ch.nzz.mobile.widget.widgetModule
import com.bugsnag.android.Bugsnag
import com.facebook.react.ReactNativeHost
import com.facebook.react.defaults.DefaultReactHost
import com.facebook.react.defaults.DefaultReactNativeHost
import com.facebook.react.PackageList
import com.facebook.react.ReactApplication
import com.facebook.react.ReactHost
import com.facebook.soloader.SoLoader
import com.moengage.core.DataCenter
import com.moengage.core.MoEngage
import com.moengage.core.config.NotificationConfig
import delegates.MoEngageInitializer
import imageviewer.ImageViewerPackage
import io.piano.android.composer.Composer
import io.piano.android.id.PianoId
import io.piano.android.id.google.GoogleOAuthProvider
import modules.LocationModule
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

class MainApplication : Application(), ReactApplication {

  override val reactNativeHost: ReactNativeHost =
    object : DefaultReactNativeHost(this) {
      // Fixed false, so the host reports the old architecture regardless of build settings.
      private val newArchEnabled: Boolean = false
      private val hermesEnabled: Boolean = true

        // Autolinked packages come first; the hand-added ones are appended after them.
        override protected fun getPackages() =
          PackageList(this).packages.apply {
            add(NZZPackage())
            add(NZZPianoPackage())
            add(LocationModule())
            add(ImageViewerPackage())
            add(NZZNotificationsPackage())
          }

        // Always false, so the bundled JavaScript is used instead of a development server.
        override fun getUseDeveloperSupport(): Boolean {
          return false
        }

        override protected fun getJSMainModuleName(): String {
          return "index"
        }
      override protected val isHermesEnabled: Boolean get() {
        return hermesEnabled
      }
      override protected val isNewArchEnabled: Boolean get() {
        return newArchEnabled
      }
    }

  override val reactHost: ReactHost get() {
    // Builds the default host from the same reactNativeHost on each read.
    return DefaultReactHost.getDefaultReactHost(applicationContext, reactNativeHost)
  }

  override fun onCreate() {
    super.onCreate()
    Bugsnag.start(this)
    // False means native libraries are not loaded through the exopackage path.
    SoLoader.init(this, false)
    // Also serves as the large icon in the notification config below.
    val SMALL_ICON = R.drawable.notification_small
    // Initialize MoEngage SDK
    val builder = MoEngage.Builder(this, "YOUR_MOENGAGE_APP_ID", DataCenter.DATA_CENTER_2)
        .configureNotificationMetaData(NotificationConfig(SMALL_ICON, SMALL_ICON, R.color.accent, true, true, false))
    MoEngageInitializer.initialize(applicationContext, builder)
    // Initialize Piano
    PianoId.init("https://buy-eu.piano.io", "YOUR_PIANO_APP_ID").with(GoogleOAuthProvider())
    // Paywall Composer uses the same app id and the European production endpoint.
    Composer.init(applicationContext, "YOUR_PIANO_APP_ID", Composer.Endpoint.PRODUCTION_EUROPE)
    // What the home-screen widgets take from Koin
    startKoin {
      // Gives Koin definitions access to the application context.
      androidContext(this@MainApplication)
      modules(widgetModule)
    }
  }
}

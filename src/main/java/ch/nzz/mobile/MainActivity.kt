/*
 * Hosts the React Native "Nzz" root component and sets up the window at launch. A sign-in result
 * launcher is registered when the activity is constructed, and whichever callback is stored in
 * resultCallback at that moment receives the result. A configuration change resets the current app
 * delegates. Phones are locked to portrait, while tablets, per a boolean resource, keep free
 * rotation.
 */
package ch.nzz.mobile

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import androidx.core.view.WindowCompat
import com.bugsnag.android.Bugsnag
import com.facebook.react.ReactActivity
import com.facebook.react.ReactInstanceManager
import delegates.AppDelegates
import io.piano.android.id.PianoIdAuthResultContract
import modules.PianoSignInCallback
import org.devio.rn.splashscreen.SplashScreen

class MainActivity : ReactActivity() {

  private var activityDelegate:ReactInstanceManager? = null
  /**
   * Registered as a field initializer, which meets the rule that result launchers be registered
   * before the activity starts.
   */
  val resultLauncher = registerForActivityResult(
    PianoIdAuthResultContract()
  ) {
    // If no callback is set, the result is dropped.
    resultCallback?.onResult(it)
  }

  var resultCallback: PianoSignInCallback? = null

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    activityDelegate?.onActivityResult(this, requestCode, resultCode, data)
  }

  override fun onConfigurationChanged(newConfig: Configuration) {
    super.onConfigurationChanged(newConfig)
    // Reset runs after the framework has applied the new configuration.
    AppDelegates.current().reset()
  }

  protected  override fun createReactActivityDelegate(): com.facebook.react.ReactActivityDelegate {
    return com.facebook.react.defaults.DefaultReactActivityDelegate(this, getMainComponentName(), com.facebook.react.defaults.DefaultNewArchitectureEntryPoint.fabricEnabled)
  }

  protected override fun getMainComponentName(): String {
    // Must match the component name registered on the JavaScript side.
    return "Nzz"
  }

  protected  override fun onCreate(savedInstanceState: Bundle?) {
    // Shown before super.onCreate so the splash covers React startup.
    SplashScreen.show(this, R.style.SplashTheme, true)
    // Passing null discards saved state, so the activity starts fresh after recreation.
    super.onCreate(null)
    // Content draws behind the system bars.
    WindowCompat.setDecorFitsSystemWindows(getWindow(), false)
    /**
     * Initialise  realtime bug tracking with Bugsnag
     * */
    Bugsnag.start(this)
    if (!resources.getBoolean(R.bool.tablet)) {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
    }
  }
}

package modules

import android.view.View
import ch.nzz.mobile.CheqModule
import ch.nzz.mobile.EnsightenModule
import ch.nzz.mobile.NZZCappingModule
import ch.nzz.mobile.webview.NZZWebViewManager
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ReactShadowNode
import com.facebook.react.uimanager.ViewManager
import common.ResultCallback
import io.piano.android.id.models.PianoIdAuthResult

/*
 * The name under which MainActivity keeps its sign-in callback, and LocationModule, written here
 * for the modules and the view manager that no in-tree package registers.
 */

/** What MainActivity hands the Piano ID sign-in result to (NZZPianoOAuthModule sets a SignInCallback). */
typealias PianoSignInCallback = ResultCallback<PianoIdAuthResult>

/** Tracking (CheqRNBridge, EnsightenRNBridge), reading capping and the NZZWebView view manager. */
class LocationModule : ReactPackage {
    override fun createViewManagers(reactContext: ReactApplicationContext): MutableList<ViewManager<View, ReactShadowNode<*>>> {
        @Suppress("UNCHECKED_CAST")
        return mutableListOf(NZZWebViewManager() as ViewManager<View, ReactShadowNode<*>>)
    }

    override fun createNativeModules(reactContext: ReactApplicationContext): MutableList<NativeModule> {
        return mutableListOf(CheqModule(reactContext), EnsightenModule(reactContext), NZZCappingModule(reactContext))
    }
}

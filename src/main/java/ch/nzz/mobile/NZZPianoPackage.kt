/*
 * Registers native code with React Native: it supplies no view managers and three native modules,
 * NZZPianoOAuthModule, NZZPianoComposerModule and NZZPianoUtilsModule, all built in that order
 * from the same context on each call.
 */
package ch.nzz.mobile

import android.view.View
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ReactShadowNode
import com.facebook.react.uimanager.ViewManager

class NZZPianoPackage : ReactPackage {
    override fun createViewManagers(reactContext: ReactApplicationContext): MutableList<ViewManager<View, ReactShadowNode<*>>> {
        return ArrayList()
    }

    override fun createNativeModules(reactContext: ReactApplicationContext): MutableList<NativeModule> {
        return mutableListOf(
            NZZPianoOAuthModule(reactContext),
            NZZPianoComposerModule(reactContext),
            NZZPianoUtilsModule(reactContext)
        )
    }
}

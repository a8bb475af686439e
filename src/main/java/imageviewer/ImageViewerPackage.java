/*
 * Registers the image viewer with React Native. createNativeModules returns a single native module
 * bound to the application context, and createViewManagers returns none.
 */
package imageviewer;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;

import ch.nzz.mobile.ImageViewer.NZZImageViewerModule;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.List;

public final class ImageViewerPackage implements ReactPackage {

    @Override
    public List createNativeModules(ReactApplicationContext reactContext) {
        Intrinsics.checkNotNullParameter(reactContext, "reactContext");
        // A new module instance is built on each call.
        return CollectionsKt.listOf(new NZZImageViewerModule(reactContext));
    }

    @Override
    public List createViewManagers(ReactApplicationContext reactContext) {
        Intrinsics.checkNotNullParameter(reactContext, "reactContext");
        return CollectionsKt.emptyList();
    }
}

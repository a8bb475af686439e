package imageviewer;

import Ba.q_2;

import Ma.s_2;

import ch.nzz.mobile.ImageViewer.NZZImageViewerModule;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.List;

/**
 * Exposes NZZImageViewerModule to React Native; each call builds a new module instance bound to
 * the given context.
 */
public final class ImageViewerPackage implements ReactPackage {

    @Override
    public List createNativeModules(ReactApplicationContext reactContext) {
        s_2.f(reactContext, "reactContext");
        return q_2.e(new NZZImageViewerModule(reactContext));
    }

    @Override
    public List createViewManagers(ReactApplicationContext reactContext) {
        s_2.f(reactContext, "reactContext");
        return q_2.l();
    }
}

package ch.nzz.mobile

import com.ensighten.Ensighten
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap

/**
 * Exposes the Ensighten SDK to JavaScript; every track call goes through Ensighten.getTracker()
 * with the bridged map turned into a HashMap.
 */
class EnsightenModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    /**
     * Initializes the Ensighten SDK.
     *
     * @param [accountId] Ensighten account ID
     * @param [appId] Ensighten app ID
     */
    @ReactMethod
    fun bootstrap(accountId: String, appId: String) {
        Ensighten.bootstrap(reactApplicationContext, accountId, appId)
    }

    /**
     * Tracks a page view.
     *
     * @param [page] page-name to track
     * @param [data] data to be tracked
     */
    @ReactMethod
    fun trackPageView(page: String, data: ReadableMap) {
        // toHashMap converts the bridged ReadableMap into plain Java maps, lists and values the
        // tracker can read.
        Ensighten.getTracker().trackPageView(page, data.toHashMap())
    }

    /**
     * Tracks an event.
     *
     * @param [event] event-name to track
     * @param [data] data to be tracked
     */
    @ReactMethod
    fun trackEvent(event: String, data: ReadableMap) {
        Ensighten.getTracker().trackEvent(event, data.toHashMap())
    }

    /**
     * Tracks a conversion.
     *
     * @param [conversion] conversion-name to track
     * @param [data] data to be tracked
     */
    @ReactMethod
    fun trackConversion(conversion: String, data: ReadableMap) {
        Ensighten.getTracker().trackConversion(conversion, data.toHashMap())
    }

    /**
     * JavaScript looks this module up by this name, so renaming it breaks every caller.
     */
    override fun getName() = "EnsightenRNBridge"

}

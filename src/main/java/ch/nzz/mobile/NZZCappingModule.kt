/*
 * Bridges a capping lock to React Native JavaScript. initialize creates the Capping instance and
 * switches it off, so JavaScript must call setActive(true) before it does anything. Every bridge
 * method forwards to that instance through a safe call and does nothing while it is null.
 * attachListener registers one listener that turns lock changes into payload-free
 * "cappingLockBlocked" and "cappingLockUnblocked" events, and detachListener removes it.
 */
package ch.nzz.mobile

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.WritableMap
import com.facebook.react.modules.core.DeviceEventManagerModule
import yd.Capping
import zd.CappingLock
import zd.CappingLockStatusListener
import zd.CappingMode
import java.util.Locale

class NZZCappingModule(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {
    /**
     * Stays null until initialize creates it, so calls made before then are ignored.
     */
    private var capping: Capping? = null
    /**
     * Kept so that detachListener can remove the same instance that was added.
     */
    private var cappingLockStatusListener: CappingLockStatusListener? = null

    override fun getName(): String {
        // JavaScript looks the module up under this exact name.
        return "NZZCappingModule"
    }

    override fun initialize() {
        super.initialize()
        // Capping is only set up when both the server URL and the app id are configured
        if ("https://capping.lemonde.fr".isEmpty()) return
        if ("YOUR_CAPPING_APP_ID".isEmpty()) return
        capping = Capping.create(reactApplicationContext)
        setActive(false)
    }

    private fun sendEvent(
        reactContext: ReactContext,
        eventName: String,
        params: WritableMap?
    ) {
        // JavaScript subscribes to these events by name through the device event emitter.
        reactContext
            .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
            .emit(eventName, params)
    }

    @ReactMethod
    fun attachListener() {
        // Removing the previous listener first stops repeated calls from registering two listeners
        // and sending each event twice.
        detachListener()
        cappingLockStatusListener =
            object : CappingLockStatusListener {
                override fun onCappingLockChanged(cappingLock: CappingLock) {
                    // Only the blocked and unblocked states are handled, and each sends its event
                    // with null params.
                    when (cappingLock) {
                        is CappingLock.Blocked -> {
                            sendEvent(reactApplicationContext, "cappingLockBlocked", null)
                        }
                        is CappingLock.Unblocked -> {
                            sendEvent(reactApplicationContext, "cappingLockUnblocked", null)
                        }
                    }
                }
            }
        // When capping is null, the listener is still stored but never registered.
        capping?.addListener(cappingLockStatusListener!!)
    }

    @ReactMethod
    fun continueReading() {
        capping?.continueReading()
    }

    @ReactMethod
    fun detachListener() {
        // The field is not cleared, so a later call tries to remove the same listener again.
        cappingLockStatusListener?.let { capping?.removeListener(it) }
    }

    @ReactMethod
    fun setActive(active: Boolean) {
        capping?.setActive(active)
    }

    @ReactMethod
    fun setAutoUnblock(autoUnblock: Boolean) {
        capping?.setAutoUnblock(autoUnblock)
    }

    @ReactMethod
    fun setMode(mode: String) {
        try {
            // Upper-casing with Locale.ROOT lets lowercase names match regardless of device
            // locale. valueOf throws for an unknown name, and the catch then leaves the mode
            // unchanged.
            val cappingMode = CappingMode.valueOf(mode.uppercase(Locale.ROOT))
            capping?.setMode(cappingMode)
        } catch (e: Exception) {
        }
    }
    @ReactMethod
    fun setTolerance(tolerance: Int) {
        capping?.setTolerance(tolerance)
    }

    @ReactMethod
    fun setUserId(userId: String) {
        capping?.setUserId(userId)
    }

    @ReactMethod
    fun startSession() {
        capping?.startSession()
    }

    @ReactMethod
    fun stopSession() {
        capping?.stopSession()
    }
}

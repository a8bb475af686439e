/*
 * Exposes an analytics SDK to React Native under the name "CheqRNBridge": JavaScript calls
 * bootstrap once with account and app ids, then sends page views and custom events. Both tracking
 * calls return at once and send on background coroutines. A page view first stores a fresh
 * pageview id in the SDK's storage and then sends the event, so the stored id is in place before
 * the send is attempted.
 */
package ch.nzz.mobile

import ai.cheq.sst.android.core.exceptions.ConflictingModelException
import android.util.Log
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.launch
import ai.cheq.sst.android.core.Config as BootstrapConfig
import ai.cheq.sst.android.core.Sst as CheqSdk
import ai.cheq.sst.android.core.EventInput as TrackEventRequest

class CheqModule internal constructor(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

  override fun getName(): String {
    return "CheqRNBridge"
  }

  @ReactMethod
  @Throws(ConflictingModelException::class)
  fun bootstrap(accountId: String, appId: String) {
    // The trailing lambda supplies the React application context to the SDK on demand rather than
    // passing it directly.
    CheqSdk.configure(
      BootstrapConfig(
        accountId,
        appId = appId
      )
    ) { reactApplicationContext }
  }

  @ReactMethod
  fun trackPageView(page: String, data: ReadableMap) {
    val timestamp = System.currentTimeMillis()
    // A UUID string begins with eight hex digits before its first hyphen, so take(8) yields
    // exactly that first group.
    val newPageViewIdSuffix = UUID.randomUUID().toString().take(8)
    // Page hash, millisecond time and random suffix joined by underscores, so two views of the
    // same page in one millisecond still differ.
    val newPageviewId = "${page.hashCode()}_${timestamp}_$newPageViewIdSuffix"
    // The flow body runs only when launchIn collects it, and catch logs failures from either the
    // storage write or the send.
    flow<Unit> {
      CheqSdk.storage().put(STORAGE_CLIENT_PAGEVIEW_ID_KEY, newPageviewId)
      _trackEvent("pageView", data)
    }.catch { error ->
      Log.e("AppCheqModule", "Error while tracking pageView", error)
    }.launchIn(CoroutineScope(Dispatchers.Default))
  }

  @ReactMethod
  fun trackEvent(event: String, data: ReadableMap) {
    // Each call creates its own scope on the default dispatcher.
    val coroutineScope = CoroutineScope(Dispatchers.Default)
    coroutineScope.launch {
      _trackEvent(event, data)
    }
  }

  private suspend fun _trackEvent(event: String, data: ReadableMap) {
    // Converts the bridge map to plain Java collections the SDK event accepts.
    val dataMap = data.toHashMap()
    CheqSdk.send(TrackEventRequest(event, dataMap))
  }

  companion object {
    private const val STORAGE_CLIENT_PAGEVIEW_ID_KEY = "client_pageview_id"
  }

}

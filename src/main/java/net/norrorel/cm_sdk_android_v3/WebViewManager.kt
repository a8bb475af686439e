package net.norrorel.cm_sdk_android_v3

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.double
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.int
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long
import kotlinx.serialization.json.longOrNull

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Bitmap
import android.util.Log
import android.webkit.JavascriptInterface
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.annotation.Keep

import org.json.JSONObject

import java.lang.ref.WeakReference

/**
 * WebViewManager handles WebView operations for displaying and interacting with the consent management UI
 */
@Keep
class WebViewManager(
    private val userPreferences: CMPUserPreferencesService,
    private val coroutineScope: CoroutineScope = CoroutineScope(Dispatchers.Main),
    private val jsonConfig: String? = "{}"
) {
    /**
     * Delegate for webview events
     */
    var delegate: WebViewManagerDelegate? = null
    
    /**
     * Retry manager for JavaScript injection
     */
    var retryManager: RetryManager? = null
    
    /**
     * WebView instance
     */
    private var webView: WebView? = null
    
    /**
     * Current URL being loaded
     */
    private var currentUrl: String? = null
    
    /**
     * Current use case being processed
     */
    private var currentUseCase: UseCase? = null
    
    /**
     * Completion handler for async operations
     */
    private var completionHandler: ((Result<Any>) -> Unit)? = null
    
    /**
     * Optional consent value to inject when importing consent
     */
    private var pendingConsentValue: String? = null
    
    /**
     * Tracks whether a noHash URL is in use.
     */
    private var pendingNoHash: Boolean = false
    
    /**
     * JSON parser instance
     */
    private val json by lazy { Json {
            ignoreUnknownKeys = true
            isLenient = true
    }}
    
    /**
     * Cancels all WebView operations
     */
    fun cancelOperations() {
        try {
            webView?.stopLoading()
            completionHandler = null
            currentUseCase = null
            retryManager?.reset()
        } catch (e: Exception) {
            // If stopLoading or reset throws, the handler and use case are still cleared, so no
            // stale completion can fire later. Cancelling drops the handler without calling it.
            Log.e("CMPWebViewManager", "Error cancelling operations", e)
            completionHandler = null
            currentUseCase = null
        }
    }

    /**
     * Returns true if the WebView has been destroyed or not yet set up.
     */
    val isWebViewDestroyed: Boolean
        get() = webView == null

    /**
     * Creates or recreates the WebView if needed
     * @param activityRef Activity reference for the WebView
     * @return The WebView instance, or null if Activity reference was invalid
     */
    @SuppressLint("SetJavaScriptEnabled")
    fun createWebView(activityRef: WeakReference<Activity>): WebView? {
        val tag = "CMPWebViewManager"
        Log.d(tag, "Creating WebView")

        val currentActivity = activityRef.get()

        if (currentActivity == null) {
            Log.e(tag, "Activity reference is null, cannot create WebView")
            return null
        }

        // A WebView that is no longer attached to a window is replaced by a fresh one with a new
        // bridge and client. Callers must attach the returned view again.
        if (webView == null || webView?.isAttachedToWindow == false) {
            webView?.destroy()
            // JavaScript and DOM storage must be on for the consent page and the bridge to work.
            // The interface name "AndroidSDK" must match the object the injected script calls;
            // renaming either side silently drops every message.
            webView = WebView(currentActivity).apply {
                settings.javaScriptEnabled = true
                settings.domStorageEnabled = true

                // Add JavaScript interface
                addJavascriptInterface(JavaScriptBridge(), "AndroidSDK")

                // Set WebViewClient
                webViewClient = createWebViewClient()
            }
        }

        return webView
    }
    
    /**
     * Loads the consent URL
     * @param url URL to load
     * @param useCase Use case to execute after load
     * @param consentValue Optional consent value for import
     * @param noHash Whether a noHash URL is used
     * @param completion Completion handler
     */
    fun loadConsentURL(
        url: String,
        useCase: UseCase,
        consentValue: String? = null,
        noHash: Boolean = false,
        completion: (Result<Any>) -> Unit
    ) {
        try {
            Log.d("CMPWebViewManager", "Loading URL: $url")
            currentUrl = url
            currentUseCase = useCase
            completionHandler = completion
            pendingConsentValue = consentValue
            pendingNoHash = noHash

            // With no WebView created yet, nothing loads and the completion is only stored.
            webView?.loadUrl(url)
        } catch (e: Exception) {
            Log.e("CMPWebViewManager", "Error loading consent URL", e)
            delegate?.didReceiveError("Failed to load URL: ${e.message}")
            completion(Result.failure(e))
        }
    }
    
    /**
     * Retry the current operation
     * @param completion Completion handler
     */
    fun performRetry(completion: (Boolean) -> Unit) {
        try {
            // Copied to a local so the block works on the WebView present at call time, even if
            // the field changes meanwhile.
            val webView = webView
            coroutineScope.launch(Dispatchers.Main) {
                // With no WebView, completion is never called.
                if (webView != null) {
                    // Get the current URL
                    val url = webView.url
                    if (url != null) {
                        webView.loadUrl(url)
                        completion(true)
                    } else {
                        completion(false)
                    }
                }
            }
        } catch (e: Exception) {
            Log.e("CMPWebViewManager", "Retry failed", e)
            completion(false)
        }
    }
    
    /**
     * Creates and configures a WebViewClient
     */
    private fun createWebViewClient(): WebViewClient {
        return object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                Log.d("CMPWebViewManager", "Page started loading: $url")

                // For import consent, inject consent variable early
                pendingConsentValue?.let { consentValue ->
                    if (currentUseCase == UseCase.IMPORT_CONSENT) {
                        // Runs on every page start while the use case is IMPORT_CONSENT, including
                        // reloads, so cmp_importconsent is set before the page's own scripts read
                        // it.
                        injectConsentVariableEarly(consentValue)
                    }
                }
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                Log.d("CMPWebViewManager", "Page finished loading: $url")
                // Order matters: the cmpToSDK_* hooks and onerror must exist before initCMP runs,
                // or early callbacks from the CMP are lost.
                injectJavaScript()
                injectInitCMP()
            }
            
            /**
             * This overload reports failures of any resource, not only the main page. It notifies
             * the delegate but does not complete the pending operation.
             */
            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                val errorMessage = "Error loading page: ${error?.description}"
                Log.e("WebViewManager", errorMessage)
                delegate?.didReceiveError(errorMessage)
            }
            
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                // Returning false lets the WebView load the URL itself.
                if (url == null) return false
                
                return try {
                    // Check if we have a custom handler from the delegate
                    val handler = delegate?.onClickLinkCallback
                    // With no delegate or handler this is false, so the WebView navigates
                    // normally. A handler returning true keeps the WebView from loading the link.
                    handler?.onClickLink(url) ?: false
                } catch (e: Exception) {
                    delegate?.didReceiveError("Error handling URL: ${e.message}")
                    false
                }
            }
        }
    }
    
    /**
     * Injects JavaScript for message handling
     */
    private fun injectJavaScript() {
        Log.d("CMPWebViewManager", "Injecting JavaScript")
        // window.onerror forwards uncaught page errors as "error" messages, and those fail the
        // pending operation.
        val jsCode = """
            (function() {
                window.cmpToSDK_sendStatus = function(consent, jsonObject) {
                    jsonObject.cmpString = consent;
                    AndroidSDK.postMessage('consent', JSON.stringify(jsonObject));
                };
                window.cmpToSDK_showConsentLayer = function() {
                    AndroidSDK.postMessage('open', 'true');
                };
                window.onerror = function(message, source, lineno, colno, error) {
                    AndroidSDK.postMessage('error', JSON.stringify({
                        message: message,
                        source: source,
                        lineno: lineno,
                        colno: colno,
                        error: error ? error.toString() : null
                    }));
                };
            })();
        """
        
        webView?.evaluateJavascript(jsCode) { result ->
            Log.d("CMPWebViewManager", "JavaScript injection result: $result")
            // evaluateJavascript passes the JSON-encoded value of the last expression. The wrapper
            // function returns nothing, so "null" means success and any other value starts a
            // retry.
            if (result == "null") {
                Log.d("CMPWebViewManager", "JavaScript injected successfully.")
                // Reset retry counter on success
                retryManager?.reset()
            } else {
                Log.d("CMPWebViewManager", "Error injecting JavaScript: $result")
                // Trigger retry on failure
                retryManager?.retry { success ->
                    if (!success) {
                        // Failure reaches the delegate and the completion only after retryManager
                        // reports that retrying did not succeed.
                        handleFailure(Exception("Failed to inject JavaScript"))
                    }
                }
            }
        }
    }
    
    /**
     * Injects the cmp_importconsent variable BEFORE page scripts load.
     */
    private fun injectConsentVariableEarly(consentValue: String) {
        Log.d("CMPWebViewManager", "Injecting consent variable early in page loading")
        
        // Quote and escape the value so it cannot break out of the JavaScript string literal
        val jsCode = "window.cmp_importconsent = ${JSONObject.quote(consentValue)};"
        
        webView?.evaluateJavascript(jsCode, null)
    }
    
    /**
     * Injects initCMP method after the page has loaded.
     * Calls initCMP() with the JSON configuration.
     */
    private fun injectInitCMP() {
        // jsonConfig is inserted verbatim as a JavaScript expression, so it must be a valid
        // literal; a null config becomes the text null. If initCMP is absent the expression yields
        // undefined, which reports "null" and counts as success.
        val js = """window.initCMP && window.initCMP($jsonConfig);"""
        webView?.evaluateJavascript(js) { result ->
            if (result == "null") {
                Log.d("CMPWebViewManager", "Examplecmp JavaScript injected successfully.")
                retryManager?.reset()
            } else {
                Log.d("CMPWebViewManager", "Error injecting Examplecmp JavaScript: $result")
                retryManager?.retry { success ->
                    if (!success) {
                        handleFailure(Exception("Failed to inject Examplecmp JavaScript"))
                    }
                }
            }
        }
    }
    
    /**
     * JavaScript interface for receiving messages from CMP
     */
    inner class JavaScriptBridge {
        @JavascriptInterface
        fun postMessage(type: String, message: String) {
            // Bridge calls arrive on a WebView background thread, not the UI thread, so no WebView
            // access belongs directly in this method.
            Log.d("CMPWebViewManager", "Received message: type=$type, message=$message")
            coroutineScope.launch(Dispatchers.Main) {
                when (type) {
                    "consent" -> {
                        handleConsentMessage(message)
                    }
                    
                    "error" -> {
                        delegate?.didReceiveError(message)
                        executeCompletion(Result.failure(Exception(message)))
                    }
                    
                    "open" -> {
                        handleOpenMessage()
                    }

                    else -> {
                        // Unknown type, log warning
                        Log.w("WebViewManager", "Unknown message type: $type")
                    }
                }
                // Reset retry counter after handling a message
                retryManager?.reset()
            }
        }
    }

    /**
     * Handle open consent messages
     */
    private fun handleOpenMessage() {
        try {
            Log.d("CMPWebViewManager", "Received open message")
            // Check and dry-check complete with true without telling the delegate.
            // VERIFY_CONSENT_ON_INITIALIZE completes with true and notifies it. Every other use
            // case, including none, completes with false and notifies it.
            when (currentUseCase) {
                UseCase.CHECK_CONSENT, UseCase.PERFORM_DRY_CHECK_CONSENT -> {
                    executeCompletion(Result.success(true))
                }

                UseCase.VERIFY_CONSENT_ON_INITIALIZE -> {
                    executeCompletion(Result.success(true))
                    // Notify delegate
                    delegate?.didReceiveOpenMessage()
                }

                else -> {
                    executeCompletion(Result.success(false))
                    // Notify delegate
                    delegate?.didReceiveOpenMessage()
                }
            }
        } catch (t: Throwable) {
            Log.e("WebViewManager", "Consent message processing failed", t)
            delegate?.didReceiveError("Consent processing error: ${t.message}")
        }
    }

    /**
     * Handles consent messages received from JavaScript.
     * Extracts the consent string and the full JSON object,
     * then delegates to [handleConsentReceived].
     */
    private fun handleConsentMessage(message: String) {
        try {
            Log.d("CMPWebViewManager", "Received consent message")

            // The message is the JSON text produced by cmpToSDK_sendStatus, with cmpString added
            // to the page's object.
            val messageObj = json.parseToJsonElement(message)
            val jsonObject = messageObj.jsonObject
            // A message without cmpString throws here and is reported through the delegate only;
            // the completion is not called.
            val consent =
                jsonObject["cmpString"]?.jsonPrimitive?.content ?: throw IllegalArgumentException(
                    "Invalid consent format"
                )

            // A dry check never saves consent. It completes with false and leaves stored
            // preferences untouched.
            if (currentUseCase == UseCase.PERFORM_DRY_CHECK_CONSENT) {
                executeCompletion(Result.success(false))
            } else {
                handleConsentReceived(consent, jsonObject)
            }

        } catch (t: Throwable) {
            Log.e("WebViewManager", "Consent message processing failed", t)
            delegate?.didReceiveError("Consent processing error: ${t.message}")
        }
    }
    
    /**
     * Saves consent data and notifies the delegate.
     *
     * @param consent The consent string
     * @param jsonObject The JSON object received from JavaScript
     */
    private fun handleConsentReceived(consent: String, jsonObject: JsonObject) {
        try {
            val consentData = json.encodeToString(
                JsonObject.serializer(),
                jsonObject
            )

            userPreferences.saveConsentData(consentData, consent)
            delegate?.didReceiveConsentMessage(consent, jsonObject.toMap())

            executeCompletion(Result.success(false))
        } catch (e: Exception) {
            delegate?.didReceiveError("Error handling consent: ${e.message}")
        }
    }

    private fun handleFailure(throwable: Exception) {
        coroutineScope.launch(Dispatchers.Main) {
            delegate?.didReceiveError(throwable.message ?: "Unknown error occurred")
            executeCompletion(Result.failure(throwable))
        }
    }

    /**
     * Executes the completion handler
     */
    private fun executeCompletion(result: Result<Any>) {
        coroutineScope.launch(Dispatchers.Main) {
            completionHandler?.invoke(result)
            // Cleared after invoking, so a later message cannot complete the same operation twice.
            // The use case is reset with it.
            completionHandler = null
            currentUseCase = null
        }
    }
    
    /**
     * Recursively converts the internal element types to loose types
     * (Map, List, etc.) without unwrapping values.
     */
    private fun convertElement(element: JsonElement): Any? = when (element) {
        is JsonObject -> convertJsonObjectToMap(element)
        is JsonArray -> element.map { convertElement(it) }
        is JsonPrimitive -> convertPrimitive(element)
        JsonNull -> null
    }

    /**
     * Converts a `JsonObject` to a `Map<String, Any?>`.
     */
    private fun convertJsonObjectToMap(obj: JsonObject): Map<String, Any?> = buildMap {
        for ((key, element) in obj) {
            put(key, convertElement(element) ?: JsonNull)
        }
    }

    /**
     * Converts a `JsonPrimitive` to its corresponding loose type or raw value.
     */
    private fun convertPrimitive(primitive: JsonPrimitive): Any? = when {
        primitive.isString -> primitive.content
        primitive.intOrNull != null -> primitive.int
        primitive.longOrNull != null -> primitive.long
        primitive.doubleOrNull != null -> primitive.double
        primitive.booleanOrNull != null -> primitive.boolean
        else -> primitive.content // fallback
    }

    /**
     * Converts a [JsonElement] into its standard Kotlin/Java type.
     */
    private fun toAny(element: JsonElement): Any = when (element) {
        is JsonObject -> element.toMap()
        is JsonArray -> element.map { toAny(it) }
        is JsonPrimitive -> when {
            element.isString -> element.content
            element.intOrNull != null -> element.int
            element.booleanOrNull != null -> element.boolean
            element.doubleOrNull != null -> element.double
            else -> element.content
        }
        // Maps to an empty string, so the result stays a non-null Any.
        JsonNull -> ""
    }

    /**
     * Converts a [JsonObject] to a `Map<String, Any>` with standard Kotlin/Java types.
     */
    private fun JsonObject.toMap(): Map<String, Any> =
        this.entries.associate { (key, value) -> key to toAny(value) }

}

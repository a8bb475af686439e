package io.fenteno.ext

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import io.fenteno.managers.PLYManager
import io.fenteno.managers.PLYPresentationManager
import io.fenteno.managers.PLYStoreManager
import io.fenteno.models.PLYError
import io.fenteno.models.PLYPlan
import io.fenteno.storage.userData.PLYUserAttributeValue
import io.fenteno.storage.userData.PLYUserDataStorage
import io.fenteno.views.presentation.views.FentenoView

/**
 * The SDK's entry point. Configure it once with [Builder] and then [start] it.
 *
 * The SDK's server is reached only at the base URL that the host app passes
 * ([Builder.serverUrl]); with none, nothing is sent and presentations come only from what the app
 * gives [PLYPresentationManager]. Nothing here grants access: a user counts as a subscriber only
 * through a purchase that the store reports.
 */
object Fenteno {

    private const val DEFAULT_NETWORK_TIMEOUT_SECONDS = 30L

    @Volatile
    internal var logLevel: LogLevel = LogLevel.ERROR

    @Volatile
    internal var networkTimeOut: Long = DEFAULT_NETWORK_TIMEOUT_SECONDS

    /** Told about user-attribute changes (PLYUserDataStorage). */
    @JvmStatic
    var userAttributeListener: UserAttributeListener? = null

    /** Seconds allowed for each connect, read and write of the SDK's network calls. */
    @JvmStatic
    fun getNetworkTimeOut(): Long = networkTimeOut

    /**
     * Starts the SDK: loads its caches and connects the stores. [onStarted] runs on the main
     * thread with (true, null), or (false, error) when [Builder.build] was not called.
     */
    @JvmStatic
    fun start(onStarted: (Boolean, PLYError?) -> Unit) {
        if (PLYManager.safeContext == null) {
            PLYLogger.e("Fenteno.start called before Fenteno.Builder(...).build()")
            postMain { onStarted(false, PLYError.NotInitialized) }
            return
        }
        PLYManager.start { success, error -> postMain { onStarted(success, error) } }
    }

    /** Identifies the user by the host app's id. */
    @JvmStatic
    fun userLogin(userId: String) {
        PLYManager.userLogin(userId)
    }

    /** Forgets the logged-in user; the SDK goes back to its anonymous id. */
    @JvmStatic
    fun userLogout() {
        PLYManager.userLogout()
    }

    /** Sets a predefined attribute (stored with the other user attributes). */
    @JvmStatic
    fun setAttribute(attribute: Attribute, value: String) {
        PLYUserDataStorage.setUserAttribute(attribute.key, PLYUserAttributeValue.StringValue(value))
    }

    /** Sets a custom user attribute. */
    @JvmStatic
    fun setUserAttribute(key: String, value: String) {
        PLYUserDataStorage.setUserAttribute(key, PLYUserAttributeValue.StringValue(value))
    }

    /**
     * The paywall view for [placementId] (null without an activity); its presentation loads
     * ([PLYPresentationManager.load]) after it is returned. [onLoaded] is told (on the main
     * thread) whether the view has plans to show; [onClose] runs when the user closes it;
     * [onResult] gets the outcome of a purchase made from it (PURCHASED only when the store
     * confirmed the payment) and the plan.
     */
    @JvmStatic
    fun presentationViewForPlacement(
        context: Context,
        placementId: String,
        contentId: String? = null,
        onLoaded: ((Boolean) -> Unit)? = null,
        onClose: (() -> Unit)? = null,
        onResult: ((PLYProductViewResult, PLYPlan?) -> Unit)? = null,
    ): View? {
        if (context !is Activity) {
            postMain { onLoaded?.invoke(false) }
            return null
        }
        contentId?.let { io.fenteno.managers.PLYContentIdManager.setContentId(placementId, it) }
        val view = FentenoView(context, onClose, onResult)
        PLYPresentationManager.load(placementId) { presentation ->
            if (presentation != null) view.show(presentation) else PLYLogger.i("No presentation for placement $placementId")
            onLoaded?.invoke(presentation?.plans?.isNotEmpty() == true)
        }
        return view
    }

    /** Stops the stores and the caches' work. */
    @JvmStatic
    fun close() {
        PLYStoreManager.close()
        PLYManager.close()
    }

    internal fun postMain(block: () -> Unit) {
        val looper = Looper.getMainLooper()
        if (looper == null || Looper.myLooper() == looper) block() else Handler(looper).post(block)
    }

    /** Configures the SDK; [build] installs the configuration. */
    class Builder(context: Context) {
        private val context: Context = context.applicationContext ?: context
        private var apiKey: String? = null
        private var logLevel: LogLevel = LogLevel.ERROR
        private var runningMode: PLYRunningMode = PLYRunningMode.Full
        private var stores: List<Store> = emptyList()
        private var userId: String? = null
        private var serverUrl: String? = null
        private var networkTimeOut: Long = DEFAULT_NETWORK_TIMEOUT_SECONDS

        fun apiKey(apiKey: String) = apply { this.apiKey = apiKey }
        fun logLevel(logLevel: LogLevel) = apply { this.logLevel = logLevel }
        fun runningMode(runningMode: PLYRunningMode) = apply { this.runningMode = runningMode }
        fun stores(stores: List<Store>) = apply { this.stores = stores }
        fun userId(userId: String?) = apply { this.userId = userId }

        /** The SDK server's base URL, from the host app's settings; none means no network calls. */
        fun serverUrl(url: String?) = apply { this.serverUrl = url?.takeIf { it.isNotBlank() } }
        fun networkTimeOut(seconds: Long) = apply { this.networkTimeOut = seconds }

        fun build(): Fenteno {
            val key = apiKey
            require(!key.isNullOrBlank()) { "Fenteno needs an API key" }
            Fenteno.logLevel = logLevel
            Fenteno.networkTimeOut = networkTimeOut
            PLYManager.configure(
                context = context,
                config = PLYManager.Config(
                    apiKey = key,
                    runningMode = runningMode,
                    serverUrl = serverUrl,
                ),
                stores = stores,
                userId = userId,
            )
            return Fenteno
        }
    }
}

/** The outcome of a purchase started from a paywall. */
enum class PLYProductViewResult {
    PURCHASED, CANCELLED, RESTORED
}

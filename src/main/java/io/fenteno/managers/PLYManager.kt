/*
 * Holds the SDK's global state. configure stores the context, config, stores and an optional user
 * id. start then marks the SDK initialized and, in fentenoScope, loads the stored user data and
 * expired subscriptions before setting up the store. settings, storage, user, state and root are
 * lazy and read safeContext on first access, so they must not be touched before configure. config
 * is computed again on each read. Login and logout change the vendor id and start a new session;
 * login also re-reads purchases.
 */
package io.fenteno.managers

import android.content.Context
import android.content.SharedPreferences
import io.fenteno.common.fentenoScope
import io.fenteno.ext.PLYLogger
import io.fenteno.ext.PLYRunningMode
import io.fenteno.ext.State
import io.fenteno.ext.Store
import io.fenteno.models.PLYError
import io.fenteno.storage.PLYExpiredSubscriptionsStorage
import io.fenteno.storage.userData.PLYUserDataStorage
import java.io.File
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Holds the SDK's configuration, context, user and state. The provide* functions build each part
 * on first use (the Manager*Provider adapters are their lazy initialisers).
 */
object PLYManager {

    /** What Fenteno.Builder was given. [serverUrl] is the host app's setting; null means offline. */
    data class Config(
        val apiKey: String = "",
        val runningMode: PLYRunningMode = PLYRunningMode.Full,
        val serverUrl: String? = null,
    )

    /** The user: the host app's id once logged in, otherwise an anonymous id kept on the device. */
    class User(private val preferences: SharedPreferences?) {
        /**
         * Read from preferences once, when the object is built. The setter writes through with
         * apply(), and on SharedPreferences putting null removes the key.
         */
        var vendorId: String? = preferences?.getString(KEY_VENDOR_ID, null)
            set(value) {
                field = value
                preferences?.edit()?.putString(KEY_VENDOR_ID, value)?.apply()
            }

        /**
         * Created once and then persisted. With null preferences, a new random id is made in each
         * process.
         */
        val anonymousId: String by lazy {
            preferences?.getString(KEY_ANONYMOUS_ID, null) ?: UUID.randomUUID().toString().also {
                preferences?.edit()?.putString(KEY_ANONYMOUS_ID, it)?.apply()
            }
        }
    }

    /** Small values that outlive one call (the last subscriptions call, for throttling). */
    class Storage(private val preferences: SharedPreferences?) {
        /**
         * A stored value of -1 means no call was recorded, and takeIf turns it into null.
         */
        @Volatile
        var lastCallSubscription: Date? = preferences?.getLong(KEY_LAST_CALL_SUBSCRIPTION, -1L)
            ?.takeIf { it >= 0 }?.let { Date(it) }
            private set

        /**
         * Updates memory and preferences together; null removes the key rather than storing the
         * sentinel.
         */
        fun setLastCallSubscription(date: Date?) {
            lastCallSubscription = date
            preferences?.edit()?.apply {
                if (date == null) remove(KEY_LAST_CALL_SUBSCRIPTION) else putLong(KEY_LAST_CALL_SUBSCRIPTION, date.time)
            }?.apply()
        }
    }

    private const val PREFERENCES = "fenteno"
    private const val KEY_VENDOR_ID = "vendor_user_id"
    private const val KEY_ANONYMOUS_ID = "anonymous_user_id"
    private const val KEY_LAST_CALL_SUBSCRIPTION = "last_call_subscription"

    @Volatile
    var safeContext: Context? = null
        private set

    @Volatile
    private var initialized = false

    private var configured: Config? = null

    /**
     * Not lazy, so configure takes effect on the next read. Before configure this gives the
     * defaults: empty key, Full mode and a null serverUrl, which means offline.
     */
    val config: Config get() = provideConfig()
    val storage: Storage by lazy { provideData() }
    /**
     * If first read before safeContext is set, the null result is cached for good, and storage and
     * user built from it then persist nothing.
     */
    val settings: SharedPreferences? by lazy { provideSettings() }
    val user: User by lazy { provideUser() }
    val state: MutableStateFlow<State> by lazy { provideState() }
    val root: File? by lazy { provideRoot() }

    fun isInitialized(): Boolean = initialized

    /**
     * The context is set before user.vendorId is assigned, because the lazy user reads settings
     * from safeContext.
     */
    internal fun configure(context: Context, config: Config, stores: List<Store>, userId: String?) {
        safeContext = context
        configured = config
        PLYStoreManager.stores = stores
        userId?.let { user.vendorId = it }
    }

    internal fun start(callback: (Boolean, PLYError?) -> Unit) {
        // Without configure this reports NotInitialized and leaves initialized false.
        val context = safeContext ?: return callback(false, PLYError.NotInitialized)
        initialized = true
        fentenoScope.launch {
            PLYUserDataStorage.loadUserData()
            PLYExpiredSubscriptionsStorage.load()
            // Always reports success, even when store setup fails; a failure is only logged.
            PLYStoreManager.setup(context) { success, error ->
                if (!success) PLYLogger.e("Store setup failed: ${error?.message}")
                // The SDK is usable without a store (it then sells nothing).
                callback(true, null)
            }
        }
    }

    internal fun userLogin(userId: String) {
        // Logging in again with the same id neither resets the session nor re-reads purchases.
        if (user.vendorId == userId) return
        user.vendorId = userId
        PLYSessionManager.resetSession()
        PLYStoreManager.synchronize()
    }

    internal fun userLogout() {
        user.vendorId = null
        PLYSessionManager.resetSession()
    }

    internal fun close() {
        initialized = false
        PLYUserDataStorage.close()
        PLYExpiredSubscriptionsStorage.close()
    }

    @JvmStatic
    fun provideConfig(): Config = configured ?: Config()

    @JvmStatic
    fun provideData(): Storage = Storage(settings)

    @JvmStatic
    fun provideInstance(): PLYManager = this

    @JvmStatic
    fun provideLogger(): PLYLogger = PLYLogger

    @JvmStatic
    fun provideRoot(): File? = safeContext?.cacheDir?.let { File(it, "fenteno") }

    @JvmStatic
    fun provideSession(): PLYSessionManager = PLYSessionManager

    @JvmStatic
    fun provideSettings(): SharedPreferences? = safeContext?.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    @JvmStatic
    fun provideState(): MutableStateFlow<State> = MutableStateFlow(State.Idle)

    @JvmStatic
    fun provideUser(): User = User(settings)
}

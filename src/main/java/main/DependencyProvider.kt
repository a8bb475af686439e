/*
 * Resolves one of MainActivity's dependencies from a fixed number. Some come from Koin through the
 * activity, some are built on the spot, and others are taken from the platform or the push SDK.
 */
package main

import android.net.ConnectivityManager
import androidx.lifecycle.ProcessLifecycleOwner
import ch.nzz.vamp.MainActivity
import ch.nzz.vamp.data.repository.ConfigRepository
import ch.nzz.vamp.data.repository.DataRepository
import ch.nzz.vamp.data.repository.ProfileManager
import ch.nzz.vamp.utils.appvisibility.DefaultAppVisibilityState
import com.urbanairship.UAirship
import data.AppStateRepository
import deeplink.DeepLinkHandler
import org.koin.android.ext.android.get
import profileservice.ProfileService
import receivers.DefaultNotificationPermissionHandler
import startup.DefaultAppFeatures
import startup.DefaultLoadingScreen
import ui.EdgeToEdgeHelper

/** Creates MainActivity's dependency number [index], for its lazy fields. */
class DependencyProvider(private val activity: MainActivity, private val index: Int) : () -> Any {
    /**
     * Numbers outside 0 to 12 throw, and 6 and 7 resolve the same ProfileService.
     */
    override fun invoke(): Any = when (index) {
        0 -> activity.get<DataRepository>()
        1 -> activity.get<DefaultNotificationPermissionHandler>()
        // Each call creates a new visibility state and registers it with the process lifecycle, so
        // it observes the whole app going to the foreground or background.
        2 -> DefaultAppVisibilityState().also { ProcessLifecycleOwner.get().lifecycle.addObserver(it) }
        3 -> UAirship.shared().pushManager
        4 -> EdgeToEdgeHelper(activity)
        5 -> activity.get<ConfigRepository>()
        6, 7 -> activity.get<ProfileService>()
        8 -> DefaultLoadingScreen()
        9 -> DefaultAppFeatures(activity)
        // The repository's two arguments and the handler's last one are resolved from Koin by
        // their parameter types.
        10 -> DeepLinkHandler(AppStateRepository(activity.get(), activity.get()), activity.get())
        11 -> activity.get<ProfileManager>()
        // The !! turns a missing connectivity service into an exception instead of a null.
        12 -> activity.getSystemService(ConnectivityManager::class.java)!!
        else -> throw IllegalArgumentException("No dependency $index")
    }
}

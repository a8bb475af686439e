/*
 * Defers a Google sign-in through the manager's Google provider, passing the held activity and
 * token plus the manager's Android service id and the callback.
 */
package ch.nzz.vamp.data.repository

import android.app.Activity
import com.prirovan.connector.sdk.remoting.WebServiceCallback

internal class GoogleSignInCallback(
    private val manager: ProfileManager,
    private val activity: Activity,
    private val googleToken: String
) : (WebServiceCallback) -> Unit {
    override fun invoke(callback: WebServiceCallback) {
        manager.googleProvider.signIn(
            activity,
            manager.serviceIdAndroid,
            googleToken,
            callback
        )
    }
}

package ch.nzz.vamp.login

import androidx.fragment.app.Fragment
import ch.nzz.mobile.R
import ch.nzz.vamp.objects.Status
import ch.nzz.vamp.views.NZZTextInputLayout
import com.prirovan.connector.sdk.remoting.WebServiceException
import java.net.HttpURLConnection

/**
 * An observer; [index] selects what it serves. 5: the password step's sign-in
 * state, whose failure shows under the password (the connector's refusal of the credentials, or
 * any other error).
 */
class PasswordLoginStateObserver(private val target: Fragment, private val index: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (index) {
            5 -> {
                val container = target.view?.findViewById<NZZTextInputLayout>(R.id.fragment_login_password_password_input_container)
                    ?: return
                if (value == Status.ERROR) {
                    val refused = (target.loginHost.viewModel.error.value as? WebServiceException)?.status == HttpURLConnection.HTTP_UNAUTHORIZED
                    container.error = target.getString(if (refused) R.string.login_error_credentials else R.string.error_unknown_desc)
                } else {
                    container.resetError()
                }
            }
        }
    }
}

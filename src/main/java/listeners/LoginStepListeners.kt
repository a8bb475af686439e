package listeners

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import bindings.LoginPasswordStepBinding
import ch.nzz.mobile.R
import ch.nzz.vamp.data.repository.ConfigRepository
import ch.nzz.vamp.extensions.openBrowser
import ch.nzz.vamp.login.LoginViewModel.LoginStatus
import ch.nzz.vamp.login.loginHost
import org.koin.android.ext.android.get

/**
 * The login steps' buttons, chosen by [index]: 5 the password step's lost password
 * (the config's reset page in the browser), 6 the presentation step's next (on to the e-mail step).
 */
class FragmentClickListener(private val fragment: Fragment, private val index: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (index) {
            5 -> fragment.get<ConfigRepository>().config?.general?.pages?.resetPassword?.let {
                fragment.requireActivity().openBrowser(it)
            }
            6 -> {
                fragment.findNavController().navigate(R.id.action_global_loginMailCheckStepFragment)
                fragment.loginHost.viewModel.setStep(LoginStatus.MAIL_CHECK)
            }
        }
    }
}

/** The password step's next button (index 3): signs in with the e-mail shown and the password typed. */
class BoundClickListener(private val index: Int, private val binding: LoginPasswordStepBinding, private val fragment: Fragment) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.loginHost.viewModel.login(
            (binding.email as TextView).text.toString(),
            (binding.passwordInput as TextView).text.toString(),
            LoginStatus.DONE
        )
    }
}

/** An observer that hands each value to [block]; [index] only identifies the observer; it is not read. */
class ObserverWrapper(private val index: Int, private val block: (Any?) -> Unit) : Observer<Any?> {
    override fun onChanged(value: Any?) = block(value)
}

package bindings

import android.view.View
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding

/**
 * View binding of fragment_login_password, built by hand in LoginPasswordStepFragment: the e-mail
 * shown, the password input in its container, the lost-password and next buttons. [index] only
 * identifies the binding; it is not read.
 */
class LoginPasswordStepBinding(
    private val rootView: LinearLayout,
    val lostPasswordButton: View,
    val email: View,
    val nextButton: View,
    val passwordInput: View,
    val passwordInputContainer: View,
    val index: Int
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView
}

package loginflow

import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import bindings.LoginPasswordStepBinding
import ch.nzz.vamp.views.NZZTextInputLayout

// The login flow's view model, steps and arguments are the ones in ch.nzz.vamp.login.
typealias LoginViewModel = ch.nzz.vamp.login.LoginViewModel
typealias LoginStep = ch.nzz.vamp.login.LoginViewModel.LoginStatus
typealias LoginFragmentArgs = ch.nzz.vamp.login.LoginFragmentArgs
typealias LoginPasswordStepFragmentArgs = ch.nzz.vamp.login.LoginPasswordStepFragmentArgs

/** A step's input got the focus: its error is cleared. [index] only identifies the listener; it is not read. */
class InputFocusListener(private val binding: LoginPasswordStepBinding, private val index: Int) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (hasFocus) (binding.passwordInputContainer as NZZTextInputLayout).resetError()
    }
}

/** The keyboard's action key on a step's input presses the step's next button. */
class InputEditorActionListener(private val binding: LoginPasswordStepBinding, private val index: Int) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean = binding.nextButton.performClick()
}

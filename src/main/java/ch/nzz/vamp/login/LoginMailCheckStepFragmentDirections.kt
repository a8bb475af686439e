/*
 * Builds the navigation actions that leave the e-mail step: one global action into that step, and
 * two that carry the entered address on to the password or registration step. Each private action
 * class returns a fixed action id. On every read of arguments it builds a new Bundle holding the
 * address under the "email" key, which is the key the matching Args classes read back.
 */
package ch.nzz.vamp.login

import android.os.Bundle
import androidx.navigation.NavDirections
import ch.nzz.vamp.LoginGraphDirections
import ch.nzz.vamp.R

class LoginMailCheckStepFragmentDirections private constructor() {
    private data class LoginMailCheckToPasswordStepAction(
        val email: String
    ) : NavDirections {
        override val actionId: Int = R.id.action_loginMailCheckStepFragment_to_loginPasswordStepFragment

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("email", this.email)
                return result
            }

        override fun toString(): String =
                "ActionLoginMailCheckStepFragmentToLoginPasswordStepFragment(email=$email)"
    }

    /**
     * Unlike the password action, the address may be null here. putString still creates the
     * "email" key when the value is null, and LoginRegistrationStepFragmentArgs.fromBundle needs
     * that key to be present.
     */
    private data class LoginMailCheckToRegistrationStepAction(
        val email: String?
    ) : NavDirections {
        override val actionId: Int = R.id.action_loginMailCheckStepFragment_to_loginRegistrationStepFragment

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("email", this.email)
                return result
            }

        override fun toString(): String =
                "ActionLoginMailCheckStepFragmentToLoginRegistrationStepFragment(email=$email)"
    }

    /**
     * The companion functions return the private action types only as NavDirections, so the data
     * classes stay hidden behind these three entry points.
     */
    companion object {
        fun actionGlobalLoginMailCheckStepFragment(): NavDirections =
                LoginGraphDirections.actionGlobalLoginMailCheckStepFragment()

        fun actionLoginMailCheckStepFragmentToLoginPasswordStepFragment(email: String): NavDirections
                = LoginMailCheckToPasswordStepAction(email)

        fun actionLoginMailCheckStepFragmentToLoginRegistrationStepFragment(email: String?):
                NavDirections = LoginMailCheckToRegistrationStepAction(email)
    }
}

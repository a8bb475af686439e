package ch.nzz.vamp

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

/**
 * The global actions of the login step graph (`login_graph`), which LoginFragment hosts in its
 * own NavHostFragment. Its one action opens the mail-check step and carries no arguments.
 */
class LoginGraphDirections private constructor() {
  companion object {
    /**
     * ActionOnlyNavDirections carries only the action id, with an empty argument Bundle.
     */
    public fun actionGlobalLoginMailCheckStepFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_global_loginMailCheckStepFragment)
  }
}

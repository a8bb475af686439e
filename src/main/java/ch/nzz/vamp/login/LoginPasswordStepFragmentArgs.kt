/*
 * Holds the address the password step needs and moves it to and from a Bundle under the "email"
 * key.
 */
package ch.nzz.vamp.login

import android.os.Bundle
import androidx.navigation.NavArgs

data class LoginPasswordStepFragmentArgs(
    val email: String
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("email", this.email)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): LoginPasswordStepFragmentArgs {
            bundle.classLoader = LoginPasswordStepFragmentArgs::class.java.classLoader
            // Both a missing key and a key mapped to null throw IllegalArgumentException, so any
            // instance built here holds a non-null address.
            val __email : String?
            if (bundle.containsKey("email")) {
                __email = bundle.getString("email")
                if (__email == null) {
                    throw IllegalArgumentException("Argument \"email\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"email\" is missing and does not have an android:defaultValue")
            }
            return LoginPasswordStepFragmentArgs(__email)
        }
    }
}

package ch.nzz.vamp.login

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment

/** The screen that hosts the login steps: LoginFragment. */
typealias LoginActivity = LoginFragment

/** The login steps' states: the view model's. */
typealias LoginState = LoginViewModel.LoginStatus

enum class LoginError {
    INTERNAL_ERROR
}

/** Why a name is refused. */
enum class InputError {
    NullOrBlank, TooLong
}

/** Why a password is refused. */
enum class PasswordError {
    ContainsSpaces, TooShort
}

object AndroidExtensions {
    class Link(val url: String)

    /** Opens the link in the browser; [title] names the page for the browser. */
    fun openInCustomTabs(context: Context, title: String, link: Link) {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link.url)).putExtra(Intent.EXTRA_TITLE, title))
    }
}

/** The login screen that hosts this step: a step's parent is the steps' nav host, whose parent it is. */
val Fragment.loginHost: LoginActivity
    get() = requireParentFragment().requireParentFragment() as LoginActivity

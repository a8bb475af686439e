/*
 * Checks sign-up input and passes each outcome to a callback instead of returning it.
 */
package ch.nzz.vamp.login

import ch.nzz.vamp.objects.Gender
import java.util.regex.Pattern

fun String?.validateUserEmail(func: (Boolean) -> Unit) {
    val pattern = Pattern.compile("^[0-9\\x41-\\x5A\\x61-\\x7a.!#$%&'*+/=?^_`{|}~-]+@[0-9\\x41-\\x5A\\x61-\\x7a\\-_.]+\\.[\\x41-\\x5A\\x61-\\x7a]{2,22}$")
    // Null or blank input reports false before the pattern is tried.
    func(!(isNullOrBlank() || !pattern.matcher(this).matches()))
}

fun String?.validatePassword(func: (PasswordError?) -> Unit) {
    val emptyPassword = ".*\\s.*".toRegex()
    when {
        // Whitespace is checked first, so "ab c" reports ContainsSpaces rather than TooShort, and
        // null falls through to the next branch.
        this?.matches(emptyPassword) == true -> func(PasswordError.ContainsSpaces)
        // A 7-character password reports TooShort, while 8 characters pass.
        isNullOrBlank() || length < 8 -> func(PasswordError.TooShort)
        else -> func(null)
    }
}

fun String?.validateNameOrLastName(func: (InputError?) -> Unit) {
    when {
        isNullOrBlank() -> func(InputError.NullOrBlank)
        length > 40 -> func(InputError.TooLong)
        else -> func(null)
    }
}

fun Gender?.validateGender(func: (Boolean) -> Unit) = func(this != null && this != Gender.Unknown)

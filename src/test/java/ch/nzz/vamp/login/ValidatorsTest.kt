/*
 * Checks the input validators used by the e-mail and registration steps. Each validator is an
 * extension on a nullable value that reports its result through a callback, not a return value.
 * The helpers keep the callback's argument in a local and return it. For e-mail, a missing
 * callback fails at the !!; for passwords and names, null means no error.
 */
package ch.nzz.vamp.login

import ch.nzz.vamp.objects.Gender
import org.junit.Assert.assertEquals
import org.junit.Test

/** The rules the e-mail and registration steps check before anything is sent. */
class ValidatorsTest {

    private fun email(value: String?): Boolean {
        var valid: Boolean? = null
        value.validateUserEmail { valid = it }
        return valid!!
    }

    @Test
    fun addressesNeedANameADomainAndATopLevelDomain() {
        listOf("test@example.com", "a.b+c@sub.example.ch").forEach { assertEquals(it, true, email(it)) }
        // Refused: null, empty and blank input, input with no @, no dot after the domain, nothing
        // between @ and the dot, and an inner space.
        listOf(null, "", "  ", "test", "test@example", "test@.c", "te st@example.com").forEach { assertEquals(it, false, email(it)) }
    }

    @Test
    fun passwordsNeedEightCharactersWithoutSpacesAndSpacesAreNamedFirst() {
        // "ab cd" is both short and spaced but reports ContainsSpaces, so the space check comes
        // before the length check. "abcdefgh", exactly eight characters, passes.
        val errors = listOf(null, "", "abcdefg", "ab cd", "abcd efgh", "abcdefgh").map { value ->
            var error: PasswordError? = null
            value.validatePassword { error = it }
            error
        }
        assertEquals(
            listOf(PasswordError.TooShort, PasswordError.TooShort, PasswordError.TooShort, PasswordError.ContainsSpaces, PasswordError.ContainsSpaces, null),
            errors
        )
    }

    @Test
    fun namesAreNeededUpToFortyCharactersAndAGenderMustBeChosen() {
        // Forty characters pass and 41 give TooLong. A single space counts as NullOrBlank, like
        // null.
        val errors = listOf(null, " ", "a".repeat(40), "a".repeat(41)).map { value ->
            var error: InputError? = null
            value.validateNameOrLastName { error = it }
            error
        }
        assertEquals(listOf(InputError.NullOrBlank, InputError.NullOrBlank, null, InputError.TooLong), errors)
        // Gender.Unknown counts as not chosen, the same as null.
        val genders = listOf(null, Gender.Unknown, Gender.Female, Gender.Male).map { value ->
            var valid = false
            value.validateGender { valid = it }
            valid
        }
        assertEquals(listOf(false, false, true, true), genders)
    }
}

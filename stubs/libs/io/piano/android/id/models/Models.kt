package io.piano.android.id.models

import io.piano.android.id.PianoIdException

/*
 * Stand-ins for the Piano ID SDK's models (see io.piano.android.id.PianoId).
 */

/** The outcome of a sign-in; a cancelled sign-in has no result (null). */
sealed class PianoIdAuthResult {
    val isSuccess: Boolean get() = this is PianoIdAuthSuccessResult
    val isFailure: Boolean get() = this is PianoIdAuthFailureResult
}

class PianoIdAuthSuccessResult(val token: PianoIdToken?, val isNewUser: Boolean) : PianoIdAuthResult()

class PianoIdAuthFailureResult(val exception: PianoIdException) : PianoIdAuthResult()

/** A signed-in user's tokens. */
data class PianoIdToken(
    @JvmField val accessToken: String,
    @JvmField val refreshToken: String,
    @JvmField val info: Map<String, Any> = emptyMap(),
    @JvmField val emailConfirmationRequired: Boolean = false
)

/** One custom field of a user profile. */
class CustomField(val fieldName: String, val value: String)

/** A user profile as Piano ID returns it. */
class PianoUserProfile(
    val uid: String,
    val email: String,
    val firstName: String?,
    val lastName: String?,
    val customFields: List<CustomField>
)

/** Profile changes for the custom-fields form [formName]; each value is kept as Piano sends it. */
class PianoUserInfo(val formName: String) {
    val customFields = linkedMapOf<String, Any>()

    fun customField(name: String, value: String) = apply { customFields[name] = value }
    fun customField(name: String, value: Int) = apply { customFields[name] = value }
    fun customField(name: String, value: Double) = apply { customFields[name] = value }
    fun customField(name: String, value: Boolean) = apply { customFields[name] = value }
    fun customField(name: String, value: Collection<String>) = apply { customFields[name] = value }
}

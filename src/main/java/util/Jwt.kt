package util

import android.util.Base64

/**
 * The JSON text of a JWT's payload (its second, base64url-encoded part), e.g. {"sub":"…","exp":…}.
 * Throws IndexOutOfBoundsException when the token has no payload part.
 */
fun String.decodeJwtPayload(): String =
    String(Base64.decode(split(".")[1], Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP), Charsets.UTF_8)

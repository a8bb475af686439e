package ch.nzz.vamp.data.pianoapi.anon.model

import yj.o_2
import yj.s

/**
 * Both fields are nullable with null defaults, so either key may be absent.
 */
@s(generateAdapter = true)
data class AccessTokenList(
    @o_2(name = "value")
    val value: String? = null,
    @o_2(name = "cookie_domain")
    val cookieDomain: String? = null
)

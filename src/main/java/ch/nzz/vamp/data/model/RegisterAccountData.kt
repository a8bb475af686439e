package ch.nzz.vamp.data.model

import df.b_2

/**
 * Both fields are non-nullable, so each must be supplied on construction.
 */
data class RegisterAccountData(@b_2("accountState") val accountState: String, @b_2("loginTicket") val loginTicket: String): OkAPIResponseData()

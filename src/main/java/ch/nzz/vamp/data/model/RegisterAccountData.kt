/*
 * Gson model for an account-registration reply, holding the account state and a login ticket.
 */
package ch.nzz.vamp.data.model

import com.google.gson.annotations.SerializedName

data class RegisterAccountData(@SerializedName("accountState") val accountState: String, @SerializedName("loginTicket") val loginTicket: String): OkAPIResponseData()

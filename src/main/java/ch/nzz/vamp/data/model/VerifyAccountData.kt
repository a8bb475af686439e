package ch.nzz.vamp.data.model

import com.google.gson.annotations.SerializedName

/**
 * [accountState] tells whether the e-mail address already has an account.
 */
data class VerifyAccountData(@SerializedName("accountState") val accountState: String?) : OkAPIResponseData()

package ch.nzz.vamp.data.model

import com.google.gson.annotations.SerializedName

/**
 * [accountState] tells whether the e-mail address already has an account ([EXISTING]).
 */
data class VerifyAccountData(@SerializedName("accountState") val accountState: String?) : OkAPIResponseData() {
    companion object {
        /** The state of an address that has an account; any other has none. */
        const val EXISTING = "existing"
    }
}

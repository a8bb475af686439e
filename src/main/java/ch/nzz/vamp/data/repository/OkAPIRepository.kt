/*
 * Builds each OK API endpoint as host plus a fixed path, creates a client for that URL and passes
 * the same full URL to the service call, returning its possibly null response.
 */
package ch.nzz.vamp.data.repository

import ch.nzz.vamp.data.model.OkAPIResponse
import ch.nzz.vamp.data.model.RegisterAccountData
import ch.nzz.vamp.data.model.VerifyAccountData
import ch.nzz.vamp.data.network.HttpClient
import ch.nzz.vamp.data.network.api.OkApiService
import ch.nzz.vamp.objects.Gender

/**
 * Account registration and verification against the OK API at the config's okApi.host.
 */
class OkAPIRepository {

    /**
     * The gender is sent as its getID() value.
     */
    suspend fun registerUser(
        host: String,
        email: String,
        password: String,
        gender: Gender,
        firstName: String,
        lastName: String,
        acceptTerms: Boolean
    ): OkAPIResponse<RegisterAccountData>? {
        val url = host.trimEnd('/') + REGISTER_PATH
        return HttpClient
            .create(url)
            .create(OkApiService::class.java)
            .registerUser(
                url,
                OkApiService.RegisterRequest(email, password, gender.getID(), firstName, lastName, acceptTerms)
            )
    }

    /**
     * Sends only the email, to the verify path.
     */
    suspend fun verifyUser(host: String, email: String): OkAPIResponse<VerifyAccountData>? {
        val url = host.trimEnd('/') + VERIFY_PATH
        return HttpClient
            .create(url)
            .create(OkApiService::class.java)
            .verifyUser(url, email)
    }

    companion object {
        private const val REGISTER_PATH = "/account/register"
        private const val VERIFY_PATH = "/account/verify"
    }
}

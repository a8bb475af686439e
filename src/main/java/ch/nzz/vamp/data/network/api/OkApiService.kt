/*
 * Retrofit interface whose two suspend calls take the full endpoint URL at call time and return an
 * OkAPIResponse typed to their payload.
 */
package ch.nzz.vamp.data.network.api

import ch.nzz.vamp.data.model.OkAPIResponse
import ch.nzz.vamp.data.model.RegisterAccountData
import ch.nzz.vamp.data.model.VerifyAccountData
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * The OK API: account registration and the check whether an e-mail address has an account.
 */
interface OkApiService {

    @POST
    suspend fun registerUser(@Url url: String, @Body body: RegisterRequest): OkAPIResponse<RegisterAccountData>

    /**
     * Retrofit URL-encodes the address into the email query parameter; compare the answer's
     * accountState with VerifyAccountData.EXISTING.
     */
    @GET
    suspend fun verifyUser(@Url url: String, @Query("email") email: String): OkAPIResponse<VerifyAccountData>

    /**
     * Body of registerUser, in which every field is non-null.
     */
    data class RegisterRequest(
        val email: String,
        val password: String,
        val gender: String,
        val firstName: String,
        val lastName: String,
        val acceptTerms: Boolean
    )
}

package pianoapi

import ch.nzz.vamp.data.pianoapi.anon.model.AccessDTO
import ch.nzz.vamp.data.pianoapi.common.ApiResponse
import retrofit2.http.GET
import retrofit2.http.Query

/** Piano's anonymous access API: whether a user may read a resource. */
interface PianoAccessApi {

    /** Checks the access of the user with [userToken] (from [userProvider]) to the resource [rid]. */
    @GET("access/check")
    suspend fun access(
        @Query("rid") rid: String,
        @Query("aid") aid: String,
        @Query("tp_access_token_v2") tpAccessTokenV2: String?,
        @Query("umc") umc: String?,
        @Query("cross_app") crossApp: Boolean?,
        @Query("user_token") userToken: String?,
        @Query("user_provider") userProvider: String?,
        @Query("user_ref") userRef: String?
    ): ApiResponse<AccessDTO>
}

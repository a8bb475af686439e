package pianoapi

import ch.nzz.vamp.data.pianoapi.anon.model.TermConversion
import ch.nzz.vamp.data.pianoapi.common.ApiResponse
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/** Piano's anonymous conversion API: turns a store purchase into a Piano term for the user. */
interface PianoConversionApi {

    /** Registers an external (store) purchase of [termId]; [fields] is the store's purchase data as JSON. */
    @FormUrlEncoded
    @POST("conversion/external/create")
    suspend fun convert(
        @Field("aid") aid: String,
        @Field("term_id") termId: String,
        @Field("fields") fields: String,
        @Field("user_token") userToken: String?,
        @Field("user_provider") userProvider: String?,
        @Field("user_ref") userRef: String?
    ): ApiResponse<TermConversion>
}

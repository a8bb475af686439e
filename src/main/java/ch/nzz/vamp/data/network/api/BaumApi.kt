package ch.nzz.vamp.data.network.api

import ch.nzz.vamp.data.network.dto.BaumDTO
import retrofit2.http.GET
import retrofit2.http.Url

/**
 * The navigation tree ("baum"), fetched from the full URL in the config.
 */
interface BaumApi {

    @GET
    suspend fun getBaum(@Url url: String): BaumDTO
}

package ch.nzz.vamp.data.repository

import ch.nzz.vamp.data.network.HttpClient
import ch.nzz.vamp.data.network.api.BaumApi
import ch.nzz.vamp.data.network.dto.BaumDTO

class DataRepository {

    /**
     * Fetches the baum at [url], with basic auth when both [login] and [password] are given.
     */
    suspend fun getData(url: String, login: String?, password: String?): BaumDTO =
        HttpClient
            .create(url, login, password)
            .create(BaumApi::class.java)
            .getBaum(url)
}

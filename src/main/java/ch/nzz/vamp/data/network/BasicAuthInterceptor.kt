package ch.nzz.vamp.data.network

import okhttp3.Credentials
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds an HTTP Basic Authorization header with [login] and [password] to every request.
 */
class BasicAuthInterceptor(login: String, password: String) : Interceptor {

    private val credentials: String = Credentials.basic(login, password)

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder()
            .header("Authorization", credentials)
            .build()
        return chain.proceed(request)
    }
}

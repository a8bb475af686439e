/*
 * Applies one network timeout, in seconds, to the connect, read and write phases of each request
 * by overriding the chain's timeouts before the request proceeds.
 */
package io.fenteno.network

import io.fenteno.ext.Fenteno
import okhttp3.Interceptor
import okhttp3.Response
import java.util.concurrent.TimeUnit

internal class TimeoutInterceptor() : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {

        val request = chain.request()
        // The timeout value is fetched and converted to Int three times, once for each phase.
        return chain
            .withConnectTimeout(Fenteno.getNetworkTimeOut().toInt(), TimeUnit.SECONDS)
            .withReadTimeout(Fenteno.getNetworkTimeOut().toInt(), TimeUnit.SECONDS)
            .withWriteTimeout(Fenteno.getNetworkTimeOut().toInt(), TimeUnit.SECONDS)

            .proceed(request)
    }
}

package ch.nzz.vamp.data.network

import android.net.Uri

import com.google.gson.Gson
import com.google.gson.GsonBuilder

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class HttpClient {

    companion object {
        fun create(baseUrl: String, login: String? = null, password: String? = null): Retrofit {
            // Retrofit needs a base URL ending with a trailing "/", so only scheme and host are kept;
            // the path stays part of the request on the service.
            var newBaseUrl = baseUrl
            try {
                val uri = Uri.parse(baseUrl)
                // Port, path, query and fragment are dropped; only scheme and host reach the base
                // URL.
                newBaseUrl = uri.scheme + ":" + uri.host + "/"
            } catch (ex: Exception) {
                // keep the url as given
            }

            val gson: Gson = GsonBuilder()
                .create()

            val builder = Retrofit.Builder()
                .baseUrl(newBaseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
            val client = OkHttpClient.Builder()
            // Basic auth is added only when both login and password are given. Interceptors run in
            // the order added, so the logger below sees the auth header.
            if (login != null && password != null) client.addInterceptor(BasicAuthInterceptor(login, password))

            val httpLoggingInterceptor = HttpLoggingInterceptor()
            // Level NONE makes the logging interceptor log nothing.
            httpLoggingInterceptor.level = HttpLoggingInterceptor.Level.NONE

            val okHttpClient: OkHttpClient = client
                .addInterceptor(httpLoggingInterceptor)
                .build()

            val retrofit = builder
                .client(okHttpClient)
                .build()

            return retrofit
        }
    }
}

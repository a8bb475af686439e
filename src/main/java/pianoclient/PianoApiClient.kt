/*
 * Creates one Retrofit instance for Piano's endpoint lazily and builds the access and conversion
 * API proxies from it. Every response body first goes through ApiErrorConverterFactory. That
 * factory reads the JSON and throws ApiException for a non-zero code; otherwise it hands the same
 * text on to the Moshi converter.
 */
package pianoclient

import ch.nzz.vamp.data.pianoapi.common.ApiException
import ch.nzz.vamp.data.pianoapi.common.UnixTimeDateAdapter
import com.squareup.moshi.Moshi
import java.lang.reflect.Type
import okhttp3.ResponseBody
import okhttp3.ResponseBody.Companion.toResponseBody
import org.json.JSONObject
import pianoapi.PianoAccessApi
import pianoapi.PianoConversionApi
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * Retrofit clients for Piano's API at [apiEndpoint]. Piano answers errors with HTTP 200 and a
 * non-zero "code"; such an answer is thrown as [ApiException] (code, message, validation_errors).
 */
class PianoApiClient(apiEndpoint: String) {

    private val retrofit: Retrofit by lazy {
        // A missing trailing slash is appended, because Retrofit's baseUrl must end in "/" to
        // resolve paths such as access/check.
        Retrofit.Builder()
            .baseUrl(if (apiEndpoint.endsWith("/")) apiEndpoint else "$apiEndpoint/")
            .addConverterFactory(ApiErrorConverterFactory)
            .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().add(UnixTimeDateAdapter()).build()))
            .build()
    }

    val accessApi: PianoAccessApi by lazy { retrofit.create(PianoAccessApi::class.java) }

    val conversionApi: PianoConversionApi by lazy { retrofit.create(PianoConversionApi::class.java) }

    /** Checks "code" before the next converter reads the answer. */
    private object ApiErrorConverterFactory : Converter.Factory() {
        override fun responseBodyConverter(
            type: Type,
            annotations: Array<out Annotation>,
            retrofit: Retrofit
        ): Converter<ResponseBody, *> {
            // The converter after this factory, here Moshi's, does the actual decoding.
            val next = retrofit.nextResponseBodyConverter<Any>(this, type, annotations)
            return Converter<ResponseBody, Any> { body ->
                val contentType = body.contentType()
                // A body can be read only once, so its text is kept and re-wrapped below with the
                // original content type.
                val text = body.use { it.string() }
                val json = JSONObject(text)
                // A missing code counts as 0, which is success; for {"code":2}, ApiException is
                // thrown with code 2.
                val code = json.optInt("code", 0)
                if (code != 0) {
                    val errors = json.optJSONObject("validation_errors")
                    // validation_errors becomes a key-to-value map, or an empty map when it is
                    // absent.
                    val errorMap = errors?.keys()?.asSequence()?.associateWith { errors.opt(it) } ?: emptyMap()
                    throw ApiException(code, json.optString("message"), errorMap)
                }
                next.convert(text.toResponseBody(contentType))
            }
        }
    }
}

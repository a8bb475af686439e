package com.prirovan.connector.sdk.remoting;

import com.prirovan.connector.sdk.datamodel.wrappedresponses.EmptyResult;
import com.prirovan.connector.sdk.datamodel.wrappedresponses.PlainResponse;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Reads and writes request and response bodies as JSON with Moshi. An empty response body reads as
 * an empty PlainResponse or EmptyResult, and as null for other types.
 */
public final class C1MoshiConverterFactory extends Converter.Factory {

    private static final MediaType MEDIA_TYPE = MediaType.get("application/json; charset=UTF-8");

    private final Moshi moshi;

    private C1MoshiConverterFactory(Moshi moshi) {
        this.moshi = moshi;
    }

    public static C1MoshiConverterFactory create(Moshi moshi) {
        if (moshi == null)
            throw new NullPointerException("moshi == null");
        return new C1MoshiConverterFactory(moshi);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        final JsonAdapter<?> adapter = moshi.adapter(type);
        final Class<?> rawType = Types.getRawType(type);
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody body) throws IOException {
                try {
                    BufferedSource source = body.source();
                    if (source.exhausted()) {
                        if (rawType == PlainResponse.class)
                            return new PlainResponse<>(null);
                        if (rawType == EmptyResult.class)
                            return new EmptyResult();
                        return null;
                    }
                    return adapter.fromJson(source);
                } finally {
                    body.close();
                }
            }
        };
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        @SuppressWarnings("unchecked")
        final JsonAdapter<Object> adapter = (JsonAdapter<Object>) moshi.adapter(type);
        return new Converter<Object, RequestBody>() {
            @Override
            public RequestBody convert(Object value) throws IOException {
                Buffer buffer = new Buffer();
                adapter.toJson(JsonWriter.of(buffer), value);
                return RequestBody.create(buffer.readByteString(), MEDIA_TYPE);
            }
        };
    }
}

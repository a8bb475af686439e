package com.prirovan.connector.sdk.datamodel.wrappedresponses;

import android.util.Pair;

import com.prirovan.connector.sdk.remoting.ApiResponseStatus;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Set;

/**
 * A response whose JSON body is the value itself, with no envelope: the connector API answers
 * plain JSON and reports errors by HTTP status with a C1ErrorResponse body. Read through
 * {@link #JSON_ADAPTER_FACTORY}.
 */
public class PlainResponse<F> implements Wrapped<F> {

    private final F value;

    public PlainResponse(F value) {
        this.value = value;
    }

    @Override
    public Pair<ApiResponseStatus, F> unwrap() {
        return Pair.create(ApiResponseStatus.OK, value);
    }

    /**
     * Reads PlainResponse&lt;F&gt; by reading F and wrapping it.
     */
    public static final JsonAdapter.Factory JSON_ADAPTER_FACTORY = new JsonAdapter.Factory() {
        @Override
        public JsonAdapter<?> create(Type type, Set<? extends Annotation> annotations, Moshi moshi) {
            if (!annotations.isEmpty() || Types.getRawType(type) != PlainResponse.class || !(type instanceof ParameterizedType))
                return null;
            final JsonAdapter<Object> delegate = moshi.adapter(((ParameterizedType) type).getActualTypeArguments()[0]);
            return new JsonAdapter<PlainResponse<Object>>() {
                @Override
                public PlainResponse<Object> fromJson(JsonReader reader) throws IOException {
                    // A JSON null still gives a response, with a null value.
                    if (reader.peek() == JsonReader.Token.NULL)
                        return new PlainResponse<>(reader.nextNull());
                    return new PlainResponse<>(delegate.fromJson(reader));
                }

                @Override
                public void toJson(JsonWriter writer, PlainResponse<Object> response) throws IOException {
                    delegate.toJson(writer, response == null ? null : response.value);
                }
            };
        }
    };
}

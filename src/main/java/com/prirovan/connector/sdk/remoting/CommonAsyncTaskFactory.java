/*
 * Builds a CommonAsyncTask around a Retrofit call whose wrapped body type E unwraps to the payload
 * type F handed to the callback. The second form also accepts one extra HTTP status code as
 * success.
 */
package com.prirovan.connector.sdk.remoting;

import android.content.Context;

import retrofit2.Call;

import com.prirovan.connector.sdk.datamodel.wrappedresponses.Wrapped;
import com.prirovan.connector.sdk.model.C1ConnectorSettings;
import com.prirovan.connector.sdk.ntp.C1ConnectorTimeProvider;

public interface CommonAsyncTaskFactory {

    <E extends Wrapped<F>, F> CommonAsyncTask<F> create(Call<E> call, C1ConnectorTimeProvider timeProvider, C1ConnectorSettings connectorSettings, Context context, WebServiceCallback<F> callback);

    <E extends Wrapped<F>, F> CommonAsyncTask<F> create(Call<E> call, int additionalSuccessCode, C1ConnectorTimeProvider timeProvider, C1ConnectorSettings connectorSettings, Context context, WebServiceCallback<F> callback);

}

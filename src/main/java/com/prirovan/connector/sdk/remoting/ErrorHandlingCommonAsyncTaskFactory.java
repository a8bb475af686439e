/*
 * Creates ErrorHandlingAsyncTask instances for the CommonAsyncTaskFactory contract, passing every
 * argument through unchanged.
 */
package com.prirovan.connector.sdk.remoting;

import android.content.Context;

import retrofit2.Call;

import com.prirovan.connector.sdk.datamodel.wrappedresponses.Wrapped;
import com.prirovan.connector.sdk.model.C1ConnectorSettings;
import com.prirovan.connector.sdk.ntp.C1ConnectorTimeProvider;

public class ErrorHandlingCommonAsyncTaskFactory implements CommonAsyncTaskFactory {

    @Override
    public <E extends Wrapped<F>, F> CommonAsyncTask<F> create(Call<E> call, C1ConnectorTimeProvider timeProvider, C1ConnectorSettings settings, Context context, WebServiceCallback<F> callback) {
        return new ErrorHandlingAsyncTask<E, F>(call, timeProvider, settings, context, callback);
    }

    /**
     * Without this overload the task keeps its default extra success code of 200, which already
     * lies in the accepted 200-399 range.
     */
    @Override
    public <E extends Wrapped<F>, F> CommonAsyncTask<F> create(Call<E> call, int additionalSuccessCode, C1ConnectorTimeProvider timeProvider, C1ConnectorSettings settings, Context context, WebServiceCallback<F> callback) {
        return new ErrorHandlingAsyncTask<E, F>(call, additionalSuccessCode, timeProvider, settings, context, callback);
    }
}

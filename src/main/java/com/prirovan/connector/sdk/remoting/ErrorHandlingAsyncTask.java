/*
 * Runs one Retrofit call in the background and reports the outcome to a WebServiceCallback on the
 * main thread. doInBackground synchronizes time and executes the call, then returns a status and
 * payload pair or stores the failure in exc. onPostExecute reads exc and the call's cancel flag to
 * choose onCancel, onFailure or onSuccess. On success it can also broadcast the printed result
 * when API output is enabled in the settings.
 */
package com.prirovan.connector.sdk.remoting;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Pair;

import retrofit2.Call;
import retrofit2.Response;

import com.prirovan.connector.sdk.datamodel.wrappedresponses.Wrapped;
import com.prirovan.connector.sdk.logging.C1Logger;
import com.prirovan.connector.sdk.model.C1ConnectorSettings;
import com.prirovan.connector.sdk.ntp.C1ConnectorTimeProvider;
import com.prirovan.connector.sdk.util.DialogUtils;
import com.prirovan.connector.sdk.util.ModelPrinter;
import com.squareup.moshi.JsonDataException;

import java.lang.ref.WeakReference;
import java.net.SocketException;

public class ErrorHandlingAsyncTask<E extends Wrapped<F>, F> extends CommonAsyncTask<F> {
    private C1ConnectorTimeProvider timeProvider;
    private C1ConnectorSettings connectorSettings;
    private Call<E> call;
    /**
     * Extra HTTP code treated as success; the default 200 is already inside the accepted range, so
     * it adds nothing.
     */
    private int additionalSuccessCode = 200;
    private WebServiceCallback<F> callback;
    /**
     * Written in doInBackground and read in onPostExecute; non-null means failure.
     */
    private Exception exc;
    /**
     * Held weakly so the pending task does not keep the Context alive; get() may return null.
     */
    private WeakReference<Context> weakContext;

    public ErrorHandlingAsyncTask(Call<E> call, C1ConnectorTimeProvider timeProvider, C1ConnectorSettings connectorSettings, Context context, WebServiceCallback<F> callback) {
        this.callback = callback;
        this.call = call;
        this.timeProvider = timeProvider;
        this.connectorSettings = connectorSettings;
        weakContext = new WeakReference<Context>(context);
    }

    public ErrorHandlingAsyncTask(Call<E> call, int additionalSuccessCode, C1ConnectorTimeProvider timeProvider, C1ConnectorSettings connectorSettings, Context context, WebServiceCallback<F> callback) {
        this.callback = callback;
        this.call = call;
        this.additionalSuccessCode = additionalSuccessCode;
        this.timeProvider = timeProvider;
        this.connectorSettings = connectorSettings;
        weakContext = new WeakReference<Context>(context);
    }

    @Override
    public Pair<ApiResponseStatus, F> doInBackground(Void ... params) {
        try {
            // A call canceled before start is not executed; onPostExecute then sees the cancel
            // flag and reports onCancel.
            if (call.isCanceled())
                return null;
            timeProvider.synchronizeTimeIfNeeded();
            C1Logger.verbose(call.request().url().toString());
            Response<E> response = call.execute();
            // A 204 response carries no content, so it succeeds with a null payload before any
            // body is read.
            if (response.raw().code() == 204)
                return Pair.create(ApiResponseStatus.OK, null);
            if ((response.raw().code() >= 200 && response.raw().code() < 400) || response.raw().code() == additionalSuccessCode) {
                E body = response.body();
                // Retrofit leaves body() null for codes outside 200-299. So with
                // additionalSuccessCode 404, a 404 response ends here as OK with no payload.
                if (additionalSuccessCode >= 400 && body == null)
                    return Pair.create(ApiResponseStatus.OK, null);
                Pair<ApiResponseStatus, F> pair = body.unwrap();
                if (pair.first != ApiResponseStatus.ERROR)
                    return Pair.create(ApiResponseStatus.OK, pair.second);
            }
            // Reached for codes outside the accepted set and for bodies whose unwrapped status is
            // ERROR.
            exc = new C1ConnectorWebServiceException(response.errorBody().string(), response.raw().message(), response.raw().code());
            return null;
        } catch (Exception e) {
            exc = e;
        }
        return null;
    }

    @Override
    public void onPostExecute(Pair<ApiResponseStatus, F> pair) {
        if (callback == null) {
            return;
        }
        // Checked first, so a canceled call reports onCancel even when exc was set.
        if (call.isCanceled()) {
            C1Logger.verbose("call is canceled");
            callback.onCancel();
        } else if (exc != null) {
            if (exc instanceof WebServiceException) {
                C1Logger.verbose("failure - webserviceException");
                callback.onFailure(exc);
            } else if (exc instanceof SocketException) {
                C1Logger.verbose("call canceled  -  " + exc.getMessage());
                callback.onCancel();
            } else if (exc instanceof C1ConnectorWebServiceException) {
                C1Logger.verbose("failure - bad request  -  " + ((C1ConnectorWebServiceException) exc).getErrorString());
                C1ConnectorWebServiceException exception = (C1ConnectorWebServiceException) exc;
                // Converted to a WebServiceException carrying the HTTP code and the joined error
                // reasons; any other exception becomes code 400 with its own message.
                callback.onFailure(new WebServiceException(exception.responseCode, exception.getErrorString(), exc));
            } else {
                C1Logger.verbose("failure - bad request  -  " + exc.getMessage());
                callback.onFailure(new WebServiceException(400, exc.getMessage(), exc));
            }

        } else {
            C1Logger.verbose("success");
            callback.onSuccess(pair.first, pair.second);
            if (connectorSettings.isApiOutputEnabled()) {
                if (weakContext != null)
                    DialogUtils.broadcastApiResult(weakContext.get(), pair.first.name(), ModelPrinter.printCompleteObject(pair.second));

            }
        }
    }

    /**
     * Starts the task on the serial executor.
     */
    @Override
    public void executeTask() {
            executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }
}

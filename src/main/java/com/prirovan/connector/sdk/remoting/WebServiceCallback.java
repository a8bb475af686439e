package com.prirovan.connector.sdk.remoting;

/**
 * Receives the outcome of one connector call. Exactly one of the three methods is called, on the
 * main thread.
 *
 * @param <T> the type of the unwrapped result
 */
public interface WebServiceCallback<T> {

    /**
     * The call succeeded. result may be null, for example after a 204 answer.
     */
    void onSuccess(ApiResponseStatus status, T result);

    /**
     * The call failed. A {@link WebServiceException} carries the HTTP code.
     */
    void onFailure(Exception exception);

    /**
     * The call was canceled, or the connection was dropped.
     */
    void onCancel();
}

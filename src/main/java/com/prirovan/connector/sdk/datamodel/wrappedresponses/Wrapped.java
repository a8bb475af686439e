package com.prirovan.connector.sdk.datamodel.wrappedresponses;

import android.util.Pair;

import com.prirovan.connector.sdk.remoting.ApiResponseStatus;

/**
 * A response body that carries a value of type F.
 */
public interface Wrapped<F> {

    /**
     * @return the status of the answer and the carried value
     */
    Pair<ApiResponseStatus, F> unwrap();
}

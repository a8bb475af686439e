package com.prirovan.connector.sdk.datamodel.wrappedresponses;

import android.util.Pair;

import com.prirovan.connector.sdk.remoting.ApiResponseStatus;

/**
 * An answer without a value (any JSON object; its fields are ignored).
 */
public class EmptyResult implements Wrapped<Void> {

    @Override
    public Pair<ApiResponseStatus, Void> unwrap() {
        return Pair.create(ApiResponseStatus.OK, null);
    }
}

package com.prirovan.connector.sdk.datamodel.wrappedresponses;

import android.util.Pair;

import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorPurchaseDetailResponse;
import com.prirovan.connector.sdk.remoting.ApiResponseStatus;

/**
 * The purchase answer of the CIP service; its JSON is the purchase detail itself.
 */
public class WrappedC1ConnectorPurchaseResponse extends C1ConnectorPurchaseDetailResponse
    implements Wrapped<C1ConnectorPurchaseDetailResponse> {

    @Override
    public Pair<ApiResponseStatus, C1ConnectorPurchaseDetailResponse> unwrap() {
        return Pair.create(ApiResponseStatus.OK, (C1ConnectorPurchaseDetailResponse) this);
    }
}

package com.prirovan.connector.sdk.datamodel.wrappedresponses;

import android.util.Pair;

import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorInitializeInAppPurchasesResponse;
import com.prirovan.connector.sdk.remoting.ApiResponseStatus;

/**
 * The offers answer of the CIP service; its JSON is the offers response itself.
 */
public class WrappedC1ConnectorGetInAppOffersResponse extends C1ConnectorInitializeInAppPurchasesResponse
    implements Wrapped<C1ConnectorInitializeInAppPurchasesResponse> {

    @Override
    public Pair<ApiResponseStatus, C1ConnectorInitializeInAppPurchasesResponse> unwrap() {
        return Pair.create(ApiResponseStatus.OK, (C1ConnectorInitializeInAppPurchasesResponse) this);
    }
}

package com.prirovan.connector.sdk.remoting;

import retrofit2.Call;

import com.prirovan.connector.sdk.datamodel.parameter.AssignPurchaseParameterInfo;
import com.prirovan.connector.sdk.datamodel.parameter.RegisterPurchaseParameterInfo;
import com.prirovan.connector.sdk.datamodel.wrappedresponses.EmptyResult;
import com.prirovan.connector.sdk.datamodel.wrappedresponses.WrappedC1ConnectorGetInAppOffersResponse;
import com.prirovan.connector.sdk.datamodel.wrappedresponses.WrappedC1ConnectorPurchaseResponse;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface C1CipService {

    /**
     * Returns the available in-app offers.
     * @param storeId the store id
     * @param appId the application id
     * @return the available in-app offers
     */
    @GET("store/{storeId}/platform/android/app/{appId}/offers")
    Call<WrappedC1ConnectorGetInAppOffersResponse> getAvailableInAppOffers(@Path("storeId") String storeId, @Path("appId") String appId);

    /**
     * Registers a new purchase.
     * @param parameterInfo the parameters of the purchase registration request
     * @return the purchase response
     */
    @POST("purchase/android")
    Call<WrappedC1ConnectorPurchaseResponse> purchaseRegister(@Body RegisterPurchaseParameterInfo parameterInfo);

    /**
     * Assigns a purchase to a user.
     * @param parameterInfo the parameters of the purchase assignment request
     * @return the purchase response
     */
    @POST("purchase/android/assign_user")
    Call<WrappedC1ConnectorPurchaseResponse> purchaseAssignToUser(@Body AssignPurchaseParameterInfo parameterInfo);

    /**
     * Post JSON tracking migration data.
     * @param trackingCategory the tracking id used in the request path
     * @param json JSON migration data
     * @return an empty result
     */
    @POST("tracking/{trackingId}/migration_data")
    Call<EmptyResult> migrateJsonData(@Path("trackingId") String trackingCategory, @Body String json);

}

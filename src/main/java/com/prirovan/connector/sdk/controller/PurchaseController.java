/*
 * Runs in-app purchases from billing setup to a registered, assigned and acknowledged purchase.
 * initialize must come first: it replaces any earlier BillingClientHelper and passes this
 * controller in as its events listener, so connection and purchase results come back here. Once
 * billing connects, the offers are loaded from the connector and passed to the init listener. A
 * paid purchase is registered, then assigned to the current user or saved in PurchasePreferences
 * as pending, and only then reported and acknowledged. assignPendingPurchases later replays the
 * saved entries once a user id exists.
 */
package com.prirovan.connector.sdk.controller;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.prirovan.connector.sdk.C1Connector;
import com.prirovan.connector.sdk.datamodel.parameter.AssignPurchaseParameterInfo;
import com.prirovan.connector.sdk.datamodel.parameter.RegisterPurchaseParameterInfo;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorInitializeInAppPurchasesResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorPurchaseDetailResponse;
import com.prirovan.connector.sdk.logging.C1Logger;
import com.prirovan.connector.sdk.model.C1ConnectorSettings;
import com.prirovan.connector.sdk.model.UserModel;
import com.prirovan.connector.sdk.remoting.ApiResponseStatus;
import com.prirovan.connector.sdk.remoting.WebServiceCallback;

import java.util.List;
import java.util.Map;

/**
 * In-app purchases: Play Billing through BillingClientHelper, and the purchase service (CIP) that
 * knows the offers and registers each paid purchase, assigned to the logged-in user or kept
 * pending until a user logs in.
 */
public class PurchaseController implements BillingClientHelper.BillingEventsListener {

    /** The purchase was paid but the purchase service did not register it. */
    public static final int ERROR_REGISTRATION_FAILED = 10004;

    private final Context context;
    private final C1Connector connector;
    private final PurchasePreferences preferences;
    /**
     * Null before initialize and after disconnect; every public entry point treats null as "not
     * initialized".
     */
    private BillingClientHelper billingClientHelper;
    private InitInAppPurchasesListener initListener;
    /**
     * May be null; every report to it is guarded.
     */
    private PurchaseHandler3 purchaseHandler;
    /**
     * Copied into every register and assign request, so it must be set by initialize before a
     * purchase starts.
     */
    private String serviceId;

    public PurchaseController(Context context, C1Connector connector) {
        this.context = context;
        this.connector = connector;
        this.preferences = new PurchasePreferences(context);
    }

    /**
     * Connects billing anew; the listeners replace earlier ones.
     */
    public void initialize(String serviceId, InitInAppPurchasesListener initListener, PurchaseHandler3 purchaseHandler) {
        // Releases any earlier helper first, so this controller keeps only one billing client at a
        // time.
        disconnect();
        this.serviceId = serviceId;
        this.initListener = initListener;
        this.purchaseHandler = purchaseHandler;
        // The init listener goes to the helper directly, while this controller receives the
        // billing events, including onBillingConnected.
        billingClientHelper = new BillingClientHelper(context, preferences, initListener, this);
        billingClientHelper.initBillingClient();
    }

    public void makePurchase(Activity activity, String productId) {
        if (billingClientHelper == null) {
            // Goes through onPurchaseFailure so the handler sees it like any billing failure, with
            // retry not allowed.
            onPurchaseFailure(10001, "[makePurchase] in-app purchases not initialized", false);
            return;
        }
        billingClientHelper.makePurchase(activity, productId);
    }

    /**
     * Looks up subscription products in the Play Store; fails when billing is not connected.
     */
    public void queryAvailableSubscriptions(List<String> productIds, WebServiceCallback<List<SkuDetails>> callback) {
        if (billingClientHelper == null) {
            callback.onFailure(new Exception("Billing client unavailable"));
            return;
        }
        billingClientHelper.queryAvailableSubscriptions(productIds, callback);
    }

    public boolean isBillingReady() {
        // False both when initialize was never called and when the helper reports that billing is
        // not ready.
        return billingClientHelper != null && billingClientHelper.isBillingReady();
    }

    public void disconnect() {
        if (billingClientHelper != null) {
            billingClientHelper.disconnect();
            billingClientHelper = null;
        }
    }

    /**
     * Assigns purchases made without a login to the user now logged in.
     */
    public void assignPendingPurchases() {
        // Without a user id there is nobody to assign to; the saved entries stay for a later call.
        if (connector.getUserId() == null)
            return;
        // Sends one request per saved entry without waiting for the others. Each key is used as
        // the product id and each value as the purchase token, matching how savePendingAssignment
        // stores them.
        for (final Map.Entry<String, String> entry : preferences.getPendingAssignments().entrySet()) {
            connector.assignPurchaseToUser(assignParameters(entry.getKey(), entry.getValue()), new WebServiceCallback<C1ConnectorPurchaseDetailResponse>() {
                @Override
                public void onSuccess(ApiResponseStatus status, C1ConnectorPurchaseDetailResponse result) {
                    // Only a successful assignment removes the entry; after a failure or a cancel
                    // it stays saved, so the next call tries it again.
                    preferences.deletePrecedingAssignments(entry.getKey());
                }

                @Override
                public void onFailure(Exception exception) {
                    C1Logger.info("[assignPendingPurchases] failed for " + entry.getKey() + ": " + exception.getMessage());
                }

                @Override
                public void onCancel() {
                }
            });
        }
    }

    @Override
    public void onBillingConnected() {
        // A billing connection alone does not finish setup; the init listener hears success only
        // after the offers are loaded.
        connector.getAvailableInAppOffers(new WebServiceCallback<C1ConnectorInitializeInAppPurchasesResponse>() {
            @Override
            public void onSuccess(ApiResponseStatus status, C1ConnectorInitializeInAppPurchasesResponse result) {
                if (initListener != null)
                    initListener.onPurchasesInitialized(result);
            }

            @Override
            public void onFailure(Exception exception) {
                if (initListener != null)
                    initListener.onFailure(exception);
            }

            @Override
            public void onCancel() {
                // A cancel is only logged, so in that case the init listener gets no call at all.
                C1Logger.verbose("[initializeInAppPurchases] loading offers canceled");
            }
        });
    }

    @Override
    public void onPurchaseFailure(int purchaseErrorCode, String purchaseErrorMessage, boolean retryAllowed) {
        // Logged even when no handler is set.
        C1Logger.info("[purchase] failed (" + purchaseErrorCode + "): " + purchaseErrorMessage);
        if (purchaseHandler != null)
            purchaseHandler.onPurchaseFailure(purchaseErrorCode, purchaseErrorMessage, retryAllowed);
    }

    /**
     * Registers the paid purchase, assigns it to the logged-in user (or keeps it pending), reports
     * success and then acknowledges it in the Play Store.
     */
    @Override
    public void onPurchaseSuccess(final Purchase purchase) {
        // Only the first product is used. For products ["gold_pack"] this is "gold_pack"; an empty
        // list gives null, which is then sent as the product id.
        final String productId = purchase.getProducts().isEmpty() ? null : purchase.getProducts().get(0);
        // Registration has to succeed before anything else happens; if it fails, the purchase is
        // neither assigned nor acknowledged.
        connector.registerPurchase(registerParameters(purchase, productId), new WebServiceCallback<C1ConnectorPurchaseDetailResponse>() {
            @Override
            public void onSuccess(ApiResponseStatus status, final C1ConnectorPurchaseDetailResponse registered) {
                // No user is logged in, so the token is saved for assignPendingPurchases and the
                // purchase completes with the registration response.
                if (connector.getUserId() == null) {
                    preferences.savePendingAssignment(productId, purchase.getPurchaseToken());
                    completePurchase(purchase, registered);
                    return;
                }
                connector.assignPurchaseToUser(assignParameters(productId, purchase.getPurchaseToken()), new WebServiceCallback<C1ConnectorPurchaseDetailResponse>() {
                    @Override
                    public void onSuccess(ApiResponseStatus status, C1ConnectorPurchaseDetailResponse assigned) {
                        // Uses the assignment response when there is one and falls back to the
                        // registration response when it is null.
                        completePurchase(purchase, assigned != null ? assigned : registered);
                    }

                    @Override
                    public void onFailure(Exception exception) {
                        // Registered but not assigned: keep it for the next login.
                        preferences.savePendingAssignment(productId, purchase.getPurchaseToken());
                        completePurchase(purchase, registered);
                    }

                    @Override
                    public void onCancel() {
                        // A cancel is treated like a failure: the purchase stays pending and still
                        // completes.
                        preferences.savePendingAssignment(productId, purchase.getPurchaseToken());
                        completePurchase(purchase, registered);
                    }
                });
            }

            @Override
            public void onFailure(Exception exception) {
                // After a registration error the handler is told retry is not allowed; a cancel
                // below allows retry.
                onPurchaseFailure(ERROR_REGISTRATION_FAILED, "[registerPurchase] " + exception.getMessage(), false);
            }

            @Override
            public void onCancel() {
                onPurchaseFailure(ERROR_REGISTRATION_FAILED, "[registerPurchase] canceled", true);
            }
        });
    }

    /**
     * The handler is told of success before acknowledgement starts. The acknowledgement result is
     * only logged and never reported to the handler.
     */
    private void completePurchase(Purchase purchase, C1ConnectorPurchaseDetailResponse response) {
        if (purchaseHandler != null)
            purchaseHandler.onPurchaseSuccess(response);
        // Skipped if the purchase is already acknowledged or if disconnect cleared the helper
        // while the requests were running.
        if (!purchase.isAcknowledged() && billingClientHelper != null) {
            billingClientHelper.acknowledgePurchase(purchase, new BillingClientHelper.AcknowledgePurchaseListener() {
                @Override
                public void onAcknowledge(BillingResult result, Purchase acknowledged) {
                    C1Logger.verbose("[acknowledgePurchase] response code " + result.getResponseCode());
                }
            });
        }
    }

    private RegisterPurchaseParameterInfo registerParameters(Purchase purchase, String productId) {
        // Settings and the user model are read when the request is built, so the ids are the ones
        // current when the purchase succeeds.
        C1ConnectorSettings settings = connector.getSettings();
        UserModel userModel = connector.getUserModel();
        RegisterPurchaseParameterInfo info = new RegisterPurchaseParameterInfo();
        info.service_id = serviceId;
        info.store_id = settings.storeId;
        info.app_id = settings.appId;
        info.tracking_id = userModel.getTrackingId();
        info.user_id = userModel.getUserId();
        info.product_id = productId;
        info.order_id = purchase.getOrderId();
        info.purchase_token = purchase.getPurchaseToken();
        info.original_json = purchase.getOriginalJson();
        info.signature = purchase.getSignature();
        return info;
    }

    /**
     * The user, session and tracking ids are read at call time, so pending purchases replayed
     * after a login carry the new user's ids.
     */
    private AssignPurchaseParameterInfo assignParameters(String productId, String purchaseToken) {
        UserModel userModel = connector.getUserModel();
        AssignPurchaseParameterInfo info = new AssignPurchaseParameterInfo();
        info.service_id = serviceId;
        info.product_id = productId;
        info.purchase_token = purchaseToken;
        info.user_id = userModel.getUserId();
        info.session_id = userModel.getSessionId();
        info.tracking_id = userModel.getTrackingId();
        return info;
    }
}

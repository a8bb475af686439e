/*
 * Wraps the Play Billing client for subscription purchases. It creates and connects a client
 * through BillingClientFactory, reports the connection outcome to an init listener and to a
 * BillingEventsListener, and then serves subscription queries, purchase flows and
 * acknowledgements. The helper registers itself as the purchases-updated listener, so the outcome
 * of a flow started by makePurchase arrives in onPurchasesUpdated, not in makePurchase. The single
 * billingClient field is shared state: initBillingClient must run and setup must finish first. The
 * operations that use the client check readiness and answer with a failure otherwise. Any
 * disconnect clears the field, so the next initBillingClient builds a new client.
 */
package com.prirovan.connector.sdk.controller;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.prirovan.connector.sdk.logging.C1Logger;
import com.prirovan.connector.sdk.model.PurchasedItem;
import com.prirovan.connector.sdk.remoting.ApiResponseStatus;
import com.prirovan.connector.sdk.remoting.WebServiceCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsParams;

class BillingClientHelper implements PurchasesUpdatedListener {

  private final Context context;
  /**
   * Null until initBillingClient creates it. disconnect and the service-disconnect callback set it
   * back to null, which is why every method that uses it checks for null or readiness first.
   */
  private BillingClient billingClient;
  /**
   * May be null: every use below is guarded by a null check.
   */
  private final InitInAppPurchasesListener initListener;
  /**
   * Used without null checks in every callback, so the constructor must receive a non-null
   * listener.
   */
  private final BillingEventsListener billingEventsListener;
  private final PurchasePreferences preferences;

  public BillingClientHelper(final Context context,
                             PurchasePreferences purchasePreferences,
                             final InitInAppPurchasesListener initListener,
                             BillingEventsListener billingEventsListener
  ) {
    this.context = context;
    this.preferences = purchasePreferences;
    this.initListener = initListener;
    this.billingEventsListener = billingEventsListener;
  }

  /**
   * Internal helper interface that notifies consumers of newly occurring events.
   */
  public interface BillingEventsListener {

    /**
     * The BillingClient successfully connected to the Play Store
     */
    void onBillingConnected();

    /**
     * A purchase attempt failed
     */
    void onPurchaseFailure(int purchaseErrorCode, String purchaseErrorMessage, boolean retryAllowed);

    /**
     * A purchase attempt ended successfully.
     *
     * @param purchase PURCHASE object.
     */
    void onPurchaseSuccess(Purchase purchase);
  }

  /**
   * The listening class for billing client setup events.
   */
  private final BillingClientStateListener billingClientListener = new BillingClientStateListener() {
    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
      // Code 0 is the billing library's OK code. Only then is setup treated as successful, and the
      // init listener is told before the events listener. Any other code reaches only
      // initListener.onFailure; the events listener hears nothing.
      final int responseCode = billingResult.getResponseCode();

      C1Logger.info("Connected BillingClient (Response Code " + responseCode + ")");

      // The billing client is ready. You can query purchases here.
      if (responseCode == 0) {
        if (initListener != null) {
          initListener.onPurchaseServiceConnected();
        }

        billingEventsListener.onBillingConnected();

      } else if (initListener != null) {
        initListener.onFailure(new Exception("Billing setup failed with code: " + responseCode));
      }
    }

    @Override
    public void onBillingServiceDisconnected() {
      C1Logger.verbose("InAppBilling disconnected");

      // Ends and drops the client so that a later initBillingClient call builds a fresh one
      // instead of reusing the lost connection.
      if (billingClient != null) {
        billingClient.endConnection();
        billingClient = null;
      }
      if (initListener != null) {

        // A listener that is an InitInAppPurchasesListener3 gets the dedicated disconnect
        // callback. Any other listener receives the disconnect as a generic failure.
        if (initListener instanceof InitInAppPurchasesListener3) {
          ((InitInAppPurchasesListener3) initListener).onPurchaseServiceDisconnected();
        } else {
          initListener.onFailure(new Exception("Purchase service disconnected."));
        }
      }
    }
  };

  /**
   * Tries to release / disconnect the {@link BillingClient} to the Play Store.
   */
  public void disconnect() {
    if (billingClient != null) {
      billingClient.endConnection();
      billingClient = null;
    }
  }

  /**
   * This method inits the {@link BillingClient} to the Play Store.
   */
  public void initBillingClient() {
    // The first call creates the client and starts the asynchronous connection, whose result comes
    // to billingClientListener. A later call while a client exists only re-reports a connection if
    // it is ready. If the client is still connecting, nothing is reported here and the setup
    // callback reports later.
    if (billingClient == null) {
      billingClient = BillingClientFactory.createBillingClient(context, this);
      billingClient.startConnection(billingClientListener);
    } else {
      if (billingClient.isReady()) {
        if (initListener != null) {
          initListener.onPurchaseServiceConnected();
        }
      }
    }
  }

  /**
   * Checks if the billing client is ready to process purchases
   *
   * @return if the billing client is ready to process purchases (true) or not (false)
   */
  public boolean isBillingReady() {
    // True only when a client exists and reports ready. For example, it is false after disconnect
    // has set the field to null.
    return !(billingClient == null || !billingClient.isReady());
  }

  /**
   * This method tries to complete the transaction of the product the user selected.
   * It will notify {@link BillingEventsListener} with {@link BillingEventsListener#onPurchaseSuccess(Purchase)}
   * or {@link BillingEventsListener#onPurchaseFailure(int, String, boolean)}.
   *
   * @param activity  Activity that started the purchase.
   * @param productId {@link String} SKU id which should be purchased.
   */
  public void makePurchase(final Activity activity, final String productId) {
    if (!isBillingReady()) {
      C1Logger.verbose("[makePurchase] In app billing service not available");
      // Reported synchronously with retryAllowed false, before any preference is touched or any
      // query is made.
      billingEventsListener.onPurchaseFailure(10001, "[makePurchase] BillingClient not available", false);
      return;
    }

    // Remove preceding assignments stored for this product.
    preferences.deletePrecedingAssignments(productId);
    // SKU details are queried first because launching the flow needs a SkuDetails object, not just
    // the id. The query is restricted to the subscription type.
    final SkuDetailsParams.Builder paramsBuilder = SkuDetailsParams.newBuilder();
    final List<String> skus = Collections.singletonList(productId);
    paramsBuilder.setSkusList(new ArrayList<>(skus));
    paramsBuilder.setType("subs");

    billingClient.querySkuDetailsAsync(
      paramsBuilder.build(),
      new SkuDetailsResponseListener() {
        @Override
        public void onSkuDetailsResponse(BillingResult skuResult, List<SkuDetails> skuDetailsList) {
          int responseCode = skuResult.getResponseCode();

          // A non-zero code means the details query itself failed; the debug message is included
          // for diagnosis.
          if (responseCode != 0) {
            billingEventsListener.onPurchaseFailure(10002,
              "[makePurchase] failed to query SkuDetails with BillingResponseCode: (" + responseCode + ") and message: "
                + skuResult.getDebugMessage(), false);
            return;
          }

          // A successful query can still return no details for the id; this is reported as a
          // separate failure.
          if (skuDetailsList == null || skuDetailsList.isEmpty()) {
            billingEventsListener.onPurchaseFailure(10003,
              "[makePurchase] failed to query: " + productId, false);
            return;
          }
          C1Logger.verbose("[makePurchase] start flow for: " + productId);

          final BillingFlowParams.Builder flowParamsBuilder = BillingFlowParams.newBuilder();
          final ArrayList<SkuDetails> flowSkuDetails = new ArrayList<>();
          // Only the first returned entry is used. Because exactly one id was queried, that entry
          // stands for the requested product.
          flowSkuDetails.add(skuDetailsList.get(0));
          flowParamsBuilder.setSkuDetails(flowSkuDetails.get(0));
          final BillingFlowParams billingFlowParams = flowParamsBuilder.build();

          // Code 0 here only means the flow was launched, so success is not reported here; the
          // purchase result comes later through onPurchasesUpdated.
          final BillingResult result = billingClient.launchBillingFlow(activity, billingFlowParams);
          if (result.getResponseCode() != 0) {
            billingEventsListener.onPurchaseFailure(10003,
              "[makePurchase] failed to launch billing flow. " + result.getDebugMessage(),
              false
            );
          }
        }
      });
  }

  /**
   * The Google Play Service notifies us about in app purchase status.
   *
   * @param result    {@link BillingResult} result of the operation.
   * @param purchases List<Purchase> of the purchases that were made.
   */
  @Override
  public void onPurchasesUpdated(final BillingResult result, final List<Purchase> purchases) {
    final int responseCode = result.getResponseCode();
    C1Logger.info("[onPurchasesUpdated] with code: (" + responseCode + ")");
    boolean purchaseSuccess = false;
    // With code 0 and a list, the first purchase in state 1 is reported as the success and the
    // rest are ignored. For example, a list whose second entry has state 1 reports that second
    // entry. If no entry has state 1, failure 10005 is reported without retry.
    if (responseCode == 0 && purchases != null) {
      C1Logger.info("[onPurchasesUpdated] processing: " + purchases.size() + " purchases");

      Purchase successfulPurchase = null;
      for (Purchase purchase : purchases) {
        //Check if the payment was completed successfully (purchase state 1: purchased)
        if (purchase.getPurchaseState() == 1) {
          purchaseSuccess = true;
          successfulPurchase = purchase;
          break;
        }
      }

      if (purchaseSuccess) {
        billingEventsListener.onPurchaseSuccess(successfulPurchase);
        return;
      } else {
        billingEventsListener.onPurchaseFailure(10005,
          "[onPurchasesUpdated] failed to obtain purchase with completed payment.",
          false
        );
        return;
      }
    }

    // Reached for any non-zero code, or for code 0 with a null list. The billing code itself is
    // passed on as the failure code, and unlike the other failures retryAllowed is true.
    C1Logger.verbose("[onPurchasesUpdated] Error on purchase request (" + result.getResponseCode() + ")");
    billingEventsListener.onPurchaseFailure(responseCode, "[onPurchasesUpdated] failed with BillingResponseCode: (" + result.getResponseCode() + ") and message: " + result.getDebugMessage(), true);
  }

  /**
   * Query available subscriptions from the play store provided via their productIds
   *
   * @param productIds List of productIds to be looked up
   * @param callback   {@link WebServiceCallback} with {@link ApiResponseStatus} for success and failure callback.
   */
  public void queryAvailableSubscriptions(final List<String> productIds, final WebServiceCallback<List<SkuDetails>> callback) {
    if (billingClient != null && billingClient.isReady()) {
      final SkuDetailsParams.Builder paramsBuilder = SkuDetailsParams.newBuilder();
      // All ids go into one request. A null list with code 0 becomes an empty list, so the success
      // callback never receives null.
      paramsBuilder.setSkusList(new ArrayList<>(productIds));
      paramsBuilder.setType("subs");

      billingClient.querySkuDetailsAsync(
        paramsBuilder.build(),
        new SkuDetailsResponseListener() {
          @Override
          public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> skuDetailsList) {
            if (result.getResponseCode() == 0) {
              callback.onSuccess(
                ApiResponseStatus.OK,
                skuDetailsList == null
                  ? new ArrayList<SkuDetails>()
                  : skuDetailsList
              );
            } else {
              callback.onFailure(new Exception("[queryAvailableSubscriptions] failed with code: (" + result.getResponseCode() + ")"));
            }
          }
        });
    } else {
      // Answered synchronously when no ready client exists.
      callback.onFailure(new Exception("Billing client unavailable"));
    }
  }

  /**
   * Queries all active subscriptions.
   * Will call back on the {@link PurchasesResponseListener} when data is loaded.
   */
  public void querySubscriptions(final PurchasesResponseListener listener) {
    // When not ready, the listener is still answered, synchronously, with the -1 result and an
    // empty list, so callers get exactly one response in either case.
    if (!isBillingReady()) {
      listener.onQueryPurchasesResponse(
        getDisconnectedResult(),
        new LinkedList<Purchase>()
      );

      return;
    }
    billingClient.queryPurchasesAsync("subs", listener);
  }

  public interface AcknowledgePurchaseListener {

    void onAcknowledge(BillingResult responseCode, Purchase purchase);
  }

  public void acknowledgePurchase(final Purchase purchase, final AcknowledgePurchaseListener acknowledgeListener) {
    if (!isBillingReady()) {
      // Without a ready client, the listener gets the -1 result and a null purchase; no
      // acknowledgement is attempted.
      acknowledgeListener.onAcknowledge(getDisconnectedResult(), null);
      return;
    }
    String purchaseToken = purchase.getPurchaseToken();
    // A missing token throws instead of reaching the listener.
    if (purchaseToken == null) {
      throw new IllegalArgumentException("Purchase token must be set");
    }

    AcknowledgePurchaseParams acknowledgePurchaseParams =
      AcknowledgePurchaseParams.newBuilder()
        .setPurchaseToken(purchaseToken).build();

    final AcknowledgePurchaseResponseListener listener =
      new AcknowledgePurchaseResponseListener() {
        @Override
        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
          C1Logger.verbose("[acknowledgePurchase] acknowledged purchase: " + purchase.getSkus() + " success: " + (billingResult.getResponseCode() == 0) + " responseCode: " + billingResult.getResponseCode());
          int responseCode = billingResult.getResponseCode();
          if (responseCode == 0) {

            // After a successful acknowledgement the subscriptions are queried again, so the
            // listener receives the freshly queried Purchase rather than the object passed in.
            querySubscriptions(
              new PurchasesResponseListener() {
                @Override
                public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                  // The listener is called once for each queried purchase whose order id equals
                  // the acknowledged one. If none matches, it is not called on this path.
                  for (Purchase p : purchases) {
                    if (purchase.getOrderId().equals(p.getOrderId())) {
                      acknowledgeListener.onAcknowledge(billingResult, p);
                    }
                  }
                }
              }
            );

          } else {
            acknowledgeListener.onAcknowledge(billingResult, null);
          }
        }
      };

    // Acknowledge via the client, reporting each failure path to the listener
    billingClient.acknowledgePurchase(acknowledgePurchaseParams, listener);
  }

  /**
   * Builds a result with code -1. That code is not 0, so every caller above treats it as not OK.
   */
  private BillingResult getDisconnectedResult() {
    final BillingResult.Builder resultBuilder = BillingResult.newBuilder();
    resultBuilder.setResponseCode(-1);
    return resultBuilder.build();
  }

  @Deprecated
  private Map<String, PurchasedItem> mapPurchasesToPurchasedItems(List<Purchase> purchases) {
    Map<String, PurchasedItem> map = new HashMap<>();
    for (Purchase purchase : purchases) {
      ArrayList<String> skus = (ArrayList<String>) purchase.getSkus();
      for (String sku : skus) {
        map.put(sku, new PurchasedItem(sku, purchase.getOriginalJson(), purchase.getSignature()));
      }
    }
    return map;
  }
}

package com.prirovan.connector.sdk.controller;

import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PurchasesUpdatedListener;

/**
 * Static factory only; the private constructor prevents instances.
 */
public class BillingClientFactory {

  private BillingClientFactory() {
  }

  /**
   * Creates a new BillingClient
   *
   * @param context the context from the Application
   * @param purchasesUpdatedListener the purchaseUpdateListener to notify on purchase events
   * @return A Billing Client that should not be null
   */
  public static BillingClient createBillingClient(final Context context, final PurchasesUpdatedListener purchasesUpdatedListener) {
    // Both arguments are required. A null one fails here with IllegalArgumentException instead of
    // failing later inside the client.
    if (context == null) {
      throw new IllegalArgumentException("Please provide a valid Context.");
    }
    if (purchasesUpdatedListener == null) {
      throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
    }

    BillingClient billingClient;
    if (purchasesUpdatedListener != null) {
      billingClient =
          BillingClient.newBuilder(context)
              .setListener(purchasesUpdatedListener)
              .enablePendingPurchases().build();
    } else {
      billingClient = BillingClient.newBuilder(context).enablePendingPurchases().build();
    }

    return billingClient;
  }
}

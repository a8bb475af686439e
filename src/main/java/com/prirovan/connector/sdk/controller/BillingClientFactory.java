package com.prirovan.connector.sdk.controller;

import android.content.Context;

import m6.b_2;
import m6.c_2;
import m6.v_2;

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
  public static b_2 createBillingClient(final Context context, final v_2 purchasesUpdatedListener) {
    // Both arguments are required. A null one fails here with IllegalArgumentException instead of
    // failing later inside the client.
    if (context == null) {
      throw new IllegalArgumentException("Please provide a valid Context.");
    }
    if (purchasesUpdatedListener == null) {
      throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
    }

    b_2 billingClient;
    if (purchasesUpdatedListener != null) {
      billingClient =
          new c_2(
              context,
              purchasesUpdatedListener
          );
    } else {
      billingClient = new c_2(context);
    }

    return billingClient;
  }
}

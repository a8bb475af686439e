/*
 * Packages a deferred call to TriggeredInAppHandler.handleCampaignFailure as a Runnable, holding
 * the config, the handler and the key set until run is invoked.
 */
package inapp;

import java.util.Set;

import expiry.CampaignExpiryReason;

public final class DeferredInAppTask implements Runnable {
   public final CampaignExpiryReason config;
   public final TriggeredInAppHandler listener;
   public final Set keys;

   public DeferredInAppTask(CampaignExpiryReason config, TriggeredInAppHandler listener, Set keys) {
      this.config = config;
      this.listener = listener;
      this.keys = keys;
   }

   @Override
   public final void run() {
      // The arguments are exactly those given to the constructor; nothing is copied or checked
      // here.
      TriggeredInAppHandler.handleCampaignFailure(this.config, this.listener, this.keys);
   }
}

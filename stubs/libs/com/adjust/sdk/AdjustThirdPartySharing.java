package com.adjust.sdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Adjust's third-party sharing options (see {@link Adjust}): the partner sharing
 * settings are kept, per partner and key; nothing is sent.
 */
public class AdjustThirdPartySharing {

    private final Map<String, Map<String, Boolean>> partnerSharingSettings = new HashMap<>();

    public void addPartnerSharingSetting(String partnerName, String key, boolean value) {
        Map<String, Boolean> settings = partnerSharingSettings.get(partnerName);
        if (settings == null) {
            settings = new HashMap<>();
            partnerSharingSettings.put(partnerName, settings);
        }
        settings.put(key, value);
    }
}

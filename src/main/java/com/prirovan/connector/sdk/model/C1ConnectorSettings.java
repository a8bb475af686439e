package com.prirovan.connector.sdk.model;

/**
 * Settings of a C1Connector, set by the app before the connector is created.
 */
public class C1ConnectorSettings {

    /** Base URL of the connector API (config c1.api), for example http://localhost:8089/c1/api/ */
    public String apiBaseUrl;

    /** Base URL of the in-app purchase service (config c1.cip). */
    public String cipBaseUrl;

    /** Sent as X-C1-Client-Key. */
    public String clientKey;

    /** Signs requests when enableNetworkSecurityHeader is set; never sent itself. */
    public String clientSecret;

    /** Events kept for a retry when a flush fails, at most this many batches. */
    public int trackingFlushLimit = 5;

    /** Sent as X-C1-Origin and in each event batch, for example "app". */
    public String origin;

    /** Adds X-C1-Timestamp and X-C1-Signature to each request. */
    public boolean enableNetworkSecurityHeader;

    /** Use a random device id instead of the platform's id on the first start. */
    public boolean randomizeDeviceIdOnFirstLaunch;

    public String appId;

    public String storeId;

    /** Timeout in seconds for connecting and reading. */
    public int timeoutSeconds = 20;

    private boolean apiOutputEnabled;

    /**
     * When set, each successful result is broadcast (DialogUtils.ACTION_API_RESULT).
     */
    public boolean isApiOutputEnabled() {
        return apiOutputEnabled;
    }

    public void setApiOutputEnabled(boolean apiOutputEnabled) {
        this.apiOutputEnabled = apiOutputEnabled;
    }
}

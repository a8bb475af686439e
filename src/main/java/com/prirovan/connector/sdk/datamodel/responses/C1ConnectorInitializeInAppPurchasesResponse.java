/*
 * List of in-app offers, each tying a store product id to a name, a description and an entitlement
 * id.
 */
package com.prirovan.connector.sdk.datamodel.responses;

import com.prirovan.connector.sdk.datamodel.C1Model;

import java.util.List;

/**
 * The in-app offers of a store and app: {"offers": [...]}.
 */
public class C1ConnectorInitializeInAppPurchasesResponse extends C1Model {

    /**
     * WrappedC1ConnectorGetInAppOffersResponse extends this class, so the offers answer fills this
     * list directly.
     */
    public List<Offer> offers;

    public static class Offer extends C1Model {

        public String product_id;

        public String name;

        public String description;

        public String entitlement_id;
    }
}

/*
 * Model of a user's entitlements: each entitlement has a store id, a validity end and a nested
 * list of elements, each identified only by element_id.
 */
package com.prirovan.connector.sdk.datamodel.responses;

import com.prirovan.connector.sdk.datamodel.C1Model;

import java.util.List;

/**
 * Answer of GET user/{userId}/entitlements: {"entitlements": [...]}.
 */
public class C1ConnectorGetEntitlementsResponse extends C1Model {

    public List<Entitlement> entitlements;

    public static class Entitlement extends C1Model {

        public String store_id;

        public String entitlement_id;

        /**
         * Kept as a raw string, unlike the Date fields of other models, so no date parsing happens
         * on this value.
         */
        public String valid_until;

        public List<Element> elements;
    }

    public static class Element extends C1Model {

        public String element_id;
    }
}

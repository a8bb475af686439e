/*
 * Envelope of the session answers: the session object sits under one key, and getSession hands
 * back that nested Session.
 */
package com.prirovan.connector.sdk.datamodel.responses;

import com.prirovan.connector.sdk.datamodel.C1Model;
import com.prirovan.connector.sdk.datamodel.Session;

/**
 * Answer of the session calls: {"session": {...}}.
 */
public class C1ConnectorSessionResponse extends C1Model {

    public Session session;

    public Session getSession() {
        return session;
    }
}

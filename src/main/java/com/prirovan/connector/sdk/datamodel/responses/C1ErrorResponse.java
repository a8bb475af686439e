package com.prirovan.connector.sdk.datamodel.responses;

import com.prirovan.connector.sdk.remoting.C1ErrorReason;

/**
 * The body of every error answer: {"status": "ERROR", "errors": [{"name", "description", "location"}]}.
 */
public class C1ErrorResponse {

    private String status;

    private C1ErrorReason[] errors;

    public String getStatus() {
        return status;
    }

    public C1ErrorReason[] getErrors() {
        return errors;
    }
}

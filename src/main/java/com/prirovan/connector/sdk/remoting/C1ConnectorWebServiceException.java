/*
 * Unchecked exception for a failed HTTP response. The constructor keeps the message and code, then
 * parses the error body with Moshi into a status and an array of error reasons.
 * ErrorHandlingAsyncTask turns it into a WebServiceException using the response code and
 * getErrorString.
 */
package com.prirovan.connector.sdk.remoting;

import com.prirovan.connector.sdk.datamodel.responses.C1ErrorResponse;

import java.io.IOException;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

public class C1ConnectorWebServiceException extends RuntimeException {

    protected ApiResponseStatus status;

    protected C1ErrorReason[] errors;

    protected String message;

    protected int responseCode;

    public C1ConnectorWebServiceException(String body, String message, int code) {
        this.message = message;
        this.responseCode = code;
        Moshi moshi = new Moshi.Builder().build();
        JsonAdapter<C1ErrorResponse> adapter = moshi.adapter(C1ErrorResponse.class);
        C1ErrorResponse errorResponse;
        try {
            errorResponse  = adapter.fromJson(body);
            status = ApiResponseStatus.matchResponseStatus(errorResponse.getStatus());
            errors = errorResponse.getErrors();
        } catch (IOException e) {
            // A body that Moshi cannot read leaves status and errors null, so getErrorString then
            // returns an empty string.
            e.printStackTrace();
        }

    }

    public ApiResponseStatus getStatus() {
        return status;
    }

    public C1ErrorReason[] getErrors() {
        return errors;
    }

    public int getResponseCode() {
        return responseCode;
    }

    /**
     * Joins each reason's toString with a trailing newline, so two reasons give two lines that
     * each end in a newline.
     */
    public String getErrorString() {
        if (errors == null)
            return "";
        String result = "";
        for (C1ErrorReason error: errors) {
            result = result + error.toString() + "\n";
        }
        return result;
    }

    @Override
    public String getMessage() {
        return message;
    }
}

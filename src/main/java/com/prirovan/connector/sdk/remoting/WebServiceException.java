package com.prirovan.connector.sdk.remoting;

/**
 * A failed call, with the HTTP status code of the answer (for example 404 when the session is
 * unknown or the user is not logged in, 401 for wrong credentials).
 */
public class WebServiceException extends Exception {

    private final int status;

    public WebServiceException(int status, String message, Throwable cause) {
        super(message, cause);
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return "WebServiceException{status=" + status + ", message='" + getMessage() + "'}";
    }
}

package com.prirovan.connector.sdk.remoting;

/**
 * Status of an answer, as sent in the "status" field of an error body.
 */
public enum ApiResponseStatus {
    OK,
    WARNING,
    ERROR;

    /**
     * Matches the text case-insensitively. Null or unknown text gives null.
     */
    public static ApiResponseStatus matchResponseStatus(String status) {
        if (status == null)
            return null;
        for (ApiResponseStatus value : values()) {
            if (value.name().equalsIgnoreCase(status.trim()))
                return value;
        }
        return null;
    }
}

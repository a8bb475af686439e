/*
 * Holds one error entry of an error response, with a description, location and name. The fields
 * are only read, and toString renders them quoted for
 * C1ConnectorWebServiceException.getErrorString.
 */
package com.prirovan.connector.sdk.remoting;

public class C1ErrorReason {

    private String description;

    private String location;

    private String name;

    public String getDescription() {
        return description;
    }

    public String getLocation() {
        return location;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("C1ErrorReason{description='");
        builder.append(description).append("', location='").append(location).append("', name='");
        return builder.append(name).append("'}").toString();
    }
}

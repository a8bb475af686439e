package com.prirovan.connector.sdk.datamodel.parameter;

/**
 * Body of PUT user/{userId}/properties/{name} and PUT tracking/{trackingId}/properties/{name}.
 */
public class UserPropertyParameterInfo {

    public String name;

    public String value;

    public UserPropertyParameterInfo(String name, String value) {
        this.name = name;
        this.value = value;
    }
}

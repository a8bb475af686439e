package com.prirovan.connector.sdk.datamodel.responses;

import com.prirovan.connector.sdk.datamodel.C1Model;

/**
 * One user property: {"name", "value"}; value is null when the property is not set.
 */
public class C1UserPropertyResponse extends C1Model {

    public String name;

    public String value;
}

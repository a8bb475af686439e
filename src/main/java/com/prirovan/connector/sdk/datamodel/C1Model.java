package com.prirovan.connector.sdk.datamodel;

import com.prirovan.connector.sdk.util.ModelPrinter;

/**
 * Base of the connector's JSON models: prints all fields in toString.
 */
public abstract class C1Model {

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}

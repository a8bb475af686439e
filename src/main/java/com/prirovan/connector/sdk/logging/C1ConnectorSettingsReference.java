package com.prirovan.connector.sdk.logging;

import com.prirovan.connector.sdk.model.C1ConnectorSettings;

/**
 * Holds the settings of the connector last created, for the log screens.
 */
public final class C1ConnectorSettingsReference {

    private static volatile C1ConnectorSettings c1ConnectorSettings;

    private C1ConnectorSettingsReference() {
    }

    public static C1ConnectorSettings getC1ConnectorSettings() {
        return c1ConnectorSettings;
    }

    public static void setC1ConnectorSettings(C1ConnectorSettings settings) {
        c1ConnectorSettings = settings;
    }
}

package sdk;

/**
 * One SDK instance of the in-app messaging module, identified by its instance config (app id).
 */
public final class SdkInstance {
    private final InstanceConfig instanceConfig;

    public SdkInstance(InstanceConfig instanceConfig) {
        this.instanceConfig = instanceConfig;
    }

    public final InstanceConfig getInstanceConfig() {
        return instanceConfig;
    }

    @Override
    public String toString() {
        return "SdkInstance(appId=" + instanceConfig.getAppId() + ")";
    }
}

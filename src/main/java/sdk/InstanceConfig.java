package sdk;

/** Configuration of an SDK instance: the app id it tracks under. */
public final class InstanceConfig {
    private final String appId;

    public InstanceConfig(String appId) {
        this.appId = appId;
    }

    public final String getAppId() {
        return appId;
    }
}

package config;

/**
 * Provider of configuration, handed to app.delegates.Injector. Only its identity and printed form are used so far.
 */
public final class ConfigProvider {
    @Override
    public String toString() {
        return "ConfigProvider";
    }
}

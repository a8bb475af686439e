package app.delegates;

/**
 * Hands out objects built from configuration and session values. The call* statics are the bodies
 * behind the deferred InjectorCall* functions: each builds the message describing one injection
 * step and the value it was given (lazily built log messages, as for DataStore).
 */
public class Injector {
    private final String tag;

    public Injector(String tag) {
        this.tag = tag;
    }

    public final String getTag() {
        return tag;
    }

    private String describe(String operation, Object value) {
        return value == null ? tag + " " + operation + "() : " : tag + " " + operation + "() : " + value;
    }

    public static Object callB(Injector injector, flags.ClientConfig clientConfig) {
        return injector.describe("callB", clientConfig);
    }

    public static Object callC(Injector injector, session.SessionState sessionState) {
        return injector.describe("callC", sessionState);
    }

    public static Object callD(Injector injector, flags.RequestInfo requestInfo) {
        return injector.describe("callD", requestInfo);
    }

    public static Object callE(Injector injector) {
        return injector.describe("callE", null);
    }

    public static Object callF(Injector injector, flags.ValueProvider valueProvider) {
        return injector.describe("callF", valueProvider);
    }

    public static Object callG(Injector injector, session.SessionInfo sessionInfo) {
        return injector.describe("callG", sessionInfo);
    }

    public static Object callH(Injector injector, session.UserProfile userProfile) {
        return injector.describe("callH", userProfile);
    }

    public static Object callI(Injector injector, config.ConfigProvider configProvider) {
        return injector.describe("callI", configProvider);
    }

    public static Object callJ(Injector injector) {
        return injector.describe("callJ", null);
    }
}

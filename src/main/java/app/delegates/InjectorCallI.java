/*
 * Captures an Injector and a ConfigProvider in final fields; each invoke, the no-argument
 * Function0 call, passes both to static Injector.callI and returns its result.
 */
package app.delegates;

import kotlin.jvm.functions.Function0;

public final class InjectorCallI implements Function0 {

    public final app.delegates.Injector injector;

    public final config.ConfigProvider configProvider;

    public InjectorCallI(app.delegates.Injector injector, config.ConfigProvider configprovider) {
        super();
        this.injector = injector;
        configProvider = configprovider;
    }

    @Override
    public final java.lang.Object invoke() {
        return app.delegates.Injector.callI(injector, configProvider);
    }
}

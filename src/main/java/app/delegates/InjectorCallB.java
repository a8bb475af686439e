/*
 * Captures an Injector and a ClientConfig in final fields; each invoke, the no-argument Function0
 * call, passes both to static Injector.callB and returns its result.
 */
package app.delegates;

import kotlin.jvm.functions.Function0;

public final class InjectorCallB implements Function0 {

    public final app.delegates.Injector injector;

    public final flags.ClientConfig clientConfig;

    public InjectorCallB(app.delegates.Injector injector, flags.ClientConfig clientconfig) {
        super();
        this.injector = injector;
        clientConfig = clientconfig;
    }

    @Override
    public final java.lang.Object invoke() {
        return app.delegates.Injector.callB(injector, clientConfig);
    }
}

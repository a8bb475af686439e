/*
 * Captures an Injector and a ValueProvider in final fields; each invoke, the no-argument Function0
 * call, passes both to static Injector.callF and returns its result.
 */
package app.delegates;

import kotlin.jvm.functions.Function0;

public final class InjectorCallF implements Function0 {

    public final app.delegates.Injector injector;

    public final flags.ValueProvider valueProvider;

    public InjectorCallF(app.delegates.Injector injector, flags.ValueProvider valueprovider) {
        super();
        this.injector = injector;
        valueProvider = valueprovider;
    }

    @Override
    public final java.lang.Object invoke() {
        return app.delegates.Injector.callF(injector, valueProvider);
    }
}

/*
 * Captures an Injector; each invoke, the no-argument Function0 call, passes it to static
 * Injector.callE and returns its result.
 */
package app.delegates;

import kotlin.jvm.functions.Function0;

public final class InjectorCallE implements Function0 {

    public final app.delegates.Injector injector;

    public InjectorCallE(app.delegates.Injector injector) {
        super();
        this.injector = injector;
    }

    @Override
    public final java.lang.Object invoke() {
        return app.delegates.Injector.callE(injector);
    }
}

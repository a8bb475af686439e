/*
 * Captures an Injector; each invoke, the no-argument Function0 call, passes it to static
 * Injector.callJ and returns its result.
 */
package app.delegates;

import kotlin.jvm.functions.Function0;

public final class InjectorCallJ implements Function0 {

    public final app.delegates.Injector injector;

    public InjectorCallJ(app.delegates.Injector injector) {
        super();
        this.injector = injector;
    }

    @Override
    public final java.lang.Object invoke() {
        return app.delegates.Injector.callJ(injector);
    }
}

/*
 * Captures an Injector and a RequestInfo in final fields; each invoke, the no-argument Function0
 * call, passes both to static Injector.callD and returns its result.
 */
package app.delegates;

import kotlin.jvm.functions.Function0;

public final class InjectorCallD implements Function0 {

    public final app.delegates.Injector injector;

    public final flags.RequestInfo requestInfo;

    public InjectorCallD(app.delegates.Injector injector, flags.RequestInfo requestinfo) {
        super();
        this.injector = injector;
        requestInfo = requestinfo;
    }

    @Override
    public final java.lang.Object invoke() {
        return app.delegates.Injector.callD(injector, requestInfo);
    }
}

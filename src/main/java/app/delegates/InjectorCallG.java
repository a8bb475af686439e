/*
 * Captures an Injector and a SessionInfo in final fields; each invoke, the no-argument Function0
 * call, passes both to static Injector.callG and returns its result.
 */
package app.delegates;

import kotlin.jvm.functions.Function0;

public final class InjectorCallG implements Function0 {

    public final app.delegates.Injector injector;

    public final session.SessionInfo sessionInfo;

    public InjectorCallG(app.delegates.Injector injector, session.SessionInfo sessioninfo) {
        super();
        this.injector = injector;
        sessionInfo = sessioninfo;
    }

    @Override
    public final java.lang.Object invoke() {
        return app.delegates.Injector.callG(injector, sessionInfo);
    }
}

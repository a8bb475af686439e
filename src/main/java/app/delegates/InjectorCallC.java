/*
 * Captures an Injector and a SessionState in final fields; each invoke, the no-argument Function0
 * call, passes both to static Injector.callC and returns its result.
 */
package app.delegates;

import kotlin.jvm.functions.Function0;

public final class InjectorCallC implements Function0 {

    public final app.delegates.Injector injector;

    public final session.SessionState sessionState;

    public InjectorCallC(app.delegates.Injector injector, session.SessionState sessionstate) {
        super();
        this.injector = injector;
        sessionState = sessionstate;
    }

    @Override
    public final java.lang.Object invoke() {
        return app.delegates.Injector.callC(injector, sessionState);
    }
}

/*
 * Captures an Injector and a UserProfile in final fields; each invoke, the no-argument Function0
 * call, passes both to static Injector.callH and returns its result.
 */
package app.delegates;

import kotlin.jvm.functions.Function0;

public final class InjectorCallH implements Function0 {

    public final app.delegates.Injector injector;

    public final session.UserProfile userProfile;

    public InjectorCallH(app.delegates.Injector injector, session.UserProfile userprofile) {
        super();
        this.injector = injector;
        userProfile = userprofile;
    }

    @Override
    public final java.lang.Object invoke() {
        return app.delegates.Injector.callH(injector, userProfile);
    }
}

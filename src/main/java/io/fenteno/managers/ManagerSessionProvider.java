/*
 * Stateless no-argument Kotlin function returning PLYManager.provideSession on every call.
 */
package io.fenteno.managers;

import kotlin.jvm.functions.Function0;

public final class ManagerSessionProvider implements Function0 {
    @Override
    public final Object invoke() {
        return PLYManager.provideSession();
    }
}

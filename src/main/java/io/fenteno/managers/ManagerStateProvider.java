/*
 * Stateless no-argument Kotlin function returning PLYManager.provideState each call.
 */
package io.fenteno.managers;

import kotlin.jvm.functions.Function0;

public final class ManagerStateProvider implements Function0 {
    @Override
    public final Object invoke() {
        return PLYManager.provideState();
    }
}

/*
 * Stateless no-argument Kotlin function returning PLYEventManager.provideEventFlush on every call.
 */
package io.fenteno.managers;

import kotlin.jvm.functions.Function0;

public final class EventFlushProvider implements Function0 {
    @Override
    public final Object invoke() {
        return PLYEventManager.provideEventFlush();
    }
}

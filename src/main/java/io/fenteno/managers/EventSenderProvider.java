/*
 * Stateless no-argument Kotlin function returning PLYEventManager.provideEventSender on every
 * call.
 */
package io.fenteno.managers;

import kotlin.jvm.functions.Function0;

public final class EventSenderProvider implements Function0 {
    @Override
    public final Object invoke() {
        return PLYEventManager.provideEventSender();
    }
}

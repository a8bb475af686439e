/*
 * Casts to Long for PLYPresentationManager.mapPresentationId. A boxed Integer 5 fails the cast; it
 * must arrive as 5L.
 */
package io.fenteno.managers;

import kotlin.jvm.functions.Function1;

public final class PresentationIdMapper implements Function1 {
    @Override
    public final Object invoke(Object value) {
        return PLYPresentationManager.mapPresentationId((Long) value);
    }
}

/*
 * Stateless no-argument Kotlin function returning PLYContentIdManager.provideContentId on every
 * call.
 */
package io.fenteno.managers;

import kotlin.jvm.functions.Function0;

public final class ContentIdProvider implements Function0 {
    @Override
    public final Object invoke() {
        return PLYContentIdManager.provideContentId();
    }
}

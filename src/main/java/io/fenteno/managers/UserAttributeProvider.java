/*
 * Stateless no-argument Kotlin function returning PLYUserAttributeManager.provideUserAttributes on
 * every call.
 */
package io.fenteno.managers;

import kotlin.jvm.functions.Function0;

public final class UserAttributeProvider implements Function0 {
    @Override
    public final Object invoke() {
        return PLYUserAttributeManager.provideUserAttributes();
    }
}

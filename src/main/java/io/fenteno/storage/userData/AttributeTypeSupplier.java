/*
 * Stateless Function0 that returns the result of PLYUserAttributeType.createLazyValue on every
 * invoke.
 */
package io.fenteno.storage.userData;

import kotlin.jvm.functions.Function0;

public final class AttributeTypeSupplier implements Function0 {
    @Override
    public final Object invoke() {
        return PLYUserAttributeType.createLazyValue();
    }
}

/*
 * Kotlin Function0 whose invoke returns whatever PLYUserAttributeSource.createLazyValue returns,
 * keeping no state of its own.
 */
package io.fenteno.storage.userData;

import kotlin.jvm.functions.Function0;

public final class AttributeSourceSupplier implements Function0 {
    @Override
    public final Object invoke() {
        return PLYUserAttributeSource.createLazyValue();
    }
}

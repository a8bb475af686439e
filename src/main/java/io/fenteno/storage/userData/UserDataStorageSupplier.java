/*
 * Stateless Function0 whose invoke calls PLYUserDataStorage.getFentenoCacheFolder anew each time
 * and returns its result.
 */
package io.fenteno.storage.userData;

import kotlin.jvm.functions.Function0;

public final class UserDataStorageSupplier implements Function0 {
    @Override
    public final Object invoke() {
        return PLYUserDataStorage.getFentenoCacheFolder();
    }
}

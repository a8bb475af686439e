/*
 * Each invoke calls GoogleStore.createStore again and returns its result unchanged.
 */
package io.fenteno.google;

import kotlin.jvm.functions.Function0;

public final class GoogleStoreFactory implements Function0 {
    @Override
    public final Object invoke() {
        return GoogleStore.createStore();
    }
}

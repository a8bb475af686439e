/*
 * Binds one repository to BillingRepository.startConnection as a no-argument Kotlin function, so
 * the connection attempt can be run later.
 */
package io.fenteno.google;

import kotlin.jvm.functions.Function0;

public final class BillingConnectionStarter implements Function0 {
    public final BillingRepository repository;

    public BillingConnectionStarter(BillingRepository repository) {
        this.repository = repository;
    }

    @Override
    public final Object invoke() {
        return BillingRepository.startConnection(this.repository);
    }
}

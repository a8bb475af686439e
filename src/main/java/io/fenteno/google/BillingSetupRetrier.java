/*
 * Binds one repository to BillingRepository.retrySetup as a no-argument Kotlin function, so each
 * invoke retries on that same repository.
 */
package io.fenteno.google;

import kotlin.jvm.functions.Function0;

public final class BillingSetupRetrier implements Function0 {
    public final BillingRepository repository;

    public BillingSetupRetrier(BillingRepository repository) {
        this.repository = repository;
    }

    @Override
    public final Object invoke() {
        return BillingRepository.retrySetup(this.repository);
    }
}

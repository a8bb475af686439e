/*
 * Stateless no-argument Kotlin function returning PLYDiagnosticManager.provideDiagnostics on every
 * call.
 */
package io.fenteno.managers;

import kotlin.jvm.functions.Function0;

public final class DiagnosticsProvider implements Function0 {
    @Override
    public final Object invoke() {
        return PLYDiagnosticManager.provideDiagnostics();
    }
}

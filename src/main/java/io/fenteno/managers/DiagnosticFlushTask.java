/*
 * Runnable that calls PLYDiagnosticManager.flushDiagnostics each time it runs. It holds no state.
 */
package io.fenteno.managers;

public final class DiagnosticFlushTask implements Runnable {
    @Override
    public final void run() {
        PLYDiagnosticManager.flushDiagnostics();
    }
}

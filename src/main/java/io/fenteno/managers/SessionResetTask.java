/*
 * Runnable that calls PLYSessionManager.resetSession each time it runs. It holds no state.
 */
package io.fenteno.managers;

public final class SessionResetTask implements Runnable {
    @Override
    public final void run() {
        PLYSessionManager.resetSession();
    }
}

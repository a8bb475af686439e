/*
 * Callbacks notified when the lifecycle starts or pauses.
 */
package app.lifecycle;

public interface LifecycleListener {
    void onPause();

    void onStart();
}

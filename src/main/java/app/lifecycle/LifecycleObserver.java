/*
 * Lets observers register for, and unregister from, lifecycle notifications.
 */
package app.lifecycle;

import observer.Observer;

public interface LifecycleObserver {
    void addObserver(Observer observer);

    void removeObserver(Observer observer);
}

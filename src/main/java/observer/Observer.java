package observer;

/**
 * Something that can be registered with a LifecycleObserver (app.lifecycle) and is told when the
 * observed lifecycle changes.
 */
public interface Observer {
}

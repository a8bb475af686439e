package enums;

/** In-app lifecycle events; ListenerNotifier relies on SHOWN = 0 and DISMISS = 1. */
public enum LifecycleType {
    SHOWN,
    DISMISS
}

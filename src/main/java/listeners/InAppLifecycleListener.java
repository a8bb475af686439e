package listeners;

import data.InAppLifecycleData;

/** Notified on the main thread when an in-app campaign is shown or dismissed. */
public interface InAppLifecycleListener {
    void onShown(InAppLifecycleData data);

    void onDismiss(InAppLifecycleData data);
}

/*
 * Carries one lifecycle event for one listener, so notifyLifecycleChange2 can post each listener's
 * callback separately to the main thread.
 */
package inapp;

import data.InAppLifecycleData;
import enums.LifecycleType;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import listeners.InAppLifecycleListener;

final class ListenerNotifier extends Lambda implements Function0 {

    private final LifecycleType lifecycleType;

    private final InAppLifecycleListener listener;

    private final InAppLifecycleData data;

    ListenerNotifier(LifecycleType lifecycleType, InAppLifecycleListener listener, InAppLifecycleData data) {
        super(0);
        this.lifecycleType = lifecycleType;
        this.listener = listener;
        this.data = data;
    }

    /**
     * Ordinal 0 calls onShown and ordinal 1 calls onDismiss; any other ordinal calls nothing.
     */
    public final void notifyListener() {
        // Dispatches on the lifecycle type's ordinal
        switch (lifecycleType.ordinal()) {
            case 1:
                listener.onDismiss(data);
                break;
            case 0:
                listener.onShown(data);
                break;
            default:
                break;
        }
    }

    @Override
    public Object invoke() {
        notifyListener();
        return Unit.INSTANCE;
    }
}

package aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Base of local AIDL service stubs: the stub is its own Binder.
 */
public abstract class BaseStub extends Binder implements IInterface {
    protected BaseStub() {
    }

    /** Registers this object under the descriptor so queryLocalInterface finds it in-process. */
    protected BaseStub(String descriptor) {
        attachInterface(this, descriptor);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}

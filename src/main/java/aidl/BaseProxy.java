package aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Base of AIDL proxies to a remote binder. Calls use transaction code 1 (the first method of a
 * one-method interface) and the remote binder's own interface descriptor as the token.
 */
public class BaseProxy implements IInterface {
    private final IBinder remote;

    public BaseProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    /** A fresh request parcel that already carries the interface token. */
    protected Parcel obtainData() throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken(remote.getInterfaceDescriptor());
        } catch (RuntimeException | RemoteException e) {
            data.recycle();
            throw e;
        }
        return data;
    }

    /**
     * Sends data, recycles it and returns the reply positioned after the exception header; a
     * remote exception is rethrown here. The caller recycles the reply.
     */
    protected Parcel transactAndReadReply(Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            remote.transact(1, data, reply, 0);
            reply.readException();
        } catch (RuntimeException | RemoteException e) {
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
        return reply;
    }
}

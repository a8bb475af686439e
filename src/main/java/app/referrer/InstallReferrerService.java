/*
 * Binder interface for a remote call that takes a Bundle and returns a Bundle of install referrer
 * data. asInterface picks the implementation: the binder's local object when it lives in the same
 * process, otherwise a Proxy that marshals each call into Parcels.
 */
package app.referrer;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import aidl.BaseStub;
import aidl.ParcelCodec;

public interface InstallReferrerService extends IInterface {

    abstract class Stub extends BaseStub implements InstallReferrerService {

        public static class Proxy extends aidl.BaseProxy implements InstallReferrerService {

            Proxy(IBinder iBinder) {
                super(iBinder);
            }

            @Override
            public final Bundle getInstallReferrer(Bundle bundle) throws RemoteException {
                Parcel data = obtainData();
                ParcelCodec.writeParcelable(data, bundle);
                Parcel reply = transactAndReadReply(data);
                Bundle result = (Bundle) ParcelCodec.readParcelable(reply, Bundle.CREATOR);
                // The result is read before recycling, since a recycled Parcel returns to the pool
                // and its contents must not be read again.
                reply.recycle();
                return result;
            }
        }

        public static InstallReferrerService asInterface(IBinder iBinder) {
            // A null binder yields null rather than a Proxy.
            if (iBinder == null) {
                return null;
            }
            // Matches only if the local object was registered under this same descriptor;
            // otherwise a Proxy is built around the binder.
            IInterface localInterface = iBinder.queryLocalInterface("com.google.android.finsky.externalreferrer.IGetInstallReferrerService");
            return localInterface instanceof InstallReferrerService ? (InstallReferrerService) localInterface : new Proxy(iBinder);
        }
    }

    Bundle getInstallReferrer(Bundle bundle) throws RemoteException;
}

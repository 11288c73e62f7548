package com.norvimex.android.tts;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of ITtsCallback, forwarding onDone to the remote binder as code 1.
 */
final class TtsCallbackProxy implements ITtsCallback {
    private IBinder remote;

    TtsCallbackProxy(IBinder paramIBinder) {
        this.remote = paramIBinder;
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    @Override
    public final void onDone() throws RemoteException {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try {
            localParcel1.writeInterfaceToken("com.norvimex.android.tts.ITtsCallback");
            this.remote.transact(1, localParcel1, localParcel2, 0);
            // Rethrows any exception the remote side wrote into the reply.
            localParcel2.readException();
            return;
        } finally {
            // Both parcels are recycled even when the call throws, so pooled parcels are not
            // leaked.
            localParcel2.recycle();
            localParcel1.recycle();
        }
    }
}

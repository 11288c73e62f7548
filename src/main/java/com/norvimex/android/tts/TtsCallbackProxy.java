/*
 * Client-side ITtsCallback for a binder in another process: onDone writes the descriptor token,
 * sends transaction 1 with flags 0 so it blocks for the reply, and rethrows any exception the
 * remote side recorded. Both parcels are recycled in finally, even when transact throws.
 */
package com.norvimex.android.tts;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class TtsCallbackProxy implements ITtsCallback {
    private IBinder remote;

    TtsCallbackProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    @Override
    public final void onDone() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.norvimex.android.tts.ITtsCallback");
            this.remote.transact(1, data, reply, 0);
            reply.readException();
            return;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}

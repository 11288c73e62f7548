/*
 * Binder interface with a single call, onDone, for the callback object that ITts.registerCallback
 * takes. Stub.asInterface returns the local object when the binder belongs to this process and a
 * TtsCallbackProxy otherwise. Stub.onTransact maps transaction code 1 to onDone after checking the
 * descriptor token.
 */
package com.norvimex.android.tts;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract interface ITtsCallback extends IInterface {
    public abstract void onDone() throws RemoteException;

    public static abstract class Stub extends Binder implements ITtsCallback {
        /**
         * Registering under the descriptor lets asInterface find this object locally instead of
         * wrapping it in a proxy.
         */
        public Stub() {
            attachInterface(this, "com.norvimex.android.tts.ITtsCallback");
        }

        /**
         * A null binder gives null; a local ITtsCallback is used directly, and anything else
         * becomes a TtsCallbackProxy.
         */
        public static ITtsCallback asInterface(IBinder binder) {
            ITtsCallback callback;
            if (binder == null)
                callback = null;
            else {
                IInterface local = binder.queryLocalInterface("com.norvimex.android.tts.ITtsCallback");
                if ((local != null) && ((local instanceof ITtsCallback)))
                    callback = (ITtsCallback) local;
                else
                    callback = new TtsCallbackProxy(binder);
            }
            return callback;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            boolean handled = true;
            switch (code) {
                // interface query: reply with the descriptor
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.norvimex.android.tts.ITtsCallback");
                    break;
                // Code 1 must match the code TtsCallbackProxy.onDone sends.
                case 1:
                    data.enforceInterface("com.norvimex.android.tts.ITtsCallback");
                    onDone();
                    reply.writeNoException();
                    break;
                default:
                    handled = super.onTransact(code, data, reply, flags);
            }
            return handled;
        }
    }
}

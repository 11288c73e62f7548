/*
 * Client-side ITts used when the service binder lives in another process. Each method obtains a
 * request and a reply parcel, writes the descriptor token and then its arguments, and calls
 * transact with its own code and flags 0 so the call blocks for the reply. It then rethrows any
 * exception recorded in the reply via readException. Codes and argument order mirror
 * ITts.Stub.onTransact: speak 1, playEarcon 2, isSpeaking 3, stop 4, playSilence 5, shutdown 6,
 * registerCallback 7, unregisterCallback 8, release 9.
 */
package com.norvimex.android.tts;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class TtsProxy implements ITts {
    /**
     * asBinder returns this remote binder rather than the proxy object, so passing the proxy on
     * across binder sends the service's own binder.
     */
    private IBinder remote;

    TtsProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    @Override
    public final boolean isSpeaking() throws RemoteException {
        boolean speaking = false;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        // The finally block runs after the return value is computed, so both parcels are recycled
        // on success as well as on any exception.
        try {
            data.writeInterfaceToken("com.norvimex.android.tts.ITts");
            this.remote.transact(3, data, reply, 0);
            reply.readException();
            // Any non-zero int reads as true; the Stub writes 1 for speaking and 0 otherwise.
            if (reply.readInt() != 0)
                speaking = true;
            return speaking;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final void playEarcon(String earcon, int queueMode) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.norvimex.android.tts.ITts");
            // String then int, the order the Stub reads for code 2.
            data.writeString(earcon);
            data.writeInt(queueMode);
            this.remote.transact(2, data, reply, 0);
            reply.readException();
            return;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final void playSilence(long duration, int queueMode) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.norvimex.android.tts.ITts");
            // The duration is written as a long and the Stub reads it with readLong, so its type
            // must change on both sides together.
            data.writeLong(duration);
            data.writeInt(queueMode);
            this.remote.transact(5, data, reply, 0);
            reply.readException();
            return;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final void registerCallback(ITtsCallback callback) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        IBinder binder = null;
        try {
            data.writeInterfaceToken("com.norvimex.android.tts.ITts");
            // A null callback is sent as a null binder, which the remote Stub turns back into a
            // null callback.
            if (callback != null)
                binder = callback.asBinder();
            data.writeStrongBinder(binder);
            this.remote.transact(7, data, reply, 0);
            reply.readException();
            return;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final void release() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.norvimex.android.tts.ITts");
            // release, like stop and shutdown, sends only the token, with no arguments.
            this.remote.transact(9, data, reply, 0);
            reply.readException();
            return;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final void shutdown() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.norvimex.android.tts.ITts");
            this.remote.transact(6, data, reply, 0);
            reply.readException();
            return;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final void speak(String text, int queueMode) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.norvimex.android.tts.ITts");
            // writeString accepts null, which the Stub's readString gives back as null.
            data.writeString(text);
            data.writeInt(queueMode);
            this.remote.transact(1, data, reply, 0);
            reply.readException();
            return;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final void stop() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.norvimex.android.tts.ITts");
            this.remote.transact(4, data, reply, 0);
            reply.readException();
            return;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final void unregisterCallback(ITtsCallback callback) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        IBinder binder = null;
        try {
            data.writeInterfaceToken("com.norvimex.android.tts.ITts");
            // Same marshalling as registerCallback, but sent as code 8.
            if (callback != null)
                binder = callback.asBinder();
            data.writeStrongBinder(binder);
            this.remote.transact(8, data, reply, 0);
            reply.readException();
            return;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}

package com.norvimex.android.tts;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of ITts: each method writes the interface token and its arguments, sends the code
 * the stub expects, then reads the reply.
 */
final class TtsProxy implements ITts {
    private IBinder remote;

    TtsProxy(IBinder paramIBinder) {
        this.remote = paramIBinder;
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    @Override
    public final boolean isSpeaking() throws RemoteException {
        boolean flag = false;
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try {
            localParcel1.writeInterfaceToken("com.norvimex.android.tts.ITts");
            this.remote.transact(3, localParcel1, localParcel2, 0);
            // Must come before reading the result, since the stub writes the exception slot first.
            localParcel2.readException();
            int i = localParcel2.readInt();
            // Any nonzero reply counts as speaking.
            if (i != 0)
                flag = true;
            return flag;
        } finally {
            localParcel2.recycle();
            localParcel1.recycle();
        }
    }

    @Override
    public final void playEarcon(String paramString, int paramInt) throws RemoteException {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try {
            localParcel1.writeInterfaceToken("com.norvimex.android.tts.ITts");
            // String then int, the order the stub reads them for code 2.
            localParcel1.writeString(paramString);
            localParcel1.writeInt(paramInt);
            this.remote.transact(2, localParcel1, localParcel2, 0);
            localParcel2.readException();
            return;
        } finally {
            localParcel2.recycle();
            localParcel1.recycle();
        }
    }

    @Override
    public final void playSilence(long paramLong, int paramInt) throws RemoteException {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try {
            localParcel1.writeInterfaceToken("com.norvimex.android.tts.ITts");
            // Duration then int, the order the stub reads them for code 5.
            localParcel1.writeLong(paramLong);
            localParcel1.writeInt(paramInt);
            this.remote.transact(5, localParcel1, localParcel2, 0);
            localParcel2.readException();
            return;
        } finally {
            localParcel2.recycle();
            localParcel1.recycle();
        }
    }

    @Override
    public final void registerCallback(ITtsCallback paramITtsCallback) throws RemoteException {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        IBinder localObject = null;
        try {
            localParcel1.writeInterfaceToken("com.norvimex.android.tts.ITts");
            // A null callback is sent as a null binder, which the stub turns back into null.
            if (paramITtsCallback != null)
                localObject = paramITtsCallback.asBinder();
            localParcel1.writeStrongBinder(localObject);
            this.remote.transact(7, localParcel1, localParcel2, 0);
            localParcel2.readException();
            return;
        } finally {
            localParcel2.recycle();
            localParcel1.recycle();
        }
    }

    @Override
    public final void release() throws RemoteException {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try {
            localParcel1.writeInterfaceToken("com.norvimex.android.tts.ITts");
            this.remote.transact(9, localParcel1, localParcel2, 0);
            localParcel2.readException();
            return;
        } finally {
            localParcel2.recycle();
            localParcel1.recycle();
        }
    }

    @Override
    public final void shutdown() throws RemoteException {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try {
            localParcel1.writeInterfaceToken("com.norvimex.android.tts.ITts");
            this.remote.transact(6, localParcel1, localParcel2, 0);
            localParcel2.readException();
            return;
        } finally {
            localParcel2.recycle();
            localParcel1.recycle();
        }
    }

    @Override
    public final void speak(String paramString, int paramInt) throws RemoteException {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try {
            localParcel1.writeInterfaceToken("com.norvimex.android.tts.ITts");
            localParcel1.writeString(paramString);
            localParcel1.writeInt(paramInt);
            this.remote.transact(1, localParcel1, localParcel2, 0);
            localParcel2.readException();
            return;
        } finally {
            localParcel2.recycle();
            localParcel1.recycle();
        }
    }

    @Override
    public final void stop() throws RemoteException {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try {
            localParcel1.writeInterfaceToken("com.norvimex.android.tts.ITts");
            this.remote.transact(4, localParcel1, localParcel2, 0);
            localParcel2.readException();
            return;
        } finally {
            localParcel2.recycle();
            localParcel1.recycle();
        }
    }

    @Override
    public final void unregisterCallback(ITtsCallback paramITtsCallback) throws RemoteException {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        IBinder localObject = null;
        try {
            localParcel1.writeInterfaceToken("com.norvimex.android.tts.ITts");
            if (paramITtsCallback != null)
                localObject = paramITtsCallback.asBinder();
            localParcel1.writeStrongBinder(localObject);
            this.remote.transact(8, localParcel1, localParcel2, 0);
            localParcel2.readException();
            return;
        } finally {
            localParcel2.recycle();
            localParcel1.recycle();
        }
    }
}

package com.norvimex.android.tts;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback the TTS service uses to report that speaking has finished.
 */
public abstract interface ITtsCallback extends IInterface {
    public abstract void onDone() throws RemoteException;

    /**
     * Server side of ITtsCallback; code 1 must match what TtsCallbackProxy sends.
     */
    public static abstract class Stub extends Binder implements ITtsCallback {
        public Stub() {
            attachInterface(this, "com.norvimex.android.tts.ITtsCallback");
        }

        /**
         * Local binders are used as they are; remote ones are wrapped in a TtsCallbackProxy; null
         * stays null.
         */
        public static ITtsCallback asInterface(IBinder paramIBinder) {
            ITtsCallback localITtsCallback;
            if (paramIBinder == null)
                localITtsCallback = null;
            else {
                IInterface localIInterface = paramIBinder.queryLocalInterface("com.norvimex.android.tts.ITtsCallback");
                if ((localIInterface != null) && ((localIInterface instanceof ITtsCallback)))
                    localITtsCallback = (ITtsCallback) localIInterface;
                else
                    localITtsCallback = new TtsCallbackProxy(paramIBinder);
            }
            return localITtsCallback;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int paramInt1, Parcel paramParcel1, Parcel paramParcel2, int paramInt2) throws RemoteException {
            boolean flag = true;
            switch (paramInt1) {
                // interface query: reply with the descriptor
                case 1598968902:
                    paramParcel2.writeString("com.norvimex.android.tts.ITtsCallback");
                    break;
                case 1:
                    // The token check rejects parcels not written for this interface before onDone
                    // runs.
                    paramParcel1.enforceInterface("com.norvimex.android.tts.ITtsCallback");
                    onDone();
                    paramParcel2.writeNoException();
                    break;
                default:
                    flag = super.onTransact(paramInt1, paramParcel1, paramParcel2, paramInt2);
            }
            return flag;
        }
    }
}

package com.norvimex.android.tts;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface to the text-to-speech service; every call may fail with RemoteException when
 * the remote side is gone.
 */
public abstract interface ITts extends IInterface {
    public abstract boolean isSpeaking() throws RemoteException;

    public abstract void playEarcon(String paramString, int paramInt) throws RemoteException;

    public abstract void playSilence(long paramLong, int paramInt) throws RemoteException;

    public abstract void registerCallback(ITtsCallback paramITtsCallback) throws RemoteException;

    public abstract void release() throws RemoteException;

    public abstract void shutdown() throws RemoteException;

    public abstract void speak(String paramString, int paramInt) throws RemoteException;

    public abstract void stop() throws RemoteException;

    public abstract void unregisterCallback(ITtsCallback paramITtsCallback) throws RemoteException;

    /**
     * Server side of ITts: turns incoming transaction codes back into calls on this object.
     */
    public static abstract class Stub extends Binder implements ITts {
        public Stub() {
            attachInterface(this, "com.norvimex.android.tts.ITts");
        }

        /**
         * Returns the local object directly when the binder is in this process, otherwise wraps it in
         * a TtsProxy; a null binder gives null.
         */
        public static ITts asInterface(IBinder paramIBinder) {
            ITts localITts;
            if (paramIBinder == null)
                localITts = null;
            else {
                IInterface localIInterface = paramIBinder.queryLocalInterface("com.norvimex.android.tts.ITts");
                if ((localIInterface != null) && ((localIInterface instanceof ITts)))
                    localITts = (ITts) localIInterface;
                else
                    localITts = new TtsProxy(paramIBinder);
            }
            return localITts;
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
                    paramParcel2.writeString("com.norvimex.android.tts.ITts");
                    break;
                case 1:
                    // Each call checks the interface token first, so a parcel meant for another
                    // interface is rejected before any argument is read.
                    paramParcel1.enforceInterface("com.norvimex.android.tts.ITts");
                    speak(paramParcel1.readString(), paramParcel1.readInt());
                    paramParcel2.writeNoException();
                    break;
                case 2:
                    paramParcel1.enforceInterface("com.norvimex.android.tts.ITts");
                    playEarcon(paramParcel1.readString(), paramParcel1.readInt());
                    paramParcel2.writeNoException();
                    break;
                case 3:
                    paramParcel1.enforceInterface("com.norvimex.android.tts.ITts");
                    boolean bool = isSpeaking();
                    paramParcel2.writeNoException();
                    // The boolean travels as an int, 1 for true and 0 for false.
                    paramParcel2.writeInt(bool ? 1 : 0);
                    break;
                case 4:
                    paramParcel1.enforceInterface("com.norvimex.android.tts.ITts");
                    stop();
                    paramParcel2.writeNoException();
                    break;
                case 5:
                    paramParcel1.enforceInterface("com.norvimex.android.tts.ITts");
                    playSilence(paramParcel1.readLong(), paramParcel1.readInt());
                    paramParcel2.writeNoException();
                    break;
                case 6:
                    paramParcel1.enforceInterface("com.norvimex.android.tts.ITts");
                    shutdown();
                    paramParcel2.writeNoException();
                    break;
                case 7:
                    paramParcel1.enforceInterface("com.norvimex.android.tts.ITts");
                    registerCallback(ITtsCallback.Stub.asInterface(paramParcel1.readStrongBinder()));
                    paramParcel2.writeNoException();
                    break;
                case 8:
                    paramParcel1.enforceInterface("com.norvimex.android.tts.ITts");
                    unregisterCallback(ITtsCallback.Stub.asInterface(paramParcel1.readStrongBinder()));
                    paramParcel2.writeNoException();
                    break;
                case 9:
                    paramParcel1.enforceInterface("com.norvimex.android.tts.ITts");
                    release();
                    paramParcel2.writeNoException();
                    break;
                default:
                    // Unknown codes go to Binder so standard transactions still work.
                    flag = super.onTransact(paramInt1, paramParcel1, paramParcel2, paramInt2);
            }
            return flag;
        }
    }
}

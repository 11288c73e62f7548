/*
 * Binder interface for a text-to-speech service with one client callback type. Callers get an ITts
 * from Stub.asInterface: inside the same process that is the local Stub itself, otherwise a
 * TtsProxy that marshals every call. A Stub subclass implements the methods, and its onTransact
 * unpacks each incoming call by transaction code, checks the descriptor token, invokes the method
 * and writes the reply. These codes, and the order in which arguments are read, must stay in step
 * with TtsProxy.
 */
package com.norvimex.android.tts;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract interface ITts extends IInterface {
    public abstract boolean isSpeaking() throws RemoteException;

    public abstract void playEarcon(String earcon, int queueMode) throws RemoteException;

    public abstract void playSilence(long duration, int queueMode) throws RemoteException;

    /**
     * The callback crosses the binder as its IBinder; a null callback is sent as a null binder and
     * arrives as null.
     */
    public abstract void registerCallback(ITtsCallback callback) throws RemoteException;

    public abstract void release() throws RemoteException;

    public abstract void shutdown() throws RemoteException;

    public abstract void speak(String text, int queueMode) throws RemoteException;

    public abstract void stop() throws RemoteException;

    public abstract void unregisterCallback(ITtsCallback callback) throws RemoteException;

    /**
     * Server-side base: the constructor registers this object under the descriptor so that
     * queryLocalInterface on it returns the object directly.
     */
    public static abstract class Stub extends Binder implements ITts {
        public Stub() {
            attachInterface(this, "com.norvimex.android.tts.ITts");
        }

        /**
         * A null binder gives null. A binder whose local interface is an ITts is returned as is,
         * with no marshalling; any other binder is wrapped in a new TtsProxy.
         */
        public static ITts asInterface(IBinder binder) {
            ITts tts;
            if (binder == null)
                tts = null;
            else {
                IInterface local = binder.queryLocalInterface("com.norvimex.android.tts.ITts");
                if ((local != null) && ((local instanceof ITts)))
                    tts = (ITts) local;
                else
                    tts = new TtsProxy(binder);
            }
            return tts;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            boolean handled = true;
            // Each case reads the arguments in the exact order TtsProxy writes them; changing
            // either side alone corrupts the call.
            switch (code) {
                // interface query: reply with the descriptor
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.norvimex.android.tts.ITts");
                    break;
                case 1:
                    // enforceInterface throws SecurityException when the parcel does not begin
                    // with this descriptor token.
                    data.enforceInterface("com.norvimex.android.tts.ITts");
                    speak(data.readString(), data.readInt());
                    // writeNoException marks success, so the proxy's readException returns
                    // normally.
                    reply.writeNoException();
                    break;
                case 2:
                    data.enforceInterface("com.norvimex.android.tts.ITts");
                    playEarcon(data.readString(), data.readInt());
                    reply.writeNoException();
                    break;
                case 3:
                    data.enforceInterface("com.norvimex.android.tts.ITts");
                    boolean speaking = isSpeaking();
                    reply.writeNoException();
                    // The boolean travels as 1 or 0, and TtsProxy.isSpeaking reads it back.
                    reply.writeInt(speaking ? 1 : 0);
                    break;
                case 4:
                    data.enforceInterface("com.norvimex.android.tts.ITts");
                    stop();
                    reply.writeNoException();
                    break;
                case 5:
                    data.enforceInterface("com.norvimex.android.tts.ITts");
                    playSilence(data.readLong(), data.readInt());
                    reply.writeNoException();
                    break;
                case 6:
                    data.enforceInterface("com.norvimex.android.tts.ITts");
                    shutdown();
                    reply.writeNoException();
                    break;
                case 7:
                    data.enforceInterface("com.norvimex.android.tts.ITts");
                    // readStrongBinder may yield null, which asInterface turns into a null
                    // callback.
                    registerCallback(ITtsCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    break;
                case 8:
                    data.enforceInterface("com.norvimex.android.tts.ITts");
                    unregisterCallback(ITtsCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    break;
                case 9:
                    data.enforceInterface("com.norvimex.android.tts.ITts");
                    release();
                    reply.writeNoException();
                    break;
                default:
                    // Other codes go to Binder's default handling, whose result is returned
                    // unchanged.
                    handled = super.onTransact(code, data, reply, flags);
            }
            return handled;
        }
    }
}

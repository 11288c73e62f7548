package com.norvimex.android.tts;

import android.os.IInterface;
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
}

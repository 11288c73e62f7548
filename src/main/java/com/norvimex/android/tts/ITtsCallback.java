package com.norvimex.android.tts;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Callback the TTS service uses to report that speaking has finished.
 */
public abstract interface ITtsCallback extends IInterface {
    public abstract void onDone() throws RemoteException;
}

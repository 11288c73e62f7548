/*
 * Binds the caller-announcing service to the remote TTS service. On connect it stores the
 * interface, marks the binding and registers the completion callback, ignoring a failure, and only
 * then starts speaking. A disconnect clears both fields.
 */
package com.norvimex.android.smslisten;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.norvimex.android.tts.ITts;

final class CallerTtsServiceConnection implements ServiceConnection {
    private CallerSpeakServiceZh callerService;

    CallerTtsServiceConnection(CallerSpeakServiceZh callerService) {
        this.callerService = callerService;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        this.callerService.ttsService = ITts.Stub.asInterface(service);
        this.callerService.ttsBound = true;
        try {
            this.callerService.ttsService
                    .registerCallback(this.callerService.ttsCallback);
        } catch (RemoteException e) {
        }
        // Speaking starts only here, after ttsService is set, so speakText never runs before the
        // connection exists.
        this.callerService.speakText();
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        this.callerService.ttsService = null;
        this.callerService.ttsBound = false;
    }
}

/*
 * Binds SpeakService4Zh to the remote TTS service. On connect it stores the interface, marks the
 * service bound, registers the completion callback and schedules speech. On disconnect it tries to
 * unregister the callback, then clears both fields.
 */
package com.norvimex.android.smslisten;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.norvimex.android.tts.ITts;

final class SpeakService4ZhTtsConnection implements ServiceConnection {
    private SpeakService4Zh speakService;

    SpeakService4ZhTtsConnection(SpeakService4Zh speakService) {
        this.speakService = speakService;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        this.speakService.ttsService = ITts.Stub.asInterface(service);
        this.speakService.serviceBound = true;
        try {
            this.speakService.ttsService.registerCallback(this.speakService.callback);
            // Scheduling shares the try block with registration, so a RemoteException while
            // registering also skips scheduling the speech.
            this.speakService.scheduleSpeech();
        } catch (RemoteException e) {
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        try {
            // Unregistering runs before ttsService is cleared, because it needs the remote
            // reference; a failure is ignored so the fields are still reset.
            this.speakService.ttsService.unregisterCallback(this.speakService.callback);
        } catch (RemoteException e) {
        }
        this.speakService.ttsService = null;
        this.speakService.serviceBound = false;
    }
}

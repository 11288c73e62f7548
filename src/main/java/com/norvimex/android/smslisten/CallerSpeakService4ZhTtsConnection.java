/*
 * Binds the Chinese SDK-4 caller speech service to a remote text-to-speech service. On connect it
 * stores the stub, marks the service bound, registers the service's callback and starts speaking.
 * On disconnect it clears the stub and the bound flag.
 */
package com.norvimex.android.smslisten;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.norvimex.android.tts.ITts;

final class CallerSpeakService4ZhTtsConnection implements ServiceConnection {
    private CallerSpeakService4Zh service;
    
	CallerSpeakService4ZhTtsConnection(CallerSpeakService4Zh service){
    	this.service = service;
    }


	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		service.ttsService = ITts.Stub.asInterface(binder);
		service.ttsBound = true;
		// The callback is registered before speakText runs, so it is already in place when speech
		// starts. A RemoteException here is ignored and speaking still proceeds.
		try {
			service.ttsService.registerCallback(service.ttsCallback);
		} catch (RemoteException re) {
		}
		service.speakText();
	}

    @Override
    public void onServiceDisconnected(ComponentName name) {
    	service.ttsService = null;
    	service.ttsBound = false;
    }
}

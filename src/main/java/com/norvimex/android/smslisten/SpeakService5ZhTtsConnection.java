/*
 * Connects the TTS service to SpeakService5Zh. On connect it stores the interface, marks it bound,
 * registers the done callback and schedules speaking. On disconnect it undoes these steps.
 */
package com.norvimex.android.smslisten;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.norvimex.android.tts.ITts;

final class SpeakService5ZhTtsConnection implements ServiceConnection {

	SpeakService5ZhTtsConnection(final SpeakService5Zh service) {
		this.service = service;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder binder) {
		service.tts = ITts.Stub.asInterface(binder);

		service.ttsBound = true;

		try {
			service.tts.registerCallback(service.ttsCallback);

			// Speaking is scheduled only after the callback registration succeeds; a
			// RemoteException skips it.
			service.scheduleSpeak();
		} catch (RemoteException re) {
			// ignore
		}
	}

	@Override
	public final void onServiceDisconnected(ComponentName className) {
		try {
			service.tts.unregisterCallback(service.ttsCallback);

		} catch (RemoteException re) {
			// ignore
		}
		service.tts = null;

		service.ttsBound = false;
	}

	private SpeakService5Zh service;
}

/*
 * Binds the reading activity to the remote text-to-speech service. On connect it stores the
 * interface, calls release, registers the activity's callback, marks the service bound and
 * refreshes the speak button; on disconnect it unregisters the callback and clears both fields.
 */
package com.norvimex.android.smslisten;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.norvimex.android.tts.ITts;

final class MessageReadActivityZhTtsConnection implements ServiceConnection {
	private MessageReadActivityZh activity;

	MessageReadActivityZhTtsConnection(MessageReadActivityZh activity) {
		this.activity = activity;
	}

	@Override
	public final void onServiceConnected(final ComponentName className, final IBinder service) {
		activity.ttsService = ITts.Stub.asInterface(service);
		// A RemoteException from release or registerCallback is ignored, and the activity is still
		// marked bound afterwards.
		try {
			activity.ttsService.release();
	        activity.ttsService.registerCallback(activity.callback);
		} catch (RemoteException e) {
		}
        activity.serviceBound = true;
		MessageReadActivityZh.updateSpeakButton(activity);
	}

	@Override
	public final void onServiceDisconnected(final ComponentName className) {
		try {
			activity.ttsService.unregisterCallback(activity.callback);
		} catch (RemoteException e) {
		}
        activity.ttsService = null;
        activity.serviceBound = false;
	}
}

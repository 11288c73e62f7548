/*
 * Stand-in for the separate speech engine app (package com.norvimex.android.tts), bound by the
 * action com.norvimex.android.tts.intent.action.InvokeTts. It renders no sound: it keeps what
 * it was asked to say, answers isSpeaking, and once its queue has drained (later, never inside
 * speak) calls every registered callback's onDone. Once shut down it says nothing more.
 */
package com.norvimex.android.tts;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

public class SpeechEngineService extends Service {
	/** Everything asked to be said, in order. */
	public static final List<String> spoken = new ArrayList<String>();
	private final List<ITtsCallback> callbacks = new ArrayList<ITtsCallback>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean speaking;
	private boolean donePending;
	private boolean shutDown;

	private final ITts.Stub binder = new ITts.Stub() {
		@Override
		public void speak(String text, int queueMode) {
			if (shutDown)
				return;
			spoken.add(text);
			speaking = true;
			if (!donePending) {
				donePending = true;
				handler.post(new Runnable() {
					@Override
					public void run() {
						finishQueue();
					}
				});
			}
		}

		@Override
		public boolean isSpeaking() {
			return speaking;
		}

		@Override
		public void stop() {
			speaking = false;
		}

		@Override
		public void playEarcon(String earcon, int queueMode) {
		}

		@Override
		public void playSilence(long duration, int queueMode) {
		}

		@Override
		public void shutdown() {
			shutDown = true;
			speaking = false;
		}

		@Override
		public void release() {
		}

		@Override
		public void registerCallback(ITtsCallback callback) {
			callbacks.add(callback);
		}

		@Override
		public void unregisterCallback(ITtsCallback callback) {
			callbacks.remove(callback);
		}
	};

	private void finishQueue() {
		donePending = false;
		// A stop before the queue drained ends speech without a done report.
		if (!speaking)
			return;
		speaking = false;
		for (ITtsCallback callback : new ArrayList<ITtsCallback>(callbacks)) {
			try {
				callback.onDone();
			} catch (RemoteException e) {
			}
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
}

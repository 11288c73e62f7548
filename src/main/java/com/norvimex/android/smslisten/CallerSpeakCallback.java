/*
 * TTS completion callback that puts back the ring and music volumes saved in the caller-speak
 * service, then clears those saved values.
 */
package com.norvimex.android.smslisten;

import android.media.AudioManager;

import com.norvimex.android.tts.ITtsCallback;

final class CallerSpeakCallback extends ITtsCallback.Stub {

	CallerSpeakCallback(CallerSpeakServiceZh service) {
		this.service = service;
	}

	@Override
	public final void onDone() {
		// Restore volume
		if (service.savedRingerMode >= AudioManager.RINGER_MODE_SILENT
				&& service.savedRingerMode != AudioManager.RINGER_MODE_SILENT
				&& service.savedRingerMode != AudioManager.RINGER_MODE_VIBRATE) {
			// The ring volume is written back only when the saved ringer mode is above vibrate,
			// for example RINGER_MODE_NORMAL, and the saved ring volume is positive.
			if (service.savedRingVolume > 0)
				service.audioManager.setStreamVolume(AudioManager.STREAM_RING,
						service.savedRingVolume, 0);
		}

		// The music stream is written back only when its saved value is zero.
		if (service.savedMusicVolume == 0)
			service.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
					service.savedMusicVolume, 0);

		// The saved values are cleared after the direct volume writes above.
		CallerSpeakServiceZh.clearSavedRingerMode(service);
		CallerSpeakServiceZh.clearSavedRingVolume(service);
		CallerSpeakServiceZh.clearSavedMusicVolume(service);
	}

	private CallerSpeakServiceZh service;
}

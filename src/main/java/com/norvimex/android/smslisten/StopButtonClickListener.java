package com.norvimex.android.smslisten;

import android.os.RemoteException;
import android.view.View;

final class StopButtonClickListener implements View.OnClickListener {
	private MessageReadActivityZh activity;

	StopButtonClickListener(MessageReadActivityZh activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		try {
			// updateSpeakButton runs before stop is disabled, so this listener decides the final
			// state of the stop button.
			activity.ttsService.stop();
			MessageReadActivityZh.updateSpeakButton(activity);
			activity.stopButton.setEnabled(false);
		} catch (RemoteException e) {
		}
	}
}

/*
 * Dialog button handler whose click does nothing, so pressing the button only closes the dialog.
 */
package com.norvimex.android.smslisten;

import android.content.DialogInterface;

final class EmptyDialogClickListener implements DialogInterface.OnClickListener {

	EmptyDialogClickListener(Settings activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// do nothing
	}

	private Settings activity;
}

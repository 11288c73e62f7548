package com.tapjoy;

import android.content.DialogInterface;

/**
 * Closes the detail dialog; the owner is stored but not used.
 */
final class CancelDialogListener implements DialogInterface.OnClickListener {
	private VirtualGoodsListView owner;

	/**
	 * @param owner View used as the dialog holder to cache when values need to
	 *            be reset on cancel
	 */
	CancelDialogListener(VirtualGoodsListView owner) {
		this.owner = owner;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}

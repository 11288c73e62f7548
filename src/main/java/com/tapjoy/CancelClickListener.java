package com.tapjoy;

import android.content.DialogInterface;

/**
 * The owner is stored but not used; the click only cancels the dialog.
 */
final class CancelClickListener implements DialogInterface.OnClickListener {
	private VirtualGoodsHolder owner;

	/**
	 * @param owner View used as the dialog holder to cache when values need to
	 *            be reset on cancel
	 */
	CancelClickListener(VirtualGoodsHolder owner) {
		this.owner = owner;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}

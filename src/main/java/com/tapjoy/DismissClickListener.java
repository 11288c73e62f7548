package com.tapjoy;

import android.content.DialogInterface;

/**
 * Button handler that does nothing, so the dialog closes with its default behavior only.
 */
final class DismissClickListener implements DialogInterface.OnClickListener {
	private VirtualGoodsDialogHolder owner;

	/**
	 * @param owner View used as the dialog holder to cache when values need to
	 *            be reset on cancel
	 */
	DismissClickListener(VirtualGoodsDialogHolder owner) {
		this.owner = owner;
	}

	public final void onClick(DialogInterface dialog, int which) {

	}
}

package com.tapjoy;

import android.content.DialogInterface;

/**
 * Reloads the whole goods screen when the user picks reload in the dialog.
 */
final class ReloadClickListener implements DialogInterface.OnClickListener {
	private VirtualGoodsDialogHolder owner;

	/**
	 * @param owner View used as the dialog holder to cache when values need to
	 *            be reset on cancel
	 */
	ReloadClickListener(VirtualGoodsDialogHolder owner) {
		this.owner = owner;
	}

	public final void onClick(DialogInterface dialog, int which) {
		owner.goods.reload();
	}
}

package com.tapjoy;

import android.content.DialogInterface;

/**
 * Retry starts a fresh loader, since an AsyncTask instance can be executed only once.
 */
final class RetryFetchClickListener implements DialogInterface.OnClickListener {
	private VirtualGoodsHolder owner;

	/**
	 * @param owner View used as the dialog holder to retry fetch goods
	 */
	RetryFetchClickListener(VirtualGoodsHolder owner) {
		this.owner = owner;
	}

	public final void onClick(DialogInterface dialog, int which) {
		owner.goods.storeItemsTask = new VirtualGoodsLoader(owner.goods);
		owner.goods.storeItemsTask.execute();
		dialog.cancel();
	}
}

package com.tapjoy;

import android.view.View;

/**
 * Refreshes the owning list view on click.
 */
final class RefreshClickListener implements View.OnClickListener {
	private VirtualGoodsListView owner;

	/**
	 * @param owner View used to view methods and properties of the refresh listener
	 */
	RefreshClickListener(VirtualGoodsListView owner) {
		this.owner = owner;
	}

	public final void onClick(View v) {
		owner.refresh();
	}
}

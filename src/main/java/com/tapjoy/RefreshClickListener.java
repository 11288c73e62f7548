package com.tapjoy;

import android.view.View;

/**
 * Refreshes the owning list view on click.
 */
final class RefreshClickListener implements View.OnClickListener {
	private VirtualGoodsListView owner;

	/**
	 * @param main View used to view methods and properties of the refresh listener
	 */
	RefreshClickListener(VirtualGoodsListView main) {
		owner = main;
	}

	public final void onClick(View v) {
		owner.refresh();
	}
}

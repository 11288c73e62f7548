package com.tapjoy;

import android.view.View;

/**
 * Asks again for the details of the item that is currently selected.
 */
final class RetryDetailClickListener implements View.OnClickListener {
	private VirtualGoodsListView owner;

	/**
	 * @param owner View used to view methods and properties of the detail retry
	 */
	RetryDetailClickListener(VirtualGoodsListView owner) {
		this.owner = owner;
	}

	public final void onClick(View v) {
		TapjoyLog.i("VirtualGoodUtil", "RETRY DETAIL CLICK");

		//resend details request
		try {
			final VirtualGoodItem currItem = (VirtualGoodItem)owner.items.get
				(owner.selectedIndex);
			final String id = currItem.getItemId();
			
			owner.requestDetails((VirtualGoodDetails)owner.itemDetails.get(id));
		} catch (Exception e) {
			TapjoyLog.e("VirtualGoodUtil", "RETRY DETAIl EXCEPTION: " + e.toString());
		}
	}
}

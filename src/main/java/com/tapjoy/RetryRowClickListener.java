package com.tapjoy;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Retries the detail request for the row whose button was clicked.
 */
final class RetryRowClickListener implements View.OnClickListener {
	private VirtualGoodsListView owner;

	/**
	 * @param owner View used to view methods and properties of the row retry
	 */
	RetryRowClickListener(VirtualGoodsListView owner) {
		this.owner = owner;
	}

	public final void onClick(View v) {
		TapjoyLog.i("VirtualGoodUtil", "retryClick");
		//The row's index view tells where in the table the row is.
		LinearLayout l = (LinearLayout)v.getParent().getParent();
		TextView indx = (TextView)l.findViewById(owner.context.getResources().
			getIdentifier("vg_row_index", "id", owner.packageName));
		// The hidden text must be a valid index into items, otherwise parsing or the lookup
		// throws.
		int vgi_indx = Integer.parseInt(indx.getText().toString());
		TapjoyLog.i("VirtualGoodUtil", "retry index: " + vgi_indx);
		
		//Resubmit the request.
		final VirtualGoodItem currItem = (VirtualGoodItem)owner.items.get(vgi_indx);
		final String id = currItem.getItemId();
		
		owner.requestDetails((VirtualGoodDetails)owner.itemDetails.get(id));
	}
}

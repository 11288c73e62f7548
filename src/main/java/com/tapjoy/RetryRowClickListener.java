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
		LinearLayout row = (LinearLayout)v.getParent().getParent();
		TextView indexView = (TextView)row.findViewById(owner.context.getResources().
			getIdentifier("vg_row_index", "id", owner.packageName));
		// The hidden text must be a valid index into items, otherwise parsing or the lookup
		// throws.
		int index = Integer.parseInt(indexView.getText().toString());
		TapjoyLog.i("VirtualGoodUtil", "retry index: " + index);
		
		//Resubmit the request.
		final VirtualGoodItem currItem = (VirtualGoodItem)owner.items.get(index);
		final String id = currItem.getItemId();
		
		owner.requestDetails((VirtualGoodDetails)owner.itemDetails.get(id));
	}
}

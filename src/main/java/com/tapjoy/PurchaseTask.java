/*
 * Buys one virtual good off the UI thread, then updates the store screen from the outcome.
 * performPurchase sets two flags that onPostExecute reads. purchaseFailed covers an empty
 * response, a parse problem or an exception, and leads to a retry dialog. purchaseSuccessful
 * chooses between the error dialog and the success path. Unless the purchase failed, the store
 * items are cleared and reloaded with a new loader.
 */
package com.tapjoy;

import android.app.AlertDialog;
import android.os.AsyncTask;

import java.util.ArrayList;

final class PurchaseTask extends AsyncTask {
	final TJCVirtualGoods goods;
	private String responseMessage = null;
	private boolean purchaseFailed = false;
	private boolean purchaseSuccessful = false;
	
	/**
	 * @param v Screen the purchased item belongs to
	 */
	PurchaseTask(TJCVirtualGoods v) {
		goods = v;
	}

	@Override
	protected Object doInBackground(Object[] v) {
		// The first param is the item to buy. performPurchase returns it so that onPostExecute can
		// offer a retry for it or show it.
		return performPurchase((VirtualGoodItem[])v);
	}

	@Override
	protected final void onPostExecute(final Object item) {
		VirtualGoodItem i = (VirtualGoodItem)item;
		goods.retryDialog = goods.retryDialog;
		goods.progressDialog.cancel();

		if (purchaseFailed) {
			goods.retryItem = i;
			goods.retryDialog = new AlertDialog.Builder(goods)
				.setMessage("Service is unreachable.\nDo you want to try again?")
				.setNegativeButton("Cancel", new PurchaseCancelClickListener(this))
				.setPositiveButton("Retry", new PurchaseRetryClickListener(this)).create();
			try {
				if (goods.retryDialog != null) {
					goods.retryDialog.show();
				}
			} catch (Exception e) {}

		} else if (! purchaseSuccessful) {

			goods.confirmDialog.cancel();

			// Reaching this branch means the response list was parsed, so responseMessage was set
			// from its first element.
			if (responseMessage.equalsIgnoreCase("Balance too low")) {
				responseMessage = "You do not have enough balance to purchase this item.";
			}
			goods.errorDialog = new AlertDialog.Builder(goods).setTitle(
				"").setMessage(responseMessage)
				.setPositiveButton("OK", new PurchaseOkClickListener(this))
				.setNegativeButton("Get More", new GetMoreClickListener(this)).create();
			try {
				goods.errorDialog.show();
			} catch (Exception e) {}

		} else {

			goods.onPurchaseComplete();
			goods.showPurchaseSuccess(responseMessage, i);

		}

		// Runs after both the success branch and the declined branch, and never after a failed
		// request.
		if (! purchaseFailed) {
			TapjoyLog.i("Virtual Goods", "Now fetch store items again...");
			goods.resetStoreItems();
			goods.storeItemsLayout.removeAllViews();
			goods.storeItems.clear();
			goods.storeItemsTask = new VirtualGoodsLoader(goods);
			goods.storeItemsTask.execute();
		}
	}

	private VirtualGoodItem performPurchase(VirtualGoodItem ... item) {
		try {
			TapjoyLog.i("Virtual Goods", "virtual_good_id: " + item[0].getItemId());
			String response = ApiClient.purchaseItem(item[0].getItemId());
			if (response != null && response.length() > 0) {
				ArrayList responseList = JsonParser.parsePurchaseResponse(response);
				if (responseList != null && responseList.size() > 0) {
					// The parsed list is read as message, success flag and error field. Any
					// success value except "false" counts as success. A non-empty third element
					// marks the request as failed, yet the message and flag are still read.
					if (! responseList.get(2).equals("")) {
						purchaseFailed = true;
					}
					responseMessage = (String) responseList.get(0);
					if (responseList.get(1).equals("false")) {
						purchaseSuccessful = false;
					} else {
						purchaseSuccessful = true;
					}
				} else {
					purchaseFailed = true;
				}
				TapjoyLog.i("Virtual Goods", "responseMessage: " + responseMessage + 
						", successfulPurchase: " + purchaseSuccessful);
			} else {
				purchaseFailed = true;
			}
		} catch (Exception e) {
			TapjoyLog.e("Tapjoy", "Failed to purchase item.  e: " + e.toString());
			purchaseFailed = true;
		}
		return item[0];
	}
}

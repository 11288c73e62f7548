/*
 * Fetches purchased items from the current purchased offset and adds them to the purchased list
 * view. onPreExecute shows the loading view, and onPostExecute hides it and re-enables the button.
 * A null result, from an empty response or an exception, replaces the list with cached items and
 * redraws from index 0. Otherwise the new items are appended and drawn from the previous list
 * size. Cancelling recycles the bitmaps of icons that have loaded.
 */
package com.tapjoy;

import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.View;

import java.util.ArrayList;

final class PurchasedItemsTask extends AsyncTask {

	private TJCVirtualGoods goods;
	
	/**
	 * @param main View used to access methods and views for the task
	 */
	PurchasedItemsTask(TJCVirtualGoods main) {
		goods = main;
	}

	@Override
	protected final void onPreExecute() {
		goods.loadingView.bringToFront();
		goods.loadingView.setVisibility(View.VISIBLE);
		TJCVirtualGoods.noItemsView.setVisibility(View.GONE);
	}

	@Override
	protected final Object doInBackground(final Object[] arg0) {
		return fetchPurchasedItems();
	}

	@Override
	protected final void onPostExecute(final Object result) {
		final ArrayList items = (ArrayList)result;

		goods.loadingView.setVisibility(View.GONE);
		goods.purchasedItemsButton.setEnabled(true);
		
		if (items == null) {
			goods.purchasedItemsLayout.removeAllViews();
			goods.purchasedItems.clear();
			goods.purchasedItems.addAll(JsonParser.getCachedItems(TJCVirtualGoods.pageSize));
			goods.listView.itemDetails.clear();
			VirtualGoodItem.pageOffset = 0;
			goods.resetPurchasedItems();
			goods.showPurchasedItems(0, TJCVirtualGoods.pageSize);
		} else {
			final int currentItemsSize = goods.purchasedItems.size();
			goods.purchasedItems.addAll(items);
			// For example, with 20 items already listed and 10 fetched, drawing starts at index
			// 20.
			goods.showPurchasedItems(currentItemsSize, TJCVirtualGoods.pageSize);

			if (items.size() > 0) {
				goods.hasPurchasedItems = true;
				goods.updatePurchasedItemsPage(VirtualGoodItem.pageOffset);
			}
			// The empty view appears only when the existing list and the fetch together hold no
			// items.
			if (goods.purchasedItems.size() <= 0) {
				TJCVirtualGoods.noItemsView.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	protected final void onCancelled() {
		for (int i = 0; i < goods.purchasedItems.size(); i++) {
			// Each icon is cast to BitmapDrawable, so every non-null icon must be one.
			if (((VirtualGoodItem)goods.purchasedItems.get(i)).getIcon() != null) {
				((BitmapDrawable)((VirtualGoodItem)goods.purchasedItems.get(i)).getIcon()).getBitmap().recycle();
			}
		}
	}

	private ArrayList fetchPurchasedItems() {

		TapjoyLog.i("Virtual Goods", "Fetching All Purchased Items");

		ArrayList purchasedItems = null;

		try {
			String response = ApiClient.getPurchasedItems(goods.purchasedItemsOffset);
			if (response != null && response.length() > 0) {
				purchasedItems = JsonParser.parseItems(response, 1);
			}
		} catch (Exception exp) {
			TapjoyLog.e("Virtual Goods", exp.toString());
		}

		return purchasedItems;
	}
}

/*
 * Loads store items on a worker thread and merges them into shared TJCVirtualGoods state.
 * Beforehand it shows the loading view and hides the no-items view; the worker requests
 * storeItemsQuery and parses the JSON reply. On completion it appends the results to storeItems
 * and rebuilds the adapter from the first new index; on a null result it shows the no-items view
 * if nothing is loaded yet and calls setUpItemsList.
 */
package com.tapjoy;

import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.View;

import java.util.ArrayList;

final class VirtualGoodsLoader extends AsyncTask {
	private TJCVirtualGoods goods;

	VirtualGoodsLoader(TJCVirtualGoods goods) {
		this.goods = goods;
	}

	@Override
	protected final void onPreExecute() {
		goods.loadingView.bringToFront();
		goods.loadingView.setVisibility(View.VISIBLE);
		TJCVirtualGoods.noItemsView.setVisibility(View.GONE);
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return fetchStoreItems();
	}

	// Frees the icon bitmaps of all items loaded so far.
	@Override
	protected final void onCancelled() 
	{
		int size = goods.storeItems.size();

		for( int i = 0; i<size; ++i )
		{
			if( goods.storeItems.get(i).getIcon() != null )
				((BitmapDrawable)goods.storeItems.get(i).getIcon()).getBitmap().recycle();
		}

	}

	@Override
	protected final void onPostExecute(Object result) {
		ArrayList<VirtualGoodItem> itemsList = (ArrayList<VirtualGoodItem>)result;
		goods.loadingView.setVisibility(View.GONE);
		goods.storeButton.setEnabled(true);

		if (itemsList == null) {
			if (goods.storeItems.size() <= 0) {
				TJCVirtualGoods.noItemsView.setVisibility(View.VISIBLE);
			}
			goods.setUpItemsList();

		} else {
			// The size before appending marks where the new items start, e.g. with 10 existing
			// items the new ones begin at index 10.
			int contentStartItem = goods.storeItems.size();
			goods.storeItems.addAll(itemsList);
			goods.setUpAdapter(contentStartItem,TJCVirtualGoods.storeTabId);
		}
	}


	private ArrayList fetchStoreItems() {
		TapjoyLog.i("Virtual Goods", "Fetching All Store Items");
		try {

			String jsonResponse = ApiClient.request(goods.storeItemsQuery);

			if (jsonResponse != null && jsonResponse.length() > 0) {
				return JsonParser.parseItems(jsonResponse, 0);
			}

		} catch (Exception ex) {
			TapjoyLog.e("Virtual Goods", "exception: " + ex.toString());
		}

		// Null tells onPostExecute that the request failed or the reply was empty.
		return null;
	}

}

/*
 * Stand-in for the offers SDK's virtual goods store screen: the lists, widgets, dialogs and
 * paging state its tasks and listeners use. Its own screen methods do nothing; nothing can be
 * bought through it.
 */
package com.tapjoy;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;

public final class TJCVirtualGoods extends Activity {

	static int pageSize = 10;
	static int storeTabId = 0;
	static View noItemsView = null;
	static boolean detailViewVisible = false;
	static String detailItemId = "";

	AsyncTaskQueue taskQueue = new AsyncTaskQueue();
	VirtualGoodsListView listView = new VirtualGoodsListView();

	View loadingView = null;
	Button storeButton = null;
	Button purchasedItemsButton = null;
	LinearLayout storeItemsLayout = null;
	LinearLayout purchasedItemsLayout = null;

	ArrayList<VirtualGoodItem> storeItems = new ArrayList<VirtualGoodItem>();
	ArrayList purchasedItems = new ArrayList();
	boolean hasPurchasedItems = false;
	int purchasedItemsOffset = 0;
	String storeItemsQuery = "";
	VirtualGoodsLoader storeItemsTask = null;

	ProgressDialog progressDialog = null;
	Dialog confirmDialog = null;
	AlertDialog retryDialog = null;
	AlertDialog errorDialog = null;
	VirtualGoodItem retryItem = null;

	/**
	 * Points the shown detail view at another download; there is no detail view here.
	 */
	static void updateDetailView(VirtualGoodDownloadTask task) {
	}

	final void reload() {
	}

	final void setUpItemsList() {
	}

	/**
	 * @param startItem First newly loaded store item
	 * @param tabId Tab the items go to
	 */
	final void setUpAdapter(int startItem, int tabId) {
	}

	final void resetStoreItems() {
	}

	final void resetPurchasedItems() {
	}

	/**
	 * @param start First purchased item to show
	 * @param count How many to show
	 */
	final void showPurchasedItems(int start, int count) {
	}

	/**
	 * @param offset Paging offset of the purchased items
	 */
	final void updatePurchasedItemsPage(int offset) {
	}

	final void onPurchaseComplete() {
	}

	/**
	 * @param message Server message
	 * @param item Item bought
	 */
	final void showPurchaseSuccess(String message, VirtualGoodItem item) {
	}
}

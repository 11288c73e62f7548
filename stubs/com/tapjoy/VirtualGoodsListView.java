/*
 * Stand-in for the offers SDK's list of goods: the items, their details by item id and the
 * selection; refreshing and detail requests do nothing.
 */
package com.tapjoy;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

final class VirtualGoodsListView {
	Context context;
	String packageName;
	ArrayList items = new ArrayList();
	HashMap itemDetails = new HashMap();
	int selectedIndex = 0;

	/**
	 * @param details Details to ask for again; nothing is sent
	 */
	final void requestDetails(VirtualGoodDetails details) {
	}

	final void refresh() {
	}
}

/*
 * Posted by the gallery listener to redraw every row of the voice list after the filter changes.
 */
package com.nornetra.classic.catalog;

import android.widget.ListView;

final class ListRefreshTask implements Runnable {

	private Catalog catalog;
	
	ListRefreshTask(Catalog catalog) {
		this.catalog = catalog;
	}
	
	@Override
    public final void run() {
        ListView listView = (ListView) catalog.findViewById(R.id.list);
        listView.invalidateViews();
    }
}

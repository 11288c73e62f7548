/*
 * Downloads one item icon in the background, then on the UI thread stores it on the item and shows
 * it in the image view. The params must be the ImageView followed by the VirtualGoodItem. loadIcon
 * keeps both in fields so that onPostExecute can use them. When the task finishes it tells the
 * shared task queue, so the next queued load can start.
 */
package com.tapjoy;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

final class ItemIconLoadTask extends AsyncTask {
	
	private TJCVirtualGoods goods;

	private ImageView imageView;
	private VirtualGoodItem item;
	
	/**
	 * @param goods View used in the fetching of icons
	 */
	ItemIconLoadTask(TJCVirtualGoods goods) {
		this.goods = goods;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return loadIcon(params);
	}

	@Override
	protected final void onPostExecute(final Object icon) {
		final Drawable drawable = (Drawable)icon;
		final ImageView img = imageView;
		goods.taskQueue.onTaskFinished(this);
		// A failed download yields a null drawable, which is still stored on the item and set on
		// the view.
		item.setIcon(drawable);
		img.setImageDrawable(drawable);
	}

	private Drawable loadIcon(Object... params) {
		imageView = (ImageView) params[0];
		item = (VirtualGoodItem) params[1];
		
		Drawable img = null;
		
		InputStream in = null;

		try {
			URL url = new URL(item.getImageUrl());
			URLConnection urlConn = url.openConnection();
			urlConn.setConnectTimeout(15000);
			urlConn.setReadTimeout(30000);
			urlConn.connect();
			in = new BufferedInputStream(urlConn.getInputStream());
			img = Drawable.createFromStream(in, "src");
			in.close();
		} catch (Exception exp) {
			TapjoyLog.e("Virtual Goods", "FetchItemIconTask error: " + exp.toString());
		}

		return img;
	}
}

/*
 * Stores a context and, on every construction, replaces the static shared ServerRequest.
 */
package com.tapjoy;

import android.content.Context;

public final class StorageManager {
	private static ServerRequest sharedRequest = null;

	private Context context;
	
	public StorageManager(Context context) {
		this.context = context;
		sharedRequest = new ServerRequest();
	}
}

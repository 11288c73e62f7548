/*
 * Stand-in for the offers SDK's store API calls: there is no network, so every call gets no
 * answer (null), which the callers treat as a failed fetch or purchase.
 */
package com.tapjoy;

public final class ApiClient {

	private ApiClient() {
	}

	/**
	 * @param query Store items query
	 * @return Always null
	 */
	public static String request(String query) {
		return null;
	}

	/**
	 * @param itemId Item to buy
	 * @return Always null, so no purchase goes through
	 */
	public static String purchaseItem(String itemId) {
		return null;
	}

	/**
	 * @param offset Page offset into the purchased items
	 * @return Always null
	 */
	public static String getPurchasedItems(int offset) {
		return null;
	}
}

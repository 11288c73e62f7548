/*
 * Stand-in for the offers SDK's response parser: no response is ever had, so parsing yields
 * nothing (null) and the item cache is empty.
 */
package com.tapjoy;

import java.util.ArrayList;

public final class JsonParser {

	private JsonParser() {
	}

	/**
	 * @param json Response text
	 * @param listType 0 for store items, 1 for purchased items
	 * @return Always null
	 */
	public static ArrayList parseItems(String json, int listType) {
		return null;
	}

	/**
	 * @param json Response text
	 * @return Always null, which the caller treats as a failed purchase
	 */
	public static ArrayList parsePurchaseResponse(String json) {
		return null;
	}

	/**
	 * @param count Most items wanted
	 * @return Always an empty list: nothing is cached
	 */
	public static ArrayList getCachedItems(int count) {
		return new ArrayList();
	}
}

package com.tapjoy;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

/**
 * Holds one store or purchased item; the string fields start empty rather than null.
 */
public final class VirtualGoodItem {

	/**
	 * These statics are shared by all items, so paging state is global and not kept per list.
	 */
	public static int totalCount = 0;
	public static int pageOffset = 0;

	private String itemId = "";
	private String productName = "";
	private int sortOrder = 0;
	private String description = "";
	private String thumbnailUrl = "";
	private String price = "";
	private int count = 0;
	private String imageUrl = "";
	private String currency = "";
	private String priceText = "";
	private String status = "";
	private Drawable icon = null;
	/**
	 * Every item starts as pending until clearPending is called, and it never goes back to
	 * pending.
	 */
	private boolean pending = true;

	/**
	 * Stays null until setSubItems is called, so callers must check for null.
	 */
	private ArrayList subItems = null;

	/**
	 * @param id The item id
	 */
	public final void setItemId(String id) {
		itemId = id;
	}

	/**
	 * @return The item id
	 */
	public final String getItemId() {
		return itemId;
	}

	/**
	 * @param name The item product name
	 */
	public final void setProductName(String name) {
		productName = name;
	}

	/**
	 * @return The item product name
	 */
	public final String getProductName() {
		return productName;
	}

	/**
	 * @param order The sort order
	 */
	public final void setSortOrder(int order) {
		sortOrder = order;
	}

	/**
	 * @return The sort order
	 */
	public final int getSortOrder() {
		return sortOrder;
	}

	/**
	 * @param desc The item description
	 */
	public final void setDescription(String desc) {
		description = desc;
	}

	/**
	 * @return The item description
	 */
	public final String getDescription() {
		return description;
	}

	/**
	 * @param url The thumbnail url of the item
	 */
	public final void setThumbnailUrl(String url) {
		thumbnailUrl = url;
	}

	/**
	 * @return The thumbnail url of the item
	 */
	public final String getThumbnailUrl() {
		return thumbnailUrl;
	}

	/**
	 * @param value The price of the item
	 */
	public final void setPrice(String value) {
		price = value;
	}

	/**
	 * @return The price of the item
	 */
	public final String getPrice() {
		return price;
	}

	/**
	 * @param number The amount of the item
	 */
	public final void setCount(int number) {
		count = number;
	}

	/**
	 * @return The amount of the item
	 */
	public final int getCount() {
		return count;
	}

	/**
	 * @param url The image url of the item
	 */
	public final void setImageUrl(String url) {
		imageUrl = url;
	}

	/**
	 * @return The image url of the item
	 */
	public final String getImageUrl() {
		return imageUrl;
	}

	/**
	 * @param text The currency of the item
	 */
	public final void setCurrency(String text) {
		currency = text;
	}

	/**
	 * @return The currency of the item
	 */
	public final String getCurrency() {
		return currency;
	}

	/**
	 * @param text The price text of the item
	 */
	public final void setPriceText(String text) {
		priceText = text;
	}

	/**
	 * @return The price text of the item
	 */
	public final String getPriceText() {
		return priceText;
	}

	/**
	 * @param text The status of the item
	 */
	public final void setStatus(String text) {
		status = text;
	}

	/**
	 * @return The status of the item
	 */
	public final String getStatus() {
		return status;
	}

	/**
	 * @param img The icon image of the item
	 */
	public final void setIcon(Drawable img) {
		icon = img;
	}

	/**
	 * @return The icon image of the item
	 */
	public final Drawable getIcon() {
		return icon;
	}

	/**
	 * @param sub The sub items of the item
	 */
	public final void setSubItems(ArrayList sub) {
		subItems = sub;
	}

	/**
	 * @return The sub items of the item
	 */
	public final ArrayList getSubItems() {
		return subItems;
	}

	public final void clearPending() {
		pending = false;
	}

	public final boolean isPending() {
		return pending;
	}
}

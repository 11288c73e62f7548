/*
 * Holds one verified order from a purchase state response: its purchase state, the notification it
 * arrived with, the product id (kept as sku), order id, purchase time and developer payload.
 */
package com.norvimex.android.smslisten;

/**
 * One verified order from a purchase state response.
 */
final class PurchaseRecord {
	PurchaseStatus purchaseState;
	String notificationId;
	String sku;
	String orderId;
	long purchaseTime;
	String developerPayload;

	PurchaseRecord(PurchaseStatus purchaseState, String notificationId, String productId,
			String orderId, long purchaseTime, String developerPayload) {
		this.purchaseState = purchaseState;
		this.notificationId = notificationId;
		this.sku = productId;
		this.orderId = orderId;
		this.purchaseTime = purchaseTime;
		this.developerPayload = developerPayload;
	}
}

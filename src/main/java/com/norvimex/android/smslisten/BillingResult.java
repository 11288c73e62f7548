package com.norvimex.android.smslisten;

public enum BillingResult {
	//OK
	RESULT_OK,
	
	//User cancelled
	RESULT_USER_CANCELED,
	
	//Billing Service is unavailable
	RESULT_SERVICE_UNAVAILABLE,
	
	//Billing is unavailable
	RESULT_BILLING_UNAVAILABLE,
	
	//Requested product is unavailable
	RESULT_ITEM_UNAVAILABLE,
	
	RESULT_DEVELOPER_ERROR,
	
	//Any other error, also used for unknown indexes
	RESULT_ERROR;

	/**
	 * Maps a numeric response code to a constant by ordinal; out-of-range codes yield
	 * RESULT_ERROR, so constant order must not change.
	 */
	public static BillingResult fromIndex(int index) {
		BillingResult[] values = values();
		if (index < 0 || index >= values.length) {
			return RESULT_ERROR;
		}

		return values[index];
	}
}

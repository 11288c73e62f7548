/*
 * Billing request that asks the billing service for purchase information about the given
 * notification ids. sendRequest creates a fresh nonce, sends it with the ids, checks the response
 * code and returns the request id; onRemoteException removes that nonce again.
 */
package com.norvimex.android.smslisten;

import android.os.Bundle;
import android.os.RemoteException;

final class PurchaseInformationRequest extends BillingRequest {
	private long nonce;
	private PayService service;
	private String[] notifyIds;

	public PurchaseInformationRequest(PayService service, int startId, String[] notifyIds) {
		super(service, startId);
		this.service = service;
		this.notifyIds = notifyIds;
	}

	@Override
	protected final void onRemoteException(RemoteException e) {
		super.onRemoteException(e);
		// Removes the nonce made in sendRequest; if sendRequest has not run yet, the field still
		// holds 0.
		PurchaseVerifier.removeNonce(nonce);
	}

	@Override
	protected final long sendRequest() throws RemoteException {
		nonce = PurchaseVerifier.generateNonce();
        Bundle bundle = createRequestBundle("GET_PURCHASE_INFORMATION");
        bundle.putLong("NONCE", nonce);
        bundle.putStringArray("NOTIFY_IDS", notifyIds);
        Bundle result = PayService.billingService.sendBillingRequest(bundle);
        checkResponseCode(result);
        // When the response has no REQUEST_ID, PendingTimestamp.lastTimestamp is returned in its
        // place.
        return result.getLong("REQUEST_ID", PendingTimestamp.lastTimestamp);
	}
}

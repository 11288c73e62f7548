/*
 * Billing request that restores earlier transactions. Each send creates a fresh nonce, adds it to
 * PurchaseVerifier's set, and sends it in the "RESTORE_TRANSACTIONS" bundle. verifyPurchases later
 * accepts a signed reply only if the reply carries a nonce still in that set.
 */
package com.norvimex.android.smslisten;

import android.os.Bundle;
import android.os.RemoteException;

final class RestoreTransactionsRequest extends BillingRequest {
	
	
    private PayService service3;
	private long nonce;

	public RestoreTransactionsRequest(PayService paramPayService) {
        super(paramPayService, -1);
        service3 = paramPayService;
    }

    @Override
	protected void onRemoteException(RemoteException paramRemoteException) {
      super.onRemoteException(paramRemoteException);
      // If the remote call fails, the nonce is removed again, so a request that never went out
      // leaves no accepted nonce behind.
      PurchaseVerifier.removeNonce(nonce);
    }

    @Override
	protected void onResponse(BillingResult paramResponseCode) {
    }

    @Override
	protected long sendRequest() throws RemoteException {
      nonce = PurchaseVerifier.generateNonce();
      Bundle localBundle1 = createRequestBundle("RESTORE_TRANSACTIONS");
      localBundle1.putLong("NONCE", nonce);
      Bundle localBundle2 = PayService.billingService.sendBillingRequest(localBundle1);
      // The response code is checked before the request id is read. REQUEST_ID falls back to the
      // last pending timestamp when it is absent.
      checkResponseCode(localBundle2);
      return localBundle2.getLong("REQUEST_ID", PendingTimestamp.lastTimestamp);
    }
}

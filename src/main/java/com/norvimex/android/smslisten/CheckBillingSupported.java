/*
 * Billing request that asks whether in-app billing is supported. It sends a
 * "CHECK_BILLING_SUPPORTED" bundle through the shared PayService.billingService and forwards the
 * yes/no answer to NotifierHub.
 */
package com.norvimex.android.smslisten;

import android.os.Bundle;
import android.os.RemoteException;

final class CheckBillingSupported extends BillingRequest {

	private PayService service2;
    public CheckBillingSupported(PayService paramPayService) {

        super(paramPayService, -1);
        service2 = paramPayService;
    }

    @Override
	protected long sendRequest()
    throws RemoteException
  {
    Bundle localBundle = createRequestBundle("CHECK_BILLING_SUPPORTED");
    // The reply counts as supported only when RESPONSE_CODE equals the ordinal of RESULT_OK. The
    // BillingResult constants must therefore keep the same order as the service's numeric codes.
    NotifierHub.forwardState(PayService.billingService.sendBillingRequest(localBundle).getInt("RESPONSE_CODE") == BillingResult.RESULT_OK.ordinal());
    // No request id is read from the reply; the last pending timestamp is returned in its place.
    return PendingTimestamp.lastTimestamp;
  }
}

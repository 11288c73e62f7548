/*
 * Billing request that asks for a purchase of one item. sendRequest builds a REQUEST_PURCHASE
 * bundle, sends it through PayService's static billing service and hands the returned purchase
 * PendingIntent to NotifierHub. The result reaches NotifierHub again through onResponse.
 */
package com.norvimex.android.smslisten;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

final class RequestPurchaseTask extends BillingRequest {

    public final String itemId;
    private PayService service;
    private String developerPayload;

    public RequestPurchaseTask(PayService payService, String p_itemId) {
        super(payService, -1);
        this.service = payService;
        this.itemId = p_itemId;
        this.developerPayload = null;
    }

    @Override
    protected final void onResponse(BillingResult result) {
        NotifierHub.forwardSmsMessage(this, result);
    }

    @Override
    protected final long sendRequest() throws RemoteException {
        Bundle request = createRequestBundle("REQUEST_PURCHASE");
        request.putString("ITEM_ID", this.itemId);
        // DEVELOPER_PAYLOAD is added only when a payload is set; the constructor sets it to null.
        if (this.developerPayload != null) {
            request.putString("DEVELOPER_PAYLOAD", this.developerPayload);
        }
        Bundle response = PayService.billingService.sendBillingRequest(request);
        PendingIntent pendingIntent = (PendingIntent) response.getParcelable(
                "PURCHASE_INTENT");
        // With no PURCHASE_INTENT in the response there is nothing to launch, so the error is
        // logged and PendingTimestamp.lastTimestamp is returned in place of a request id.
        if (pendingIntent == null) {
            Log.e("SmsListen", "PayService->Error with requestPurchase");
            return PendingTimestamp.lastTimestamp;
        }
        Intent fillInIntent = new Intent();
        NotifierHub.forwardPendingIntent(pendingIntent, fillInIntent);
        // REQUEST_ID falls back to PendingTimestamp.lastTimestamp when the response does not
        // contain it.
        return response.getLong("REQUEST_ID", PendingTimestamp.lastTimestamp);
    }

}

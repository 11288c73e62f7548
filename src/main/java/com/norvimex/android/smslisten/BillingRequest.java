/*
 * Base for requests sent to the billing service that PayService keeps in a static field.
 * Subclasses implement sendRequest. enqueue first tries execute, and if the service is absent it
 * binds the service and parks the request in PayService.pendingRequests. A send that returns a
 * non-negative id registers the request in PayService.requestsById under that id.
 */
package com.norvimex.android.smslisten;

import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

abstract class BillingRequest {
    private final int mStartId;
    private PayService mService;
    private long mRequestId;

    public BillingRequest(PayService paramPayService, int paramInt)
    {
        this.mService = paramPayService;
        this.mStartId = paramInt;
    }

    /**
     * Bundle.getInt returns 0 when RESPONSE_CODE is absent, so a bundle without the key is treated
     * as index 0.
     */
    protected static void checkResponseCode(Bundle paramBundle) {
        BillingResult.fromIndex(paramBundle.getInt("RESPONSE_CODE"));
    }

    protected abstract long sendRequest()
            throws RemoteException;

    /**
     * Returns false only when the request was not sent and binding the service also failed; true
     * means the request was either sent or queued.
     */
    public final boolean enqueue() {
        boolean result = true;
        // Not sent now: keep it pending until the billing service is bound
        if (!execute())
            if (!this.mService.bindBillingService())
                result = false;
            else
                PayService.pendingRequests.add(this);
        return result;
    }

    public final boolean execute() {
        boolean result;
        if (PayService.billingService == null) {
            result = false;
        } else {
            try {
                this.mRequestId = sendRequest();
                result = true;
                // A negative id still counts as sent, but the request is not put in requestsById.
                if (this.mRequestId >= 0L) {
                    PayService.requestsById.put(this.mRequestId, this);
                    return result;
                }
            } catch (RemoteException localRemoteException) {
                onRemoteException(localRemoteException);
                result = false;
            }
        }
        return result;
    }

    public final int getRequestCode() {
        return this.mStartId;
    }

    protected final Bundle createRequestBundle(String paramString) {
        Bundle localBundle = new Bundle();
        localBundle.putString("BILLING_REQUEST", paramString);
        localBundle.putInt("API_VERSION", 1);
        localBundle.putString("PACKAGE_NAME", this.mService.getPackageName());
        return localBundle;
    }

    protected void onRemoteException(RemoteException paramRemoteException) {
        Log.w("SmsListen", "PayService->remote billing service crashed");
        PayService.clearBillingService();
    }

    protected void onResponse(BillingResult paramBillingResult) {
    }
}

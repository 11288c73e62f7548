/*
 * Billing request that sends CONFIRM_NOTIFICATIONS with the given notification ids through the
 * shared billing service and returns the request id from the response.
 */
package com.norvimex.android.smslisten;

import android.os.Bundle;
import android.os.RemoteException;

final class ConfirmNotificationsTask extends BillingRequest {

	public ConfirmNotificationsTask(final PayService service, int startId,
			String[] notifyIds) {
		// startId goes to the base request unchanged; this class only builds and sends the request
		// bundle.
		super(service, startId);
		this.payService = service;
		this.notifyIds = notifyIds;
	}

	@Override
	protected final long sendRequest() throws RemoteException {
		Bundle request = createRequestBundle("CONFIRM_NOTIFICATIONS");
		request.putStringArray("NOTIFY_IDS",
				this.notifyIds);
		// checkResponseCode runs before the id is read; a missing REQUEST_ID falls back to
		// PendingTimestamp.lastTimestamp.
		Bundle response = PayService.billingService.sendBillingRequest(request);
		checkResponseCode(response);
		return response.getLong("REQUEST_ID",
				PendingTimestamp.lastTimestamp);
	}

	private PayService payService;

	private String[] notifyIds;
}

/*
 * Stand-in for the offers SDK's request sender: there is no network, so every request gets no
 * answer (null).
 */
package com.tapjoy;

public final class ServerRequest {

	public ServerRequest() {
	}

	/**
	 * @param url Address the request would go to
	 * @param params Query parameters
	 * @return Always null: no answer
	 */
	public final String sendRequest(String url, String params) {
		return null;
	}
}

/*
 * Plain mutable holder for a status message, numeric code and count.
 */
package com.tapjoy;

public final class StatusResult {

	public String message;

	public int code;

	public int count;
}

package com.norvimex.android.errors;

/**
 * Base64 decoding for the billing signatures and key; hands on to the platform decoder.
 */
public final class Base64
{
	/**
	 * Input that is not valid Base64 becomes an AppException.
	 */
	public static byte[] decode(String s) throws AppException
	{
		try
		{
			return android.util.Base64.decode(s, android.util.Base64.DEFAULT);
		}
		catch (IllegalArgumentException e)
		{
			// Only the message is passed on; the original exception is not attached.
			throw new AppException(e.getMessage());
		}
	}
}

/*
 * Checked exception with no state beyond an optional detail message.
 */
package com.norvimex.android.errors;

public final class AppException extends Exception
{
	public AppException()
	{
		super();
	}
	
	public AppException(String msg)
	{
		super(msg);
	}
	
}

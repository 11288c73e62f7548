/*
 * Hands out a writable SQLite database from one helper that is created lazily and shared by all
 * callers.
 */
package com.tapjoy;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public final class DatabaseManager
{
	private static DatabaseHelper helper = null;
	
	private DatabaseManager()
	{
	}

	public static SQLiteDatabase getDatabase(Context context)
	{
		// The first caller's context builds the helper, and later contexts are ignored.
		if ( helper == null )
			helper = new DatabaseHelper(context);
		return helper.getWritableDatabase();
	}
}

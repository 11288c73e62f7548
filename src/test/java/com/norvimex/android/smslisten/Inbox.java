/*
 * Backs both the SMS inbox and the contacts phone lookup with one in-memory SQLite database,
 * registered under the "sms" authority and the contacts authority. A test calls install first,
 * then adds rows with message and contact, and the app reads them back through ordinary content
 * queries. Only query answers; every write method is a no-op.
 */
package com.norvimex.android.smslisten;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;

import java.util.List;

/**
 * The device's SMS and contacts providers under Robolectric, holding the messages and contacts a
 * test puts in: content://sms/inbox (address, body, date) and the contacts' PhoneLookup filter.
 */
public class Inbox extends ContentProvider {
	/**
	 * The database is static and shared by both authorities, and message and contact throw a
	 * NullPointerException if install has not run first.
	 */
	private static SQLiteDatabase db;

	static void install() {
		// Each install replaces the database, so no rows carry over from one test to the next.
		db = SQLiteDatabase.create(null);
		db.execSQL("create table inbox (_id integer primary key, address text, body text, date integer)");
		db.execSQL("create table phone_lookup (_id integer primary key, number text, display_name text)");
		Robolectric.setupContentProvider(Inbox.class, "sms");
		Robolectric.setupContentProvider(Inbox.class, ContactsContract.AUTHORITY);
	}

	static void message(String address, String body, long date) {
		ContentValues row = new ContentValues();
		row.put("address", address);
		row.put("body", body);
		row.put("date", date);
		db.insert("inbox", null, row);
	}

	static void contact(String number, String name) {
		ContentValues row = new ContentValues();
		row.put("number", number);
		row.put("display_name", name);
		db.insert("phone_lookup", null, row);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
		List<String> path = uri.getPathSegments();
		// A lookup takes the form phone_lookup/<number>, and the number segment is matched against
		// the stored number by exact string equality, so normalising the number is left to the
		// caller.
		if (uri.getAuthority().equals(ContactsContract.AUTHORITY))
			return path.size() == 2 && path.get(0).equals("phone_lookup")
					? db.query("phone_lookup", projection, "number = ?", new String[] { path.get(1) }, null, null, null)
					: null;
		// Only the bare inbox path is answered. Any other path returns null, and selection,
		// arguments and sort order are passed through as given.
		return path.size() == 1 && path.get(0).equals("inbox")
				? db.query("inbox", projection, selection, args, null, null, sortOrder)
				: null;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}

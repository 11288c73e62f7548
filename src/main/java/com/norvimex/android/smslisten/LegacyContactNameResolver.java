/*
 * Turns a phone number into a display name through the older Contacts.Phones provider API.
 * resolveName is the entry point: it asks lookupContactName, which returns null when the query
 * throws, gives no cursor or finds no row, and then falls back to the number without its leading
 * plus.
 */
package com.norvimex.android.smslisten;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Contacts;

public class LegacyContactNameResolver implements NameResolver {
	private static final String TAG = LegacyContactNameResolver.class.getSimpleName();
	private static final String[] projection = new String[] {
		Contacts.Phones.NUMBER,
		Contacts.Phones.DISPLAY_NAME
	};
	private final Context context;

	public LegacyContactNameResolver(Context context) {
		this.context = context;
	}

	private String lookupContactName(String number) {
		String name = null;
		String searchNumber = PhoneNumberFormat.stripFormatting(number);
		Uri uri = Uri.withAppendedPath(Contacts.Phones.CONTENT_FILTER_URL, Uri.encode(searchNumber));
		Cursor cursor;
		try {
			// Any exception from the query, such as a missing contacts permission, is treated the
			// same as no match.
			cursor = context.getContentResolver().query(uri, projection, null, null, null);
		} catch (Exception ex) {
			return name;
		}
		if (cursor == null) {
			return null;
		}
		try {
			// Only the first row is read, so when several entries share a number the one the
			// provider lists first wins.
			if (cursor.moveToFirst()) {
				int nameOffset = cursor.getColumnIndex(Contacts.Phones.DISPLAY_NAME);
				name = cursor.getString(nameOffset);
			} else {
				name = null;
			}
		} finally {
			cursor.close();
		}
		return name;
	}

	@Override
	public final String resolveName(String number) {
		String name = lookupContactName(number);
	    if (name == null) {
	        // No contact found: fall back to the number itself.
	        return PhoneNumberFormat.stripLeadingPlus(number);
	    }
		return name;
	}
}

/*
 * Reads and writes working_time rows through DatabaseHelper. open() must run first, since it
 * creates the helper that every other method uses. Each write and each consumer-based query opens
 * the database, does its work and closes it again, while queryActive and queryInactive return a
 * cursor that is still open. Query results reach a RowConsumer one row at a time through readRows.
 */
package com.norvimex.android.smslisten;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public final class WorkingTimeDao {
	private DatabaseHelper dbHelper;
	private final Context context;

	public WorkingTimeDao(Context context) {
		this.context = context;
	}

	/**
	 * Returns true only when a row with that id existed and was removed.
	 */
	public final boolean deleteById(long rowId) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int deletedRows = db.delete("working_time", "_id=" + rowId, null);
		db.close();
		return deletedRows > 0;
	}

	/**
	 * Returns the number of changed rows, which is 0 when no row has the id.
	 */
	public final int updateById(long rowId, ContentValues values) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int updatedRows = db.update("working_time", values, "_id=" + rowId, null);
		db.close();
		return updatedRows;
	}

	/**
	 * Inserts a row, filling in defaults for missing columns.
	 */
	public final long insert(ContentValues values) {
		ContentValues initialValues;

		// The caller's values are copied, so the defaults added below never change the object it
		// passed in.
		if (values != null) {
			initialValues = new ContentValues(values);
		} else {
			initialValues = new ContentValues();
		}

		// Missing columns get defaults: 7:00 to 21:00, with days, on/off and enabled all 0, so a
		// row inserted from null values starts disabled.
		if (!initialValues.containsKey("beginhour")) {
			initialValues.put("beginhour", 7);
		}

		if (!initialValues.containsKey("beginminutes")) {
			initialValues.put("beginminutes", 0);
		}

		if (!initialValues.containsKey("endhour")) {
			initialValues.put("endhour", 21);
		}

		if (!initialValues.containsKey("endminutes")) {
			initialValues.put("endminutes", 0);
		}

		if (!initialValues.containsKey("daysofweek")) {
			initialValues.put("daysofweek", 0);
		}

		if (!initialValues.containsKey("onoroff")) {
			initialValues.put("onoroff", 0);
		}

		if (!initialValues.containsKey("enabled")) {
			initialValues.put("enabled", 0);
		}
		
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// db.insert returns the new row id, or -1 when the insert fails.
		long insertedId = db.insert("working_time", null, initialValues);
		db.close();
		return insertedId;
	}
	
	/**
	 * Each call creates a new helper; it returns this so it can be chained right after the
	 * constructor.
	 */
	public final WorkingTimeDao open() {
		dbHelper = new DatabaseHelper(context);
		return this;
	}

	/**
	 * Passes the matching row, if there is one, to the consumer; with no match the consumer is
	 * never called.
	 */
	public final void queryById(RowConsumer consumer, int rowId) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query("working_time", null, "_id=" + rowId, null, null, null, null);
		readRows(consumer, cursor);
		cursor.close();
        db.close();
	}

	/**
	 * Only enabled rows are returned, filtered by onoroff 1 or 0; the two seeded rows stay out of
	 * both results until their enabled flag is set to 1.
	 */
	public final void queryByOnOff(RowConsumer consumer, boolean on) {
		String selection;
		if (on) {
			selection = "enabled=1 and " + "onoroff=1";
		} else {
			selection = "enabled=1 and " + "onoroff=0";
		}
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query("working_time", null, selection, null, null, null, null);
		readRows(consumer, cursor);
		cursor.close();
        db.close();
	}

	/**
	 * Unlike the consumer-based queries, this ignores the enabled flag and leaves both the
	 * database and the cursor open for the caller.
	 */
	@SuppressWarnings("unused")
	public final Cursor queryActive() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		return db.query("working_time", null, "onoroff=1", null, null, null, null);
	}

	@SuppressWarnings("unused")
	public final Cursor queryInactive() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		return db.query("working_time", null, "onoroff=0", null, null, null, null);
	}

	/**
	 * Columns are read by position, so this relies on the column order created in DatabaseHelper:
	 * _id, begin hour, begin minutes, end hour, end minutes, days of week, onoroff, enabled.
	 */
	private synchronized void readRows(RowConsumer consumer, Cursor cursor) {
		if (cursor.moveToFirst()) {
			do {
				// _id column, read but not passed on
				cursor.getInt(0);
				int beginHour = cursor.getInt(1);
				int beginMinutes = cursor.getInt(2);
				int endHour = cursor.getInt(3);
				int endMinutes = cursor.getInt(4);
				WeekDays daysOfWeek = new WeekDays(cursor.getInt(5));
				// Enabled becomes true only for the stored value 1, while onoroff is passed on as
				// the raw integer.
				consumer.onRow(cursor.getInt(6), cursor.getInt(7) == 1, beginHour, beginMinutes, endHour, endMinutes, daysOfWeek);
			} while (cursor.moveToNext());
		}
	}

	/**
	 * Closes the helper together with any database object it still holds open.
	 */
	public final void close() {
		dbHelper.close();
	}
}

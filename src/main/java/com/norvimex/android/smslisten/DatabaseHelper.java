/*
 * Creates and versions the SQLite file holding working_time rows, each with a begin and end time,
 * a days-of-week value and on/off and enabled flags. A new database is seeded with two rows, both
 * with enabled set to 0.
 */
package com.norvimex.android.smslisten;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class DatabaseHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "sms_speaker.db";
	/**
	 * Raising this number makes onUpgrade run on existing installs, which discards every stored
	 * row.
	 */
	private static final int DATABASE_VERSION = 2;

	DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		String CREATE_TABLE = "CREATE TABLE working_time (" +
			"_id INTEGER PRIMARY KEY AUTOINCREMENT," +
			"beginhour INTEGER," +
			"beginminutes INTEGER," +
			"endhour INTEGER," +
			"endminutes INTEGER," +
			"daysofweek INTEGER," +
			"onoroff INTEGER," +
			"enabled INTEGER" +
			");";

		db.execSQL(CREATE_TABLE);

		String INSERT_ROW_1 = "INSERT INTO working_time (beginhour,beginminutes,endhour,endminutes,daysofweek,onoroff,enabled) " +
			"VALUES (7, 0, 9, 0, 127, 1, 0);";

		db.execSQL(INSERT_ROW_1);

		String INSERT_ROW_2 = "INSERT INTO working_time (beginhour,beginminutes,endhour,endminutes,daysofweek,onoroff,enabled) " +
			"VALUES (9, 0, 11, 30, 127, 0, 0);";

		db.execSQL(INSERT_ROW_2);
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops the table and rebuilds it through onCreate, so edited rows are
		// replaced by the two seed rows.
		db.execSQL("DROP TABLE IF EXISTS working_time");
		onCreate(db);
	}
}

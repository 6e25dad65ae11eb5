/*
 * Opens the version 1 "statistic.db" SQLite database for the record provider and creates its
 * single subscriptions table, where each row holds an action key, a count and a time stored as
 * text.
 */
package com.qihoo.lottery.statistic;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class DatabaseHelper extends SQLiteOpenHelper {
	final UXDataProviderForNavigation provider;

	public DatabaseHelper(UXDataProviderForNavigation provider, Context context) {
		super(context, "statistic.db", null, 1);
		this.provider = provider;
	}

	public void onCreate(SQLiteDatabase db) {
		// Runs only when the database file is first created.
		db.execSQL("CREATE TABLE IF NOT EXISTS "
				+ "subscriptions"
				+ " ("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT"
				+ ","
				+ "actionname"
				+ " "
				+ "TEXT"
				+ ","
				+ "performedtimes"
				+ " "
				+ "INTEGER"
				+ ","
				+ "date"
				+ " " + "TEXT" + ");");
	}

	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}

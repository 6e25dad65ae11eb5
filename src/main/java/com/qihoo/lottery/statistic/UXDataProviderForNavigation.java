/*
 * Serves the record rows as a content provider over the subscriptions table. A URI ending in
 * record addresses the whole table, and one ending in record/<number> addresses a single row.
 * insert accepts only the table form, while query, update and delete accept both and add an _id
 * condition for the row form. onCreate builds the database helper, and each call then gets the
 * database from it. A successful insert notifies observers of the new row's URI.
 */
package com.qihoo.lottery.statistic;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;

public class UXDataProviderForNavigation extends ContentProvider {

	private static final UriMatcher uriMatcher;
	private static HashMap projectionMap;

	static {
		// Match code 1 is the table and code 2 a single row; # matches only a numeric segment.
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI("com.qihoo.lottery.uxhelperforlauncher", "record", 1);
		uriMatcher.addURI("com.qihoo.lottery.uxhelperforlauncher", "record/#", 2);

		// Maps each column a query may name to itself.
		projectionMap = new HashMap();
		projectionMap.put("actionname", "actionname");
		projectionMap.put("performedtimes", "performedtimes");
		projectionMap.put("date", "date");
	}

	/**
	 * for database
	 */
	private SQLiteOpenHelper dbHelper = null;

	/**
	 * Copies the caller's values, or starts empty when they are null, and pairs them with the
	 * table and the base URI; any URI except the table form throws IllegalArgumentException.
	 */
	private WriteRequest buildWriteRequest(Uri uri, ContentValues values) {
		WriteRequest writeRequest = new WriteRequest(this);

		int match = uriMatcher.match(uri);
		if (match != 1) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		ContentValues newValues;
		if (values != null) {
			newValues = new ContentValues(values);
		} else {
			newValues = new ContentValues();
		}

		String table = "";
		Uri contentUri = null;

		if (match == 1) {
			table = "subscriptions";
			contentUri = RecordColumns.contentUri;
		}

		writeRequest.table = table;
		writeRequest.values = newValues;
		writeRequest.uri = contentUri;

		return writeRequest;
	}

	/**
	 * get lastPathSegment
	 */
	private String getLastPathSegment(Uri uri) {
		// For record/7 this returns "7", and with no segments it returns an empty string.
		List pathSegments = uri.getPathSegments();
		if (pathSegments != null && pathSegments.size() > 0) {
			return (String) pathSegments.get(pathSegments.size() - 1);
		}
		return "";
	}

	@Override
	public int delete(Uri uri, String whereClause, String[] whereArgs) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int count;
		switch (uriMatcher.match(uri)) {
		case 1:
			count = db.delete("subscriptions", whereClause, whereArgs);
			break;
		case 2: {
			// The id is joined to the caller's clause in parentheses, e.g. record/7 with "date>?"
			// deletes where _id=7 AND (date>?).
			String id = getLastPathSegment(uri);
			count = db.delete(
					"subscriptions",
					"_id="
							+ id
							+ (!TextUtils.isEmpty(whereClause) ? " AND ("
									+ whereClause + ")" : ""), whereArgs);
			break;
		}
		default: {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		}
		return count;
	}

	@Override
	public String getType(Uri uri) {
		String contentType;
		switch (uriMatcher.match(uri)) {
		case 1: {
			contentType = "vnd.android.cursor.dir/vnd.qihoo.android.common.uxhelper.record";
			break;
		}
		case 2: {
			contentType = "vnd.android.cursor.item/vnd.qihoo.android.common.uxhelper.record";
			break;
		}
		default: {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		}
		return contentType;
	}

	@Override
	public Uri insert(Uri uri, ContentValues initialValues) {
		WriteRequest writeRequest = buildWriteRequest(uri, initialValues);
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		// SQLiteDatabase.insert returns -1 on failure, so only a positive row id counts as
		// success.
		long newRowID = db.insert(writeRequest.table, null, writeRequest.values);
		if (newRowID > 0L) {
			// The returned URI is the base URI with the row id appended, e.g. .../record/12.
			uri = ContentUris.withAppendedId(writeRequest.uri, newRowID);
			getContext().getContentResolver().notifyChange(uri, null);
			return uri;
		}

		throw new SQLException("Failed to insert row into " + uri);
	}

	@Override
	public boolean onCreate() {
		// This only builds the helper; the database file is opened or created on first access.
		dbHelper = new DatabaseHelper(this, getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();

		int match = uriMatcher.match(uri);
		if (match == 1 || match == 2) {
			queryBuilder.setTables("subscriptions");
		} else {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		switch (match) {
		case 1: {
			// With a projection map set, only the mapped columns can be requested.
			queryBuilder.setProjectionMap(projectionMap);
			break;
		}
		case 2: {
			queryBuilder.setProjectionMap(projectionMap);
			// Limits the caller's selection to the row whose id is in the URI.
			queryBuilder.appendWhere("_id=" + getLastPathSegment(uri));
			break;
		}
		default:
			break;
		}

		SQLiteDatabase db = dbHelper.getReadableDatabase();

		// Grouping and having are passed as null; the caller's sortOrder orders the rows.
		return queryBuilder.query(db, projection, selection,
				selectionArgs, null, null, sortOrder);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		switch (uriMatcher.match(uri)) {
		case 1: {
			return db.update("subscriptions", values, selection,
					selectionArgs);
		}
		case 2: {
			String id = getLastPathSegment(uri);
			// Uses the same _id AND (selection) form as delete.
			return db.update("subscriptions", values, "_id="
					+ id
					+ (!TextUtils.isEmpty(selection) ? " AND (" + selection
							+ ")" : ""), selectionArgs);
		}
		default:
			break;
		}
		// Reached only for an unmatched URI.
		throw new IllegalArgumentException("Unknown URI " + uri);
	}
}

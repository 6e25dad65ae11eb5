/*
 * Buffers action counts in memory, writes them to the record provider as timestamped rows, and
 * reads those rows back summed per day of year. A shared instance collects counts through
 * addKeyCount or addCount. flushCounts moves the buffer into the provider as one row per key, and
 * loadRecords flushes first so that pending counts are included. While disabled, clearing,
 * counting and flushing do nothing.
 */
package com.qihoo.lottery.statistic;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.Calendar;
import java.util.Enumeration;
import java.util.Hashtable;

public class StatisticsManager {
	private static StatisticsManager instance = new StatisticsManager();
	private Context context;
	/**
	 * Maps each key string to its pending count; Hashtable rejects null, so a null key makes
	 * addCount throw NullPointerException.
	 */
	private Hashtable counts;
	private boolean enabled = true;

	public StatisticsManager() {
		this.context = null;
		this.counts = new Hashtable();
	}
	
	public static StatisticsManager getInstance() {
		return instance;
	}

	public void clearRecords(Context context) {
		if (this.enabled)
			context.getContentResolver().delete(RecordColumns.contentUri, null, null);
	}

	public void addKeyCount(StatKey key, int value) {
		addCount(key.getKey(), value);
	}

	public void addCount(String strKey, int value) {
		if (!this.enabled) {
			return;
		}

		if (this.counts.containsKey(strKey)) {
			// Adds to the pending total, e.g. adding 2 and then 3 for "100001" leaves 5 until the
			// next flush.
			int s = ((Integer) this.counts.get(strKey)).intValue() + value;
			this.counts.put(strKey, Integer.valueOf(s));
		} else {
			this.counts.put(strKey, Integer.valueOf(value));
		}
	}

	public Hashtable loadRecords(Context context) {
		Hashtable records = new Hashtable();
		try {
			flushCounts(context);

			String[] projection = {"actionname", "performedtimes", "date"};
			Cursor cur = context.getContentResolver().query(
					RecordColumns.contentUri, projection, null, null, null);
			if (cur != null) {
				while (cur.moveToNext()) {
					String key = cur.getString(0);
					// The date column holds the millisecond time written as a digit string, and
					// getLong converts it back.
					long time = cur.getLong(2);
					int value = cur.getInt(1);
					Calendar cal = Calendar.getInstance();
					cal.setTimeInMillis(time);
					// MONTH is zero-based, hence the +1. 5 March gives "0305", and the same day in
					// different years merges.
					String dateKey = String.format("%02d%02d", 1 + cal.get(Calendar.MONTH),
							cal.get(Calendar.DAY_OF_MONTH));
					if (!records.containsKey(dateKey)) {
						records.put(dateKey, new Hashtable());
					}

					// Rows for one key on one day are summed, so flushed counts of 2 and 3 give a
					// day total of 5.
					if (((Hashtable) records.get(dateKey)).containsKey(key)) {
						value += ((Integer) ((Hashtable) records
								.get(dateKey)).get(key)).intValue();
					}
					((Hashtable) records.get(dateKey)).put(key,
							Integer.valueOf(value));
				}
				cur.close();
			}
		} catch (Exception e) {
			// Errors are printed, and whatever was grouped before the error is returned.
			e.printStackTrace();
		}
		return records;
	}

	public boolean isEnabled() {
		return this.enabled;
	}

	public synchronized void flushCounts(Context context) {
		if (!this.enabled)
			return;

		// The loop works on a fixed copy; a failed insert is printed and its count is not put back
		// into the buffer.
		Hashtable snapshot = (Hashtable) this.counts.clone();

		this.counts.clear();

		ContentValues values = new ContentValues();
		for (Enumeration en = snapshot.keys(); en.hasMoreElements();) {
			String key = (String) en.nextElement();
			values.clear();
			values.put("actionname", key);
			values.put("performedtimes", (Integer) snapshot.get(key));
			// Each row gets the time of its own insert, in milliseconds, as text.
			values.put("date", Long.toString(System.currentTimeMillis()));
			try {
				context.getContentResolver().insert(RecordColumns.contentUri, values);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}

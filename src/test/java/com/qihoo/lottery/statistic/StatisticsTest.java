/*
 * Uses ContentResolver to check the statistics content provider's records: insert, query, update
 * and delete by collection and by item URI, MIME types, and rejected URIs and columns. Also checks
 * that StatisticsManager groups stored records by day and empties its buffer on flush, and that
 * StatKey refuses duplicate ids and empty memos. Records are built by insert, with the date stored
 * as a string of epoch milliseconds.
 */
package com.qihoo.lottery.statistic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import java.util.Calendar;
import java.util.Hashtable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StatisticsTest
{
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    private Uri insert(String key, int times, long date)
    {
        ContentValues values = new ContentValues();
        values.put("actionname", key);
        values.put("performedtimes", times);
        values.put("date", Long.toString(date));
        return resolver.insert(RecordColumns.contentUri, values);
    }

    private int timesOf(Uri uri)
    {
        Cursor cursor = resolver.query(uri, new String[] {"performedtimes"}, null, null, null);
        // -1 marks a missing row, so the value read after a delete shows that the row is gone.
        int times = cursor.moveToFirst() ? cursor.getInt(0) : -1;
        cursor.close();
        return times;
    }

    @Test
    public void providerServesOtherAppsByRecordAndById()
    {
        Uri first = insert("100001", 2, 0);
        Uri second = insert("100002", 5, 0);
        assertEquals(2, resolver.query(RecordColumns.contentUri, new String[] {"actionname", "performedtimes", "date"}, null, null, null).getCount());
        Cursor sorted = resolver.query(RecordColumns.contentUri, new String[] {"performedtimes"}, null, null, "performedtimes DESC");
        sorted.moveToFirst();
        assertEquals(5, sorted.getInt(0));

        ContentValues values = new ContentValues();
        values.put("performedtimes", 9);
        // Updating through an item URI changes one row only; the second row's 5 proves the other
        // record is untouched.
        assertEquals(1, resolver.update(first, values, null, null));
        assertEquals(9, timesOf(first));
        assertEquals(5, timesOf(second));
        assertEquals(1, resolver.delete(second, null, null));
        assertEquals(-1, timesOf(second));
        assertEquals(9, timesOf(first));

        assertEquals("vnd.android.cursor.dir/vnd.qihoo.android.common.uxhelper.record", resolver.getType(RecordColumns.contentUri));
        assertEquals("vnd.android.cursor.item/vnd.qihoo.android.common.uxhelper.record", resolver.getType(first));
        Uri unknown = Uri.parse("content://com.qihoo.lottery.uxhelperforlauncher/other");
        assertThrows(IllegalArgumentException.class, () -> resolver.query(unknown, null, null, null, null));
        assertThrows(IllegalArgumentException.class, () -> resolver.insert(ContentUris.withAppendedId(RecordColumns.contentUri, 7), new ContentValues()));
        // A projection asking for _id is refused with IllegalArgumentException, even though rows
        // are addressed by id.
        assertThrows(IllegalArgumentException.class, () -> resolver.query(RecordColumns.contentUri, new String[] {"_id"}, null, null, null).getCount());
    }

    @Test
    public void recordsGroupByDayAndSumAKeyWhileAFlushEmptiesTheBuffer()
    {
        Calendar day = Calendar.getInstance();
        // Seconds and milliseconds are not reset, which does not matter because records are
        // grouped by MMDD day.
        day.set(2026, Calendar.MARCH, 5, 9, 0);
        insert("100001", 2, day.getTimeInMillis());
        // One hour later is still 5 March, so 2 and 3 sum to 5 under "0305".
        insert("100001", 3, day.getTimeInMillis() + 3600000);
        // Even a one-hour clock change in those 24 hours would leave this record on 6 March, at
        // 08:00 or 10:00.
        insert("100001", 4, day.getTimeInMillis() + 24 * 3600000);
        Hashtable records = StatisticsManager.getInstance().loadRecords(RuntimeEnvironment.getApplication());
        // The sums are compared as Integer objects, so the map must hold Integer values.
        assertEquals(5, ((Hashtable) records.get("0305")).get("100001"));
        assertEquals(4, ((Hashtable) records.get("0306")).get("100001"));

        StatisticsManager.getInstance().addCount("200003", 1);
        StatisticsManager.getInstance().flushCounts(RuntimeEnvironment.getApplication());
        // The second flush follows at once and adds no second row, since the first flush emptied
        // the buffer.
        StatisticsManager.getInstance().flushCounts(RuntimeEnvironment.getApplication());
        assertEquals(1, resolver.query(RecordColumns.contentUri, new String[] {"actionname"}, "actionname=?", new String[] {"200003"}, null).getCount());
    }

    @Test
    public void aDuplicateIdOrAnEmptyMemoThrows()
    {
        assertEquals("100001", StatKeys.tabHome.getKey());
        // 100001 is already taken by StatKeys.tabHome, so registering it again throws.
        assertThrows(RuntimeException.class, () -> new StatKey(100001, "again"));
        assertThrows(RuntimeException.class, () -> new StatKey(300001, ""));
    }
}

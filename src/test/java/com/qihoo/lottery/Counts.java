/*
 * Test helper that sums one statistics key over every stored day.
 */
package com.qihoo.lottery;

import java.util.Hashtable;

import org.robolectric.RuntimeEnvironment;

import com.qihoo.lottery.statistic.StatKey;
import com.qihoo.lottery.statistic.StatisticsManager;

/** Reads what StatisticsManager has counted for a key, over all days, through the provider. */
final class Counts
{
    static int of(StatKey key)
    {
        int sum = 0;
        for (Object day : StatisticsManager.getInstance().loadRecords(RuntimeEnvironment.getApplication()).values())
        {
            // Each day maps key names to Integer counts; a day lacking the key adds 0, so days
            // holding 2, nothing and 1 give 3.
            Integer count = (Integer) ((Hashtable) day).get(key.getKey());
            sum += count == null ? 0 : count;
        }
        return sum;
    }
}

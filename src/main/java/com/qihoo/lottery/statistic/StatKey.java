/*
 * Wraps a numeric statistic id as its decimal string key and, while duplicate checking is on,
 * rejects any id seen before or an empty memo.
 */
package com.qihoo.lottery.statistic;

import android.text.TextUtils;

import java.util.HashSet;

public class StatKey {
	private static HashSet registeredKeys = null;
	private static boolean checkDuplicates = true;
	private String key;

	public StatKey(int id, String memo) {
		this.key = Integer.toString(id);
		if (checkDuplicates && registeredKeys == null) {
			registeredKeys = new HashSet();
		}

		if (checkDuplicates) {
			// add returns false for an id already registered, so a second StatKey(100001, ...)
			// throws.
			if (!registeredKeys.add(this.key)) {
				throw new RuntimeException("UXKeySet found duplicate at key:"
						+ this.key);
			}

			if (TextUtils.isEmpty(memo))
				throw new RuntimeException("UXKey found empty memo at key:"
						+ this.key);
		}
	}

	public String getKey() {
		return this.key;
	}
}

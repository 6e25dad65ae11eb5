/*
 * Holds the content URI that addresses the provider's record table, with BaseColumns adding the
 * _id and _count names.
 */
package com.qihoo.lottery.statistic;

import android.net.Uri;
import android.provider.BaseColumns;

public final class RecordColumns implements BaseColumns {

	public static final Uri contentUri = Uri
			.parse("content://com.qihoo.lottery.uxhelperforlauncher/record");
}

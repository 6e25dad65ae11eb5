/*
 * Carries the table, the copied values and the base URI that buildWriteRequest prepares for a
 * single insert.
 */
package com.qihoo.lottery.statistic;

import android.content.ContentValues;
import android.net.Uri;

class WriteRequest {
	String table;
	ContentValues values;
	Uri uri;
	final UXDataProviderForNavigation provider;

	WriteRequest(UXDataProviderForNavigation provider) {
		this.provider = provider;
		this.table = null;
		this.values = null;
		this.uri = null;
	}
}

/*
 * Fetches the full update description and compares the remote version code with the installed one.
 */
package com.qihoo.lottery.ui;

import org.json.JSONException;
import org.json.JSONObject;

import com.qihoo.lottery.data.Prize;
import com.qihoo.lottery.prefs.AppSettings;

public class UpdateChecker {
	public static final Prize fetchLatestVersion() {
		return UpdateFetcher.fetchUpdateInfo("https://portal.lottery.example/news/app/apk-version.html", true);
	}

	public static final boolean isNewerVersion(JSONObject version) {
		boolean newerVersion = false;
		try {
			// True only when "version" is strictly above AppSettings' version code. For example,
			// remote 12 against installed 11 gives true, and equal codes give false. Null, a
			// missing key or a non-numeric value gives false.
			if (version != null && version.getInt("version") > AppSettings.getInstance().getVersionCode()) {
				newerVersion = true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return newerVersion;
	}
}

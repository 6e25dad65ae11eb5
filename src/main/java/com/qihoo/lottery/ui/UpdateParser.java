/*
 * Turns JSON text into Prize objects in two layouts, plus small helpers for reading an action and
 * parsing raw JSON.
 */
package com.qihoo.lottery.ui;

import org.json.JSONException;
import org.json.JSONObject;

import com.qihoo.lottery.data.Prize;

public class UpdateParser {
	/**
	 * Reads version, url, msg and title. Any missing key or malformed JSON gives null, never a
	 * half-filled Prize.
	 */
	public static Prize parseSimpleUpdate(String content) {
		Prize prize = null;
		try {
			JSONObject data = new JSONObject(content);
			prize = new Prize();
			prize.id = data.getString("version");
			prize.url = data.getString("url");
			prize.date = data.getString("msg");
			prize.title = data.getString("title");
		} catch (JSONException e) {
			e.printStackTrace();
			prize = null;
		}
		return prize;
	}

	public static final String getAction(JSONObject data) throws JSONException {
		// Null data gives null, and a missing "action" key throws.
		return data != null ? data.getString("action") : null;
	}

	/**
	 * Reads version, versionName, apk and update_content, and sets read to whether the remote
	 * version is newer than the installed one. Any missing key gives null.
	 */
	public static Prize parseUpdate(String content) {
		Prize prize = null;
		try {
			JSONObject data = new JSONObject(content);
			prize = new Prize();
			prize.id = data.getString("version");
			prize.summary = data.getString("versionName");
			prize.url = data.getString("apk");
			prize.date = data.getString("update_content");
			prize.read = UpdateChecker.isNewerVersion(data);
		} catch (JSONException e) {
			e.printStackTrace();
			prize = null;
		}
		return prize;
	}

	public static final JSONObject parseJson(String content) throws JSONException {
		return new JSONObject(content);
	}
}

/*
 * Downloads a URL's body over HttpURLConnection and hands the text to UpdateParser to build a
 * Prize. The connection is always disconnected at the end.
 */
package com.qihoo.lottery.ui;

import android.text.TextUtils;

import com.qihoo.lottery.data.Prize;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateFetcher {
	public static final Prize fetchUpdateInfo(String url, boolean isFullUpdate) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.connect();
			InputStream is = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// Copies the stream in 1024-byte chunks until read returns -1.
			byte[] data = new byte[1024];
			int rd = is.read(data, 0, data.length);
			while (rd != -1) {
				out.write(data, 0, rd);
				rd = is.read(data, 0, data.length);
			}
			// The body is decoded as GBK.
			String content = new String(out.toByteArray(), "GBK");
			System.out.println(content);
			if (!TextUtils.isEmpty(content)) {
				// isFullUpdate selects parseUpdate, with the apk fields and the newer-version
				// check, over parseSimpleUpdate, with the url, msg and title fields.
				return isFullUpdate ? UpdateParser.parseUpdate(content) : UpdateParser.parseSimpleUpdate(content);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		// Reached for an empty body or any exception during connect or read.
		return null;
	}
}

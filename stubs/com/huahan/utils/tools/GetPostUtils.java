/*
 * Stand-in for the maker's utility library (com.huahan.utils), which no registry serves:
 * only the members that the app calls, written from its calls.
 */
package com.huahan.utils.tools;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP requests; call them off the main thread.
 */
public class GetPostUtils {
	private static final int CONNECT_TIMEOUT = 10000;
	private static final int READ_TIMEOUT = 20000;

	/** Blocking GET; the body as UTF-8 text, or null on any failure or a non-2xx answer. */
	public static String getDataByGet(String url) {
		if (url == null || url.length() == 0) {
			return null;
		}
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			conn.setRequestMethod("GET");
			int code = conn.getResponseCode();
			if (code < 200 || code >= 300) {
				return null;
			}
			return StreamUtils.streamToString(conn.getInputStream());
		} catch (IOException e) {
			return null;
		} catch (RuntimeException e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}

/*
 * Stand-in for the maker's utility library (com.huahan.utils), which no registry serves:
 * only the members that the app calls, written from its calls.
 */
package com.huahan.utils.tools;

import android.util.Log;

/**
 * Logging.
 */
public class LoggerUtils {
	/** Log.i; a null message is logged as "null". */
	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}
}

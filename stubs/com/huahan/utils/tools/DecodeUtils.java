/*
 * Stand-in for the maker's utility library (com.huahan.utils), which no registry serves:
 * only the members that the app calls, written from its calls.
 */
package com.huahan.utils.tools;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Decoding of the URL-encoded (UTF-8) text the server sends.
 */
public class DecodeUtils {
	/**
	 * URL-decodes s as UTF-8. null gives "" (callers concatenate and split the result); a string
	 * that is not validly encoded comes back unchanged.
	 */
	public static String decode(String s) {
		if (s == null) {
			return "";
		}
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (IllegalArgumentException e) {
			return s;
		} catch (UnsupportedEncodingException e) {
			return s;
		}
	}
}

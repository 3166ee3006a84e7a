/*
 * Stand-in for the maker's utility library (com.huahan.utils), which no registry serves:
 * only the members that the app calls, written from its calls.
 */
package com.huahan.utils.tools;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

/**
 * Asset access.
 */
public class AssetUtils {
	/** Opens an asset; null when it does not exist. */
	public static InputStream getInputStream(Context context, String fileName) {
		try {
			return context.getAssets().open(fileName);
		} catch (IOException e) {
			return null;
		}
	}
}

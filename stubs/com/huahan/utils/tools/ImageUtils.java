/*
 * Stand-in for the maker's utility library (com.huahan.utils), which no registry serves:
 * only the members that the app calls, written from its calls.
 */
package com.huahan.utils.tools;

import android.graphics.BitmapFactory;

/**
 * Picture loading and scaling.
 */
public class ImageUtils {

	/**
	 * The largest power of two that keeps the decoded picture at least reqWidth x reqHeight.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int inSampleSize = 1;
		while (options.outWidth / (inSampleSize * 2) >= reqWidth
				&& options.outHeight / (inSampleSize * 2) >= reqHeight) {
			inSampleSize *= 2;
		}
		return inSampleSize;
	}
}

/*
 * Stand-in for the maker's utility library (com.huahan.utils), which no registry serves:
 * only the members that the app calls, written from its calls.
 */
package com.huahan.utils.tools;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Facts about installed packages.
 */
public class AppUtils {
	/** The package's versionName; "" when the package or its name is unknown. */
	public static String getVerName(Context context, String packageName) {
		try {
			String name = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
			return name == null ? "" : name;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}

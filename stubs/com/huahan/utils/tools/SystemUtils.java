/*
 * Stand-in for the maker's utility library (com.huahan.utils), which no registry serves:
 * only the members that the app calls, written from its calls.
 */
package com.huahan.utils.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Soft keyboard and intent checks.
 */
public class SystemUtils {
	/** Hides the soft keyboard opened for view. */
	public static void hideSystemKeyBoard(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null && view != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/** Shows the soft keyboard, for the focused view when the context is an activity. */
	public static void Keyboard(Context context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm == null) {
			return;
		}
		View focus = context instanceof Activity ? ((Activity) context).getCurrentFocus() : null;
		if (focus != null) {
			imm.showSoftInput(focus, InputMethodManager.SHOW_IMPLICIT);
		} else {
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
		}
	}

	/** Whether some activity answers an intent with this action. */
	public static boolean isIntentAvailable(Context context, String action) {
		Intent intent = new Intent(action);
		return !context.getPackageManager()
				.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
	}
}

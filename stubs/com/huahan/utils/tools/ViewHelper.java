/*
 * Stand-in for the maker's utility library (com.huahan.utils), which no registry serves:
 * only the members that the app calls, written from its calls.
 */
package com.huahan.utils.tools;

import android.view.View;

/**
 * View lookup.
 */
public class ViewHelper {
	/** parent.findViewById(id), typed; keeps nothing in the view's tag. */
	@SuppressWarnings("unchecked")
	public static <T extends View> T getView(View parent, int id) {
		return (T) parent.findViewById(id);
	}
}

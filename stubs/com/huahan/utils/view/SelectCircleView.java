/*
 * Stand-in for the maker's utility library (com.huahan.utils), which no registry serves:
 * only the members that the app calls, written from its calls.
 */
package com.huahan.utils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A pager's page indicator. The app only places it in a layout and never gives it pages, so it
 * draws nothing.
 */
public class SelectCircleView extends View {

	public SelectCircleView(Context context) {
		super(context);
	}

	public SelectCircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

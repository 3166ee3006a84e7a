/*
 * Stand-in for the maker's utility library (com.huahan.utils), which no registry serves:
 * only the members that the app calls, written from its calls.
 */
package com.huahan.utils.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView drawn inside the largest circle centred in the view: its picture and background
 * outside that circle are not drawn.
 */
public class CircleImageView extends ImageView {
	private final Path clipPath = new Path();

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void draw(Canvas canvas) {
		int saveCount = canvas.save();
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		clipPath.reset();
		clipPath.addCircle(cx, cy, Math.min(cx, cy), Path.Direction.CW);
		canvas.clipPath(clipPath);
		super.draw(canvas);
		canvas.restoreToCount(saveCount);
	}
}

/*
 * Stand-in for the maker's utility library (com.huahan.utils), which no registry serves:
 * only the members that the app calls, written from its calls.
 */
package com.huahan.utils.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

/**
 * An ImageView that draws its picture (and background) inside a rectangle with rounded corners,
 * and can draw a line of text on a dark band over the bottom of the picture.
 */
public class RoundImageView extends ImageView {
	private final Path clipPath = new Path();
	private final RectF rect = new RectF();
	private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
	private final Paint bandPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int radius;
	private String text;

	public RoundImageView(Context context) {
		super(context);
		init();
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		textPaint.setColor(0xFFFFFFFF);
		textPaint.setTextAlign(Paint.Align.CENTER);
		bandPaint.setColor(0x80000000);
	}

	/** Sets the corner radius in pixels (0: square corners). */
	public void setRectAdius(int radiusPx) {
		radius = Math.max(0, radiusPx);
		invalidate();
	}

	/** Draws text, sized in sp, centred on a dark band over the bottom of the picture; null or empty removes it. */
	public void setText(String text, int textSizeSp) {
		this.text = text;
		textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp,
				getResources().getDisplayMetrics()));
		invalidate();
	}

	public String getText() {
		return text;
	}

	@Override
	public void draw(Canvas canvas) {
		int saveCount = canvas.save();
		if (radius > 0) {
			rect.set(0, 0, getWidth(), getHeight());
			clipPath.reset();
			clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
			canvas.clipPath(clipPath);
		}
		super.draw(canvas);
		if (!TextUtils.isEmpty(text) && getWidth() > 0) {
			Paint.FontMetrics fm = textPaint.getFontMetrics();
			float textHeight = fm.descent - fm.ascent;
			float bandTop = getHeight() - textHeight * 1.6f;
			canvas.drawRect(0, bandTop, getWidth(), getHeight(), bandPaint);
			float baseline = bandTop + (getHeight() - bandTop - textHeight) / 2 - fm.ascent;
			CharSequence shown = TextUtils.ellipsize(text, textPaint,
					getWidth() - getPaddingLeft() - getPaddingRight(), TextUtils.TruncateAt.END);
			canvas.drawText(shown.toString(), getWidth() / 2f, baseline, textPaint);
		}
		canvas.restoreToCount(saveCount);
	}
}

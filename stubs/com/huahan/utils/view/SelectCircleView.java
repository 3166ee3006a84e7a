/*
 * Stand-in for the maker's utility library (com.huahan.utils), which no registry serves:
 * only the members that the app calls, written from its calls.
 */
package com.huahan.utils.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A page indicator for a pager: a row of dots, one a page, centred in the view, the selected
 * page's dot in the highlight colour.
 */
public class SelectCircleView extends View {
	private static final int NORMAL_COLOR = 0xFFCCCCCC;
	private static final int SELECT_COLOR = 0xFF888888;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int count;
	private int selectPosition;
	private float dotRadius;
	private float dotGap;

	public SelectCircleView(Context context) {
		super(context);
		init();
	}

	public SelectCircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		float density = getResources().getDisplayMetrics().density;
		dotRadius = 3 * density;
		dotGap = 8 * density;
	}

	/** Sets the number of dots (pages); the selection is kept within them. */
	public void setCount(int count) {
		this.count = Math.max(0, count);
		if (selectPosition >= this.count) {
			selectPosition = Math.max(0, this.count - 1);
		}
		requestLayout();
		invalidate();
	}

	public int getCount() {
		return count;
	}

	/** Highlights the dot of the page at position (for instance from onPageSelected). */
	public void setSelectPosition(int position) {
		if (position < 0 || position >= count) {
			return;
		}
		selectPosition = position;
		invalidate();
	}

	public int getSelectPosition() {
		return selectPosition;
	}

	private float rowWidth() {
		return count <= 0 ? 0 : count * 2 * dotRadius + (count - 1) * dotGap;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = (int) Math.ceil(rowWidth()) + getPaddingLeft() + getPaddingRight();
		int height = (int) Math.ceil(2 * dotRadius) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (count <= 0) {
			return;
		}
		float contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		float contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
		float x = getPaddingLeft() + (contentWidth - rowWidth()) / 2 + dotRadius;
		float y = getPaddingTop() + contentHeight / 2;
		for (int i = 0; i < count; i++) {
			paint.setColor(i == selectPosition ? SELECT_COLOR : NORMAL_COLOR);
			canvas.drawCircle(x, y, dotRadius, paint);
			x += 2 * dotRadius + dotGap;
		}
	}
}

/*
 * Stand-in for the maker's utility library (com.huahan.utils), which no registry serves:
 * only the members that the app calls, written from its calls.
 */
package com.huahan.utils.view.scaleimage;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * An ImageView whose picture starts fitted and centred, and can be zoomed by pinching (from the
 * fitted size up to MAX_ZOOM times it) and dragged when larger than the view; the picture is kept
 * centred along a side where it is smaller than the view and never leaves an edge uncovered where
 * it is larger. While the zoomed picture can still move the way the finger goes, a pager around
 * it is kept from taking the drag.
 */
public class ScaleImageView extends ImageView {
	/** The largest zoom, relative to the fitted picture. */
	private static final float MAX_ZOOM = 4f;
	private static final int INVALID_POINTER = -1;

	private Matrix matrix;
	private final float[] values = new float[9];
	private final RectF rect = new RectF();
	private ScaleGestureDetector scaleDetector;
	private float minScale = 1f;
	private float lastX;
	private float lastY;
	private int activePointerId = INVALID_POINTER;

	public ScaleImageView(Context context) {
		super(context);
		init(context);
	}

	public ScaleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		matrix = new Matrix();
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context,
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
						return true;
					}
				});
		fitImage();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		fitImage();
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		fitImage();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitImage();
	}

	/** The picture's current scale (1 = its own size). */
	public float getScale() {
		matrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	/** Whether the picture is zoomed beyond its fitted size. */
	public boolean isZoomed() {
		return getScale() > minScale * 1.01f;
	}

	/** Fits the picture inside the view, centred (called from the constructor of ImageView too). */
	private void fitImage() {
		if (matrix == null) {
			return;
		}
		Drawable drawable = getDrawable();
		int vw = getWidth() - getPaddingLeft() - getPaddingRight();
		int vh = getHeight() - getPaddingTop() - getPaddingBottom();
		matrix.reset();
		if (drawable != null && vw > 0 && vh > 0 && drawable.getIntrinsicWidth() > 0
				&& drawable.getIntrinsicHeight() > 0) {
			int dw = drawable.getIntrinsicWidth();
			int dh = drawable.getIntrinsicHeight();
			float scale = Math.min((float) vw / dw, (float) vh / dh);
			matrix.setScale(scale, scale);
			matrix.postTranslate((vw - dw * scale) / 2f, (vh - dh * scale) / 2f);
			minScale = scale;
		} else {
			minScale = 1f;
		}
		setImageMatrix(matrix);
	}

	private void zoomBy(float factor, float focusX, float focusY) {
		if (getDrawable() == null) {
			return;
		}
		float scale = getScale();
		float target = Math.max(minScale, Math.min(minScale * MAX_ZOOM, scale * factor));
		float f = target / scale;
		matrix.postScale(f, f, focusX, focusY);
		keepInView();
		setImageMatrix(matrix);
	}

	/** The picture's bounds in view content coordinates. */
	private RectF imageRect() {
		Drawable drawable = getDrawable();
		rect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		matrix.mapRect(rect);
		return rect;
	}

	private void keepInView() {
		RectF r = imageRect();
		float vw = getWidth() - getPaddingLeft() - getPaddingRight();
		float vh = getHeight() - getPaddingTop() - getPaddingBottom();
		float dx;
		if (r.width() <= vw) {
			dx = (vw - r.width()) / 2f - r.left;
		} else if (r.left > 0) {
			dx = -r.left;
		} else if (r.right < vw) {
			dx = vw - r.right;
		} else {
			dx = 0;
		}
		float dy;
		if (r.height() <= vh) {
			dy = (vh - r.height()) / 2f - r.top;
		} else if (r.top > 0) {
			dy = -r.top;
		} else if (r.bottom < vh) {
			dy = vh - r.bottom;
		} else {
			dy = 0;
		}
		matrix.postTranslate(dx, dy);
	}

	/** Whether the picture can still move horizontally by dx. */
	private boolean canDrag(float dx) {
		RectF r = imageRect();
		float vw = getWidth() - getPaddingLeft() - getPaddingRight();
		return (dx > 0 && r.left < 0) || (dx < 0 && r.right > vw);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getDrawable() == null) {
			return super.onTouchEvent(event);
		}
		scaleDetector.onTouchEvent(event);
		ViewParent parent = getParent();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			activePointerId = event.getPointerId(0);
			lastX = event.getX();
			lastY = event.getY();
			if (parent != null) {
				parent.requestDisallowInterceptTouchEvent(isZoomed());
			}
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			if (parent != null) {
				parent.requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE: {
			int index = event.findPointerIndex(activePointerId);
			if (index < 0) {
				break;
			}
			float x = event.getX(index);
			float y = event.getY(index);
			float dx = x - lastX;
			float dy = y - lastY;
			lastX = x;
			lastY = y;
			if (!scaleDetector.isInProgress() && isZoomed()) {
				if (parent != null) {
					parent.requestDisallowInterceptTouchEvent(canDrag(dx) || Math.abs(dy) > Math.abs(dx));
				}
				matrix.postTranslate(dx, dy);
				keepInView();
				setImageMatrix(matrix);
			}
			break;
		}
		case MotionEvent.ACTION_POINTER_UP: {
			int index = event.getActionIndex();
			if (event.getPointerId(index) == activePointerId) {
				int other = index == 0 ? 1 : 0;
				activePointerId = event.getPointerId(other);
				lastX = event.getX(other);
				lastY = event.getY(other);
			}
			break;
		}
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			activePointerId = INVALID_POINTER;
			if (parent != null) {
				parent.requestDisallowInterceptTouchEvent(false);
			}
			break;
		default:
			break;
		}
		return true;
	}
}

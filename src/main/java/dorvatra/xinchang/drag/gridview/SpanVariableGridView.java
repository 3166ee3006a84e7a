/*
 * Lays out the adapter's item views in a fixed four-column grid and turns touches into click or
 * reorder callbacks. setAdapter and every data change rebuild all cells through fillViews. A long
 * press stores the pressed cell in dragView, which makes onInterceptTouchEvent take the following
 * events, and onTouchEvent then moves the cell with the finger. On release, onTouchEvent works out
 * the cell under the finger and reports from/to through OnItemListener, leaving the actual
 * reordering to the caller.
 */
package dorvatra.xinchang.drag.gridview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 可拖动排序的网格：一行4格，适配器(CalculateChildrenPosition)得知每格的行列；
 * 点击一格为onItemClick，长按拿起一格拖到另一格上松开为onItemMove
 */
public class SpanVariableGridView extends ViewGroup {
	private static final int COLUMNS = 4;
	private BaseAdapter adapter;
	private OnItemListener listener;
	private View dragView;
	private int dragPosition;
	private float downX, downY;
	/**
	 * Calling notifyDataSetChanged on the adapter rebuilds every cell from scratch.
	 */
	private DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			fillViews();
		}
	};

	public SpanVariableGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
		adapter.registerDataSetObserver(observer);
		fillViews();
	}

	public void setOnItemListener(OnItemListener listener) {
		this.listener = listener;
	}

	private void fillViews() {
		removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			// convertView is always null, so each rebuild makes fresh views and no view is reused.
			View view = adapter.getView(i, null, this);
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onItemClick(position);
				}
			});
			view.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					dragView = v;
					dragPosition = position;
					// This keeps the parent, such as an enclosing scroll view, from taking the
					// following moves, so the drag stays with this grid.
					getParent().requestDisallowInterceptTouchEvent(true);
					return true;
				}
			});
			addView(view);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width / COLUMNS, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			height = Math.max(height, getChildAt(i).getMeasuredHeight());
		}
		// The height is the tallest cell times the row count; e.g. 9 cells give (9 + 3) / 4 = 3
		// rows.
		setMeasuredDimension(width, height * ((getChildCount() + COLUMNS - 1) / COLUMNS));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Cells are placed by index, four per row, using each cell's own measured size, so the
		// positions assume all cells share one height. The adapter must implement
		// CalculateChildrenPosition, or the cast throws.
		for (int i = 0; i < getChildCount(); i++) {
			View view = getChildAt(i);
			int row = i / COLUMNS, column = i % COLUMNS;
			((CalculateChildrenPosition) adapter).onCalculatePosition(view, i, row, column);
			int width = view.getMeasuredWidth(), height = view.getMeasuredHeight();
			view.layout(column * width, row * height, (column + 1) * width, (row + 1) * height);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
		}
		// After a long press sets dragView, later events are taken from the children and go to
		// onTouchEvent. downX and downY are kept from the press that started the drag, so the
		// translation is measured from that point.
		return dragView != null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (dragView == null) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			dragView.setTranslationX(ev.getX() - downX);
			dragView.setTranslationY(ev.getY() - downY);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragView.setTranslationX(0);
			dragView.setTranslationY(0);
			dragView = null;
			// 松开处所在的格子，超出最后一格时为最后一格
			int column = Math.min(COLUMNS - 1, Math.max(0, (int) (ev.getX() * COLUMNS / getWidth())));
			int row = Math.max(0, (int) (ev.getY() / getChildAt(0).getHeight()));
			int position = Math.min(getChildCount() - 1, row * COLUMNS + column);
			// A cancel only puts the cell back; a move is reported only on a real release over a
			// different cell.
			if (ev.getAction() == MotionEvent.ACTION_UP && position != dragPosition) {
				listener.onItemMove(dragPosition, position);
			}
			break;
		}
		return true;
	}

	/** 适配器根据格子所在的行列设置格子 */
	public interface CalculateChildrenPosition {
		void onCalculatePosition(View view, int position, int row, int column);
	}

	public interface OnItemListener {
		void onItemClick(int position);

		void onItemMove(int from, int to);
	}
}

/*
 * Lets a list row show or hide its delete button with a horizontal swipe, decided only when the
 * finger lifts. The row is recorded on touch down, and the swipe distance is measured on release.
 */
package dorvatra.xinchang.drag.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import dorvatra.xinchang.R;

/**
 * 向左滑动一行露出它的删除按钮(btn_my_info_delete)，向右滑动收起
 */
public class SwipeListView extends ListView {
	private float downX;
	private int downPosition;

	public SwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
			break;
		case MotionEvent.ACTION_UP:
			float distance = ev.getX() - downX;
			// A swipe counts only when it covers more than a quarter of the list width, e.g. 120px
			// on a 480px list. A left swipe opens the row and a right swipe closes it.
			if (downPosition != INVALID_POSITION && Math.abs(distance) > getWidth() / 4) {
				setOpen(downPosition, distance < 0);
				// Turning the release into a cancel stops ListView from also treating the swipe as
				// an item click.
				ev.setAction(MotionEvent.ACTION_CANCEL);
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * 收起一行
	 */
	public void closeAnimate(int position) {
		setOpen(position, false);
	}

	private void setOpen(int position, boolean open) {
		// The adapter position is turned into a child index. A row scrolled out of view gives null
		// and is left as it is.
		View row = getChildAt(position - getFirstVisiblePosition());
		if (row != null) {
			row.findViewById(R.id.btn_my_info_delete).setVisibility(open ? View.VISIBLE : View.GONE);
		}
	}
}

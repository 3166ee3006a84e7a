/*
 * Stand-in for the maker's utility library (com.huahan.utils), which no registry serves:
 * only the members that the app calls, written from its calls.
 */
package com.huahan.utils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import dorvatra.xinchang.R;

/**
 * A ListView with pull-to-refresh: a header row, hidden above the list, that the user pulls
 * down while the list is at its top. It reads "pull", then "release" once pulled its full
 * height; released there it reads "refreshing" and calls the OnRefreshListener until
 * onRefreshComplete. The screen reports the first visible item (from its own OnScrollListener)
 * through setFirstVisibleItem; pulling starts only when that is 0.
 */
public class RefreshListView extends ListView {
	/** Calls of the pull-to-refresh list. */
	public interface OnRefreshListener {
		/** The user released the pulled header: load the first page again. */
		void onRefresh();
	}

	private static final int STATE_DONE = 0;
	private static final int STATE_PULL = 1;
	private static final int STATE_RELEASE = 2;
	private static final int STATE_REFRESHING = 3;
	/** The header moves this many times slower than the finger. */
	private static final float PULL_RATIO = 2f;

	private LinearLayout headerLayout;
	private TextView headerTextView;
	private int headerHeight;
	private int state = STATE_DONE;
	private int firstVisibleItem;
	private boolean pulling;
	private float startY;
	private OnRefreshListener refreshListener;

	public RefreshListView(Context context) {
		super(context);
		init(context);
	}

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		headerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
				context.getResources().getDisplayMetrics());
		headerLayout = new LinearLayout(context);
		headerLayout.setOrientation(LinearLayout.VERTICAL);
		headerTextView = new TextView(context);
		headerTextView.setGravity(Gravity.CENTER);
		headerTextView.setTextColor(0xFF888888);
		headerTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		headerLayout.addView(headerTextView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, headerHeight));
		headerLayout.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		addHeaderView(headerLayout, null, false);
		setState(STATE_DONE);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.refreshListener = listener;
	}

	/** The list's first visible position, as the screen's OnScrollListener reports it. */
	public void setFirstVisibleItem(int firstVisibleItem) {
		this.firstVisibleItem = firstVisibleItem;
	}

	/** Ends a refresh (or a pull) and hides the header again. */
	public void onRefreshComplete() {
		pulling = false;
		setState(STATE_DONE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			startPull(ev.getY());
			break;
		case MotionEvent.ACTION_MOVE:
			if (pulling && firstVisibleItem != 0 && state == STATE_DONE) {
				pulling = false;
			}
			if (!pulling) {
				startPull(ev.getY());
			} else if (state != STATE_REFRESHING) {
				int distance = (int) ((ev.getY() - startY) / PULL_RATIO);
				if (distance > 0) {
					headerLayout.setPadding(0, distance - headerHeight, 0, 0);
					setState(distance >= headerHeight ? STATE_RELEASE : STATE_PULL);
					setSelection(0);
					return true;
				} else if (state != STATE_DONE) {
					setState(STATE_DONE);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			pulling = false;
			if (state == STATE_RELEASE && ev.getActionMasked() == MotionEvent.ACTION_UP) {
				setState(STATE_REFRESHING);
				if (refreshListener != null) {
					refreshListener.onRefresh();
				}
				return true;
			} else if (state == STATE_PULL || state == STATE_RELEASE) {
				setState(STATE_DONE);
				return true;
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void startPull(float y) {
		if (firstVisibleItem == 0 && state != STATE_REFRESHING) {
			pulling = true;
			startY = y;
		}
	}

	private void setState(int newState) {
		state = newState;
		switch (newState) {
		case STATE_PULL:
			headerTextView.setText(R.string.huahan_pull_to_refresh);
			break;
		case STATE_RELEASE:
			headerTextView.setText(R.string.huahan_release_to_refresh);
			break;
		case STATE_REFRESHING:
			headerLayout.setPadding(0, 0, 0, 0);
			headerTextView.setText(R.string.huahan_refreshing);
			break;
		default:
			headerLayout.setPadding(0, -headerHeight, 0, 0);
			headerTextView.setText(R.string.huahan_pull_to_refresh);
			break;
		}
	}
}

/*
 * Stand-in for the maker's utility library (com.huahan.utils), which no registry serves:
 * only the members that the app calls, written from its calls.
 */
package com.huahan.utils.adapter;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import com.huahan.utils.tools.ImageUtils;

import java.util.List;

/**
 * A list adapter over a List of T; a null list counts as empty. Subclasses write getView.
 */
public abstract class SimpleBaseAdapter<T> extends BaseAdapter {
	protected Context context;
	protected List<T> list;
	protected ImageUtils imageUtils;

	public SimpleBaseAdapter(Context context, List<T> list) {
		this.context = context;
		this.list = list;
		this.imageUtils = ImageUtils.getInstance();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	/** The item at position, or null when there is no list or no such position. */
	@Override
	public Object getItem(int position) {
		if (list == null || position < 0 || position >= list.size()) {
			return null;
		}
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** The view of the given id inside a row. */
	public View getViewByID(View parent, int id) {
		return parent.findViewById(id);
	}
}

/*
 * Stand-in for the maker's utility library (com.huahan.utils), which no registry serves:
 * only the members that the app calls, written from its calls.
 */
package com.huahan.utils.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.BaseAdapter;

import com.huahan.utils.imp.Indexable;
import com.huahan.utils.tools.ImageUtils;

import java.util.List;

/**
 * A list adapter over items grouped by their index key (a letter, say), in list order; a null
 * list counts as empty. Subclasses write getView and show a group header where isShowNextType.
 */
public abstract class IndexAdapter extends BaseAdapter {
	protected Context context;
	protected List<Indexable> list;
	protected ImageUtils imageUtils;

	public IndexAdapter(Context context, List<Indexable> list) {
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

	/**
	 * Whether a new group starts at position: true at the first item and where the item's index
	 * key differs from the previous item's.
	 */
	public boolean isShowNextType(int position) {
		if (position <= 0 || list == null || position >= list.size()) {
			return true;
		}
		return !TextUtils.equals(keyOf(list.get(position)), keyOf(list.get(position - 1)));
	}

	private static String keyOf(Indexable item) {
		return item == null ? null : item.getIndexKey();
	}
}

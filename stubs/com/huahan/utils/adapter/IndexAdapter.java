/*
 * Stand-in for the maker's utility library (com.huahan.utils), which no registry serves:
 * only the members that the app calls, written from its calls.
 */
package com.huahan.utils.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.huahan.utils.imp.Indexable;

import java.util.List;

/**
 * A list adapter over items grouped by their index key (a letter, say), in list order; a null
 * list counts as empty. Subclasses write getView and show a group header where isShowNextType.
 */
public abstract class IndexAdapter extends SimpleBaseAdapter<Indexable> {

	public IndexAdapter(Context context, List<Indexable> list) {
		super(context, list);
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

/*
 * Stand-in for the maker's utility library (com.huahan.utils), which no registry serves:
 * only the members that the app calls, written from its calls.
 */
package com.huahan.utils.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.huahan.utils.tools.ImageUtils;

import java.util.List;

/**
 * A pager adapter over a List of T whose pages are the views that instantiateItem adds to the
 * pager; a null list counts as empty. Subclasses write instantiateItem.
 */
public abstract class SimplePagerAdapter<T> extends PagerAdapter {
	protected Context context;
	protected List<T> list;
	protected ImageUtils imageUtils;

	public SimplePagerAdapter(Context context, List<T> list) {
		this.context = context;
		this.list = list;
		this.imageUtils = ImageUtils.getInstance();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/** Removes the page's view from the pager (the support library's default throws). */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}

/*
 * Pages emotions, one int[] of drawable IDs per page taken from EmotionUtils.emotions. Each page
 * inflates a 21-cell GridView. The page's emotions come first, unused cells stay blank and the
 * last cell is delete. Clicks go to the context when it implements the item-click listener.
 * Because these cells carry no tag, that listener can tell them from cells in the "more" panel,
 * which do.
 */
package dorvatra.xinchang.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.huahan.utils.adapter.SimplePagerAdapter;

import java.util.Arrays;

import dorvatra.xinchang.R;
import dorvatra.xinchang.utils.EmotionUtils;

/**
 * 
 * @description 表情翻页：每页一个表格，前20格是表情，第21格是删除。
 *              表格的条目点击交给页面（页面实现AdapterView.OnItemClickListener），
 *              表格中的View不设tag，页面据此与“更多”面板区分
 */
public class EmotionPagerAdapter extends SimplePagerAdapter<int[]> {
	/* 每页的格数：20个表情和1个删除 */
	private static final int PAGE_CELL_COUNT = 21;

	/**
	 * 构造方法
	 * 
	 * @param context
	 *            页面，实现了AdapterView.OnItemClickListener
	 */
	public EmotionPagerAdapter(Context context) {
		// One pager page per element of the emotions array.
		super(context, Arrays.asList(EmotionUtils.emotions));
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		GridView gridView = (GridView) View.inflate(context,
				R.layout.item_emotion_grid, null);
		gridView.setAdapter(new EmotionGridAdapter(list.get(position)));
		// If the context is not a listener, the grid gets no click handler, and taps do nothing.
		if (context instanceof AdapterView.OnItemClickListener) {
			gridView.setOnItemClickListener((AdapterView.OnItemClickListener) context);
		}
		container.addView(gridView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		return gridView;
	}

	/**
	 * 一页表情的表格
	 */
	private class EmotionGridAdapter extends BaseAdapter {
		private int[] pageEmotions;

		public EmotionGridAdapter(int[] pageEmotions) {
			this.pageEmotions = pageEmotions;
		}

		@Override
		public int getCount() {
			// Always 21, even when a page has fewer emotions, so delete stays in the last cell.
			return PAGE_CELL_COUNT;
		}

		@Override
		public Object getItem(int position) {
			// Positions at or past the page's length return null. For a 15-entry page, 0 to 14
			// give IDs and 15 to 20 give null.
			return position < pageEmotions.length ? pageEmotions[position]
					: null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// 不用ViewHolder，表情格的View不能有tag
			ImageView imageView;
			if (convertView == null) {
				imageView = (ImageView) View.inflate(context,
						R.layout.item_emotion, null);
			} else {
				imageView = (ImageView) convertView;
			}
			// Checked first, so the last cell always shows delete whatever the page length.
			if (position == PAGE_CELL_COUNT - 1) {
				imageView.setImageResource(R.drawable.emotion_del);
			} else if (position < pageEmotions.length) {
				imageView.setImageResource(pageEmotions[position]);
			} else {
				// Blank cells clear their drawable, so a recycled view does not keep an old
				// emotion.
				imageView.setImageDrawable(null);
			}
			return imageView;
		}
	}
}

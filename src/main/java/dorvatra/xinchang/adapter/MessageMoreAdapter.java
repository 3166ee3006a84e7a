/*
 * Single-page pager of extra actions for the chat and comment pages. Each cell is an icon and a
 * name taken from parallel arrays. Each cell view carries a ViewHolder tag, which the page uses to
 * tell a click here from an emotion click. instantiateItem adds the grid to the container and
 * destroyItem removes it.
 */
package dorvatra.xinchang.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import dorvatra.xinchang.R;

/**
 * 
 * @description 聊天、评论页的“更多”面板：一页表格（图片等）。
 *              表格的条目点击交给页面（页面实现AdapterView.OnItemClickListener），
 *              表格中的View都设了tag，页面据此与表情区分
 */
public class MessageMoreAdapter extends PagerAdapter {
	private Context context;
	/* 各项的图标和名称，下标一一对应 */
	private int[] icons = new int[] { R.drawable.message_more_image };
	/**
	 * Must have the same length as icons. getCount uses icons.length while getView indexes both.
	 */
	private int[] names = new int[] { R.string.message_more_image };

	/**
	 * 构造方法
	 * 
	 * @param context
	 *            页面，实现了AdapterView.OnItemClickListener
	 */
	public MessageMoreAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return 1;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the grid itself as the page key, so identity comparison is
		// enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		GridView gridView = (GridView) View.inflate(context,
				R.layout.item_message_more_grid, null);
		gridView.setAdapter(new MoreGridAdapter());
		// Without a listener context, the grid's items cannot be clicked.
		if (context instanceof AdapterView.OnItemClickListener) {
			gridView.setOnItemClickListener((AdapterView.OnItemClickListener) context);
		}
		container.addView(gridView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		return gridView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the grid added in instantiateItem.
		container.removeView((View) object);
	}

	/**
	 * “更多”的表格
	 */
	private class MoreGridAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return icons.length;
		}

		@Override
		public Object getItem(int position) {
			// Returns the string resource ID, not the text.
			return names[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.item_message_more,
						null);
				viewHolder = new ViewHolder();
				viewHolder.iconImageView = (ImageView) convertView
						.findViewById(R.id.img_message_more);
				viewHolder.nameTextView = (TextView) convertView
						.findViewById(R.id.tv_message_more);
				// 页面凭tag判断点击的是“更多”中的一项
				convertView.setTag(viewHolder);
			} else {
				// Recycled views already carry the holder set when they were first inflated.
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.iconImageView.setImageResource(icons[position]);
			viewHolder.nameTextView.setText(names[position]);
			return convertView;
		}
	}

	private class ViewHolder {
		ImageView iconImageView;
		TextView nameTextView;
	}
}

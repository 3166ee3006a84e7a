/*
 * Binds a grid of at most four NewsImageModel cells, where the item at the list's last index is an
 * add-picture slot rather than a photo. getCount caps the number of requested positions at four.
 * getView sizes each cell once, when it is inflated, then picks per position between the add icon,
 * a default image for a missing URL, and a remote thumbnail.
 */
package dorvatra.xinchang.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.huahan.utils.adapter.SimpleBaseAdapter;
import com.huahan.utils.tools.DensityUtils;
import com.huahan.utils.tools.ScreenUtils;
import com.huahan.utils.view.RoundImageView;

import java.util.List;

import dorvatra.xinchang.R;
import dorvatra.xinchang.constant.ConstantParam;
import dorvatra.xinchang.model.NewsImageModel;

public class AddImgAdapter extends SimpleBaseAdapter<NewsImageModel> {

	/**
	 * Log tag, taken from the fully qualified class name.
	 */
	private static final String tag = AddImgAdapter.class.getName();

	public AddImgAdapter(Context context, List<NewsImageModel> list) {
		super(context, list);
	}

	/** 重写getCount()，最多显示4条数据 */

	@Override
	public int getCount() {
		int count = super.getCount();
		// A list of 6 yields 4, so positions 0–3 are bound and later items are not shown; a list
		// of 3 yields 3.
		if (count > 4) {
			return 4;
		}
		return count;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (null == convertView) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_img, null);
			viewHolder.imageView = (RoundImageView) convertView.findViewById(R.id.img_gridview);
			// Square side in pixels is a quarter of the screen width minus 60dp. For example, a
			// 1080 px screen at density 3 gives (1080 - 180) / 4 = 225 px.
			int width = (ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 60)) / 4;
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(width, width);
			viewHolder.imageView.setLayoutParams(params);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			// A recycled cell goes back to the add icon before this position's content is chosen.
			viewHolder.imageView.setImageResource(R.drawable.add_img);
		}
		Log.i(tag, "list image is  =" + position + "===" + String.valueOf(list.get(position)));
		// The last list index is the add slot. With 3 items, positions 0 and 1 show thumbnails and
		// position 2 shows the add icon.
		if (position == list.size() - 1) {
			if (list.size() == 5) {
				viewHolder.imageView.setVisibility(View.GONE);
			} else {
				Log.i(tag, "list size max=====" + position);
				viewHolder.imageView.setImageResource(R.drawable.add_img);
			}
		} else {

			NewsImageModel model = list.get(position);
			// TextUtils.isEmpty is true for both null and "", so either shows default_image.
			if (TextUtils.isEmpty(model.getThumb_img_url())) {
				viewHolder.imageView.setImageResource(R.drawable.default_image);
			} else {
				// Unlike the other adapters, this thumbnail path is appended to ConstantParam.IP
				// without decoding.
				imageUtils.loadImage(viewHolder.imageView,
						new StringBuilder(ConstantParam.IP).append(model.getThumb_img_url()).toString(), null);
			}
		}
		return convertView;

	}

	private class ViewHolder {
		RoundImageView imageView;
	}
	
	
}

/*
 * Binds CircleImageModel thumbnails into grid cells. Each cell's size is set once, at inflation,
 * from the screen width less 75dp. Non-empty thumbnail paths are URL-decoded, appended to
 * ConstantParam.IP and loaded; empty ones keep default_image. getList and setList expose and
 * replace the backing list the cells read from.
 */
package dorvatra.xinchang.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.huahan.utils.adapter.SimpleBaseAdapter;
import com.huahan.utils.tools.DensityUtils;
import com.huahan.utils.tools.ScreenUtils;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import dorvatra.xinchang.R;
import dorvatra.xinchang.constant.ConstantParam;
import dorvatra.xinchang.model.CircleImageModel;

public class CircleFriendGridAdapter extends SimpleBaseAdapter<CircleImageModel> {

	public CircleFriendGridAdapter(Context context, List<CircleImageModel> list) {
		super(context, list);
	}

	/**
	 * Returns the adapter's own list object, so changes made through it affect later binds.
	 */
	public List<CircleImageModel> getList() {
		return list;
	}

	/**
	 * Shared by all getView calls and incremented once per call. It is only logged and is never
	 * reset.
	 */
	private int count = 0;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.i("sample_user", "coutn===" + count++ + "====" + position);
		ViewHolder viewHolder;
		if (null == convertView) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_addcarimag, null);
			viewHolder.photoImageView = (ImageView) convertView.findViewById(R.id.iv_add_car_imag);
			int width = ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 75);
			// Cells are a third of the width wide and a quarter high. For example, 1080 px at
			// density 3 gives 855 px, so each cell is 285 px by 213 px after integer division.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width / 3, width / 4);
			viewHolder.photoImageView.setLayoutParams(lp);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Reset on every bind, so a recycled cell does not show the previous thumbnail.
		viewHolder.photoImageView.setImageResource(R.drawable.default_image);
		CircleImageModel model = list.get(position);
		// isEmpty covers both null and "", so the URLDecoder.decode call never sees null here.
		if (!TextUtils.isEmpty(model.getThumb_img())) {
			imageUtils.loadImage(viewHolder.photoImageView, new StringBuilder(ConstantParam.IP).append(URLDecoder.decode(model.getThumb_img())).toString(),
					null);
		}
		return convertView;
	}

	private class ViewHolder {
		ImageView photoImageView;
	}

	public void setList(ArrayList<CircleImageModel> photostr) {
		// Swaps only the reference and does not call notifyDataSetChanged. Visible cells refresh
		// only when the caller triggers that.
		list = photostr;
	}
}

/*
 * Supplies class icons with names for a category grid, each icon a centered square
 * three-twentieths of the screen wide. With type 1 the first cell shows one fixed selector
 * drawable and the last cell another, while every other cell, and every cell when type is not 1,
 * loads its image from the server address joined with the URL-decoded image path.
 */
package dorvatra.xinchang.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huahan.utils.adapter.SimpleBaseAdapter;
import com.huahan.utils.tools.ScreenUtils;
import com.huahan.utils.view.CircleImageView;

import java.net.URLDecoder;
import java.util.List;

import dorvatra.xinchang.R;
import dorvatra.xinchang.constant.ConstantParam;
import dorvatra.xinchang.model.NetookClassModel;

public class SaleMainGridAdapter extends SimpleBaseAdapter<NetookClassModel> {

	/**
	 * Of these selector drawables only indices 5 and 7 are read, for the fixed first and last
	 * cells.
	 */
	private int[] image = { R.drawable.selector_tv_all_type_food, R.drawable.selector_tv_all_type_hotel,
			R.drawable.selector_tv_all_type_film, R.drawable.selector_tv_all_type_ktv, R.drawable.selector_tv_all_type_travel,
			R.drawable.selector_tv_all_type_miaosha, R.drawable.selector_img_clothest_select, R.drawable.selector_img_class_select };
	// 1: first and last cells use fixed icons
	private int type = 1;

	public SaleMainGridAdapter(Context context, List<NetookClassModel> list, int flag) {
		super(context, list);
		// The flag replaces the default of 1 set by the field initializer.
		this.type = flag;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_sale_main_grid, null);
			holder.textView = (TextView) convertView.findViewById(R.id.tv_sale_main_class_name);
			holder.imageView = (CircleImageView) convertView.findViewById(R.id.iv_sale_main_class_image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			holder.imageView.setImageResource(R.drawable.default_image);
		}
		// Multiplied before the integer division: a 1080px screen gives 1080 * 3 / 20 = 162px.
		int width = ScreenUtils.getScreenWidth(context) * 3 / 20;
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(width, width);
		lParams.gravity = Gravity.CENTER_HORIZONTAL;
		holder.imageView.setLayoutParams(lParams);
		holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

		if (type == 1) {
			// Position 0 is tested first, so a one-item list shows the first fixed icon rather
			// than the last.
			if (position == 0) {
				holder.imageView.setImageResource(image[5]);
			} else if (position == list.size() - 1) {
				holder.imageView.setImageResource(image[7]);
			} else {
				imageUtils.loadImage(holder.imageView, ConstantParam.IP + URLDecoder.decode(list.get(position).getClassimg()), null);
			}
		} else {
			imageUtils.loadImage(holder.imageView, ConstantParam.IP + URLDecoder.decode(list.get(position).getClassimg()), null);
		}

		// The name is decoded and shown for every cell, fixed-icon ones included.
		holder.textView.setText(URLDecoder.decode(list.get(position).getClassname()));

		return convertView;
	}

	private class ViewHolder {
		CircleImageView imageView;
		TextView textView;
	}

}

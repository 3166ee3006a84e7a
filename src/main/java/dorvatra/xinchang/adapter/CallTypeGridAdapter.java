/*
 * Binds NetookClassModel items into grid cells that each hold a round image and a name. Both the
 * class image path and the class name pass through URLDecoder.decode. The image path is then
 * appended to ConstantParam.IP and loaded. On every bind the image is re-sized to a horizontally
 * centred square.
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
import com.huahan.utils.view.RoundImageView;

import java.net.URLDecoder;
import java.util.List;

import dorvatra.xinchang.R;
import dorvatra.xinchang.constant.ConstantParam;
import dorvatra.xinchang.model.NetookClassModel;

public class CallTypeGridAdapter extends SimpleBaseAdapter<NetookClassModel> {

	public CallTypeGridAdapter(Context context, List<NetookClassModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (null == convertView) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_service_main_grid, null);
			viewHolder.textView = (TextView) convertView.findViewById(R.id.tv_sale_main_class_name);
			viewHolder.imageView = (RoundImageView) convertView.findViewById(R.id.iv_sale_main_class_image);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			// A recycled cell shows default_image until the new image loads.
			viewHolder.imageView.setImageResource(R.drawable.default_image);
		}

		// The side is 3/20 of the screen width, so 1080 px gives 162 px. It is recomputed on every
		// bind, not only at inflation.
		final int width = (ScreenUtils.getScreenWidth(context) * 3) / 20;
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(width, width);
		lParams.gravity = Gravity.CENTER_HORIZONTAL;
		viewHolder.imageView.setLayoutParams(lParams);
		// CENTER_CROP fills the square and crops whatever overflows.
		viewHolder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

		// The one-argument URLDecoder.decode uses the platform default charset and turns '+' into
		// a space. A null argument throws NullPointerException, and a malformed %-escape throws
		// IllegalArgumentException.
		imageUtils.loadImage(viewHolder.imageView,
				new StringBuilder(ConstantParam.IP).append(URLDecoder.decode(list.get(position).getClassimg())).toString(), null);
		viewHolder.textView.setText(URLDecoder.decode(list.get(position).getClassname()));

		return convertView;

	}

	private class ViewHolder {
		RoundImageView imageView;
		TextView textView;
	}

}

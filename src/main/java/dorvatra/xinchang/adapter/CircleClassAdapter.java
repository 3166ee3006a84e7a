/*
 * Binds CircleClassModel items into cells that each hold a circular image and a decoded name. The
 * image is sized once, at inflation, to a square. When circleimg is present, its decoded path is
 * appended to ConstantParam.IP and loaded.
 */
package dorvatra.xinchang.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huahan.utils.adapter.SimpleBaseAdapter;
import com.huahan.utils.tools.DensityUtils;
import com.huahan.utils.tools.ScreenUtils;
import com.huahan.utils.view.CircleImageView;

import java.util.List;

import dorvatra.xinchang.R;
import dorvatra.xinchang.constant.ConstantParam;
import dorvatra.xinchang.model.CircleClassModel;
import dorvatra.xinchang.utils.DecodeUtils;

/**
 * @Description: 朋友圈分类
 */
public class CircleClassAdapter extends SimpleBaseAdapter<CircleClassModel> {

	public CircleClassAdapter(Context context, List<CircleClassModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (null == convertView) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_friends_circle_class, null);
			viewHolder.imageView = (CircleImageView) convertView.findViewById(R.id.civ_circle_class);
			// Width is the screen less 100dp, quartered for the square side. For example, 1080 px
			// at density 3 gives (1080 - 300) / 4 = 195 px.
			int width = ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 100);

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width / 4, width / 4);
			viewHolder.imageView.setLayoutParams(lp);
			viewHolder.nameTextView = (TextView) convertView.findViewById(R.id.tv_circle_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The placeholder is set on every bind, so recycled cells drop the old picture. It stays
		// when circleimg is null.
		viewHolder.imageView.setImageResource(R.drawable.default_image);
		CircleClassModel model = list.get(position);

		viewHolder.nameTextView.setText(DecodeUtils.decode(model.getCirclename()));

		// Only null is excluded. An empty string still reaches loadImage with just the
		// ConstantParam.IP prefix.
		if (null != model.getCircleimg()) {
			imageUtils.loadImage(viewHolder.imageView, new StringBuilder(ConstantParam.IP).append(DecodeUtils.decode(model.getCircleimg())).toString(),
					null);
		}

		return convertView;
	}

	private class ViewHolder {
		CircleImageView imageView;
		TextView nameTextView;
	}

}

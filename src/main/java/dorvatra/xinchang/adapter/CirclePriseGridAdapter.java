/*
 * Grid adapter of round avatars for users who liked a post. It reuses cells and resets each to the
 * default image. It loads the user's image from the server only when a path is present.
 */
package dorvatra.xinchang.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.huahan.utils.adapter.SimpleBaseAdapter;
import com.huahan.utils.view.RoundImageView;

import java.util.List;

import dorvatra.xinchang.R;
import dorvatra.xinchang.constant.ConstantParam;
import dorvatra.xinchang.model.CirclePriseModel;

/**
 * 动态详情中点赞用户的头像
 */
public class CirclePriseGridAdapter extends SimpleBaseAdapter<CirclePriseModel> {

	public CirclePriseGridAdapter(Context context, List<CirclePriseModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_round_friend_grid, null);
		}
		RoundImageView headImageView = (RoundImageView) convertView.findViewById(R.id.iv_friend_image);
		// Reset first, so a recycled cell never keeps the previous user's avatar while loading or
		// when the path is empty.
		headImageView.setImageResource(R.drawable.default_image);
		CirclePriseModel model = list.get(position);
		if (!TextUtils.isEmpty(model.getUser_img())) {
			// Image paths are relative and are prefixed with ConstantParam.IP.
			imageUtils.loadImage(headImageView, ConstantParam.IP + model.getUser_img(), null);
		}
		return convertView;
	}
}

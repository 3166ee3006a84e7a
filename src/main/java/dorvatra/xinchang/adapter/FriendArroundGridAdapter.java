/*
 * Fills a grid with round photos of nearby users. Each photo is sized to a third of the screen
 * width minus 20dp and captioned with distance text drawn by RoundImageView. Size and corner
 * radius are set once when a cell is inflated. The default image and caption are reset on every
 * call, and then the user's photo, if any, is requested from ConstantParam.IP plus the decoded
 * path.
 */
package dorvatra.xinchang.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huahan.utils.adapter.SimpleBaseAdapter;
import com.huahan.utils.tools.DensityUtils;
import com.huahan.utils.tools.ScreenUtils;
import com.huahan.utils.view.RoundImageView;

import java.util.List;

import dorvatra.xinchang.R;
import dorvatra.xinchang.constant.ConstantParam;
import dorvatra.xinchang.model.FriendsArroundModel;
import dorvatra.xinchang.utils.CommonUtils;
import dorvatra.xinchang.utils.DecodeUtils;

public class FriendArroundGridAdapter extends
		SimpleBaseAdapter<FriendsArroundModel> {
	private int count = 0;
	public FriendArroundGridAdapter(Context context,
			List<FriendsArroundModel> list) {
		super(context, list);
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.i("anan", "count+gird==" + count++  );
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context,
					R.layout.item_round_friend_grid, null);
			viewHolder.photoImageView = (RoundImageView) convertView
					.findViewById(R.id.iv_friend_image);
			viewHolder.photoImageView.setRectAdius(22);
			// Example: on a 1080-pixel-wide screen where 20dp is 60 pixels, width is 1020 and each
			// photo is 340 by 340 pixels after integer division.
			int width = ScreenUtils.getScreenWidth(context)
					- DensityUtils.dip2px(context, 20);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width / 3, width / 3);
			viewHolder.photoImageView.setLayoutParams(lp);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The image is reset before loading so a recycled cell does not keep the previous user's
		// photo when this user has none.
		viewHolder.photoImageView.setImageResource(R.drawable.default_image);
		FriendsArroundModel model = list.get(position);

		// The caption is the formatted distance followed by the in_distance string, drawn at size
		// 16.
		viewHolder.photoImageView.setText(CommonUtils.getFriendDistanceInfo(context, model.getDistince()) + context.getString(R.string.in_distance), 16);

		if (model.getUserimage() != null&&model.getUserimage().length() > 0) {
			imageUtils.loadImage(
                    viewHolder.photoImageView,
                    ConstantParam.IP
							+ DecodeUtils.decode(model.getUserimage()), null);
		}
		return convertView;
	}

	private class ViewHolder {
		RoundImageView photoImageView;
	}
}

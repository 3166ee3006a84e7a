/*
 * Lists nearby users, showing each one's decoded nickname with a sex icon beside it, a line
 * combining distance and shortened last-login time, a decoded signature and a round avatar. When a
 * user's shopid parses to a positive number, a shop label and its separator line are shown, and
 * tapping the label opens ShopInfoActivity with that id; otherwise both are hidden. The avatar,
 * icon, texts and shop visibility are set on each call, so recycled rows do not show values from
 * earlier positions.
 */
package dorvatra.xinchang.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huahan.utils.adapter.SimpleBaseAdapter;
import com.huahan.utils.tools.FormatUtils;
import com.huahan.utils.view.RoundImageView;

import java.util.List;

import dorvatra.xinchang.R;
import dorvatra.xinchang.ShopInfoActivity;
import dorvatra.xinchang.constant.ConstantParam;
import dorvatra.xinchang.model.FriendsArroundModel;
import dorvatra.xinchang.utils.CommonUtils;
import dorvatra.xinchang.utils.DecodeUtils;

/**
 * 附近朋友适配器
 *
 */
public class FriendArroundListAdapter extends
		SimpleBaseAdapter<FriendsArroundModel> {
	/**
	 * Incremented on every getView call and used only in the log message.
	 */
	private int count = 0;
	public FriendArroundListAdapter(Context context,
			List<FriendsArroundModel> list) {
		super(context, list);
	}

	@SuppressLint("DefaultLocale")
	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.i("anan", "count==" + count++ );
		ViewHolder viewHolder = null;

		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_round_friends,
					null);
			viewHolder.nameTextView = (TextView) convertView
					.findViewById(R.id.tv_car_list_brand);

			viewHolder.infoTextView = (TextView) convertView
					.findViewById(R.id.tv_car_list_info);

			viewHolder.sigtureTextView = (TextView) convertView
					.findViewById(R.id.tv_car_list_price);

			viewHolder.photoImageView = (RoundImageView) convertView
					.findViewById(R.id.iv_car_list);

			viewHolder.lineTextView = (TextView) convertView.findViewById(R.id.tv_round_friend_line);

			viewHolder.shopTextView = (TextView) convertView.findViewById(R.id.tv_round_friend_shop);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.photoImageView.setImageResource(R.drawable.default_image);
		FriendsArroundModel model = list.get(position);
		viewHolder.nameTextView.setText(DecodeUtils.decode(model.getNack_name()));

		// 显示男or女
		if (!TextUtils.isEmpty(model.getSex())&&!context.getString(R.string.women).equals(model.getSex())) {
			viewHolder.nameTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.friend_male, 0);
		}else{
			viewHolder.nameTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.friend_female, 0);
		}

		// The last-login time is decoded, parsed with the "yyyy-MM-dd HH:mm:ss" pattern, then
		// shortened by FormatUtils using the month_day string.
		String lastTime = FormatUtils.getShortTime(context, DecodeUtils.decode(model.getLastlogintime()), "yyyy-MM-dd HH:mm:ss", context.getString(R.string.month_day));
		viewHolder.nameTextView.setTextSize(16);
		// friends_info is a format string that takes the distance text and then the time. The
		// result is parsed as HTML, so markup in the resource shows as styling.
		String info = String.format(context.getString(R.string.friends_info), CommonUtils.getFriendDistanceInfo(context, model.getDistince()), lastTime);
		viewHolder.infoTextView.setTextSize(14);
		viewHolder.sigtureTextView.setTextSize(14);
		viewHolder.infoTextView.setText(Html.fromHtml(info));
		viewHolder.sigtureTextView.setText(DecodeUtils.decode(model.getSignature()));

		// The avatar is requested only when an image path exists; otherwise the default image set
		// above stays.
		if (model.getUserimage() != null&&model.getUserimage().length() > 0) {
			imageUtils.loadImage(
                    viewHolder.photoImageView,
                    ConstantParam.IP
							+ DecodeUtils.decode(model.getUserimage()), null);
		}
		// 判断是否有店铺
		final String shop_id = model.getShopid();

		// An empty shopid counts as 0, meaning no shop. A non-numeric value makes Integer.valueOf
		// throw NumberFormatException.
		int shop = 0;
		if (TextUtils.isEmpty(shop_id)) {
			shop = 0;
		}else {
			shop = Integer.valueOf(shop_id);
		}

		if (shop > 0) {
			viewHolder.shopTextView.setVisibility(View.VISIBLE);
			viewHolder.lineTextView.setVisibility(View.VISIBLE);
			// shop_id is final, so the listener captures this row's id. Each bind of a row with a
			// shop replaces the previous listener.
			viewHolder.shopTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, ShopInfoActivity.class);
					intent.putExtra("id", shop_id);
					context.startActivity(intent);
				}
			});
		}else {
			// The label and separator are hidden together, so a recycled row that showed a shop
			// does not show one for a user without a shop.
			viewHolder.shopTextView.setVisibility(View.GONE);
			viewHolder.lineTextView.setVisibility(View.GONE);
		}
		return convertView;
	}

	private class ViewHolder {
		TextView nameTextView;
		TextView infoTextView;
		TextView sigtureTextView;
		RoundImageView photoImageView;
		TextView lineTextView;
		TextView shopTextView;
	}

}

/*
 * Binds the list of followed users. Each row shows the decoded nickname with a gender icon, an
 * info line that joins the distance with a shortened last-login time, and the user's avatar. Row
 * views are inflated once into a ViewHolder kept as the row tag. The signature view is hidden at
 * creation and never filled. The avatar placeholder, the gender icon and the text sizes are set
 * again on every bind, so a recycled row does not keep the previous user's icon or picture.
 */
package dorvatra.xinchang.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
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
import dorvatra.xinchang.constant.ConstantParam;
import dorvatra.xinchang.model.GuanZhuModel;
import dorvatra.xinchang.utils.CommonUtils;
import dorvatra.xinchang.utils.DecodeUtils;

public class GuanZhuListAdapter extends SimpleBaseAdapter<GuanZhuModel> {

	public GuanZhuListAdapter(Context context, List<GuanZhuModel> list) {
		super(context, list);
	}
	/**
	 * Counts getView calls for the log line below; it is never reset.
	 */
	private int count = 0;

	@SuppressLint("DefaultLocale")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	
		
		Log.i("anan", "count=="+count++);
		ViewHolder viewHolder;
		// 1.判断时候有可复用的VIEW
		if (convertView == null) {
			viewHolder=new ViewHolder();
			convertView = View.inflate(context, R.layout.item_round_friends, null);
			
		
			viewHolder.nameTextView = (TextView) convertView
					.findViewById(R.id.tv_car_list_brand);

			viewHolder.infoTextView = (TextView) convertView
					.findViewById(R.id.tv_car_list_info);
			viewHolder.sigtureTextView=(TextView)convertView.findViewById(R.id.tv_car_list_price);
			viewHolder.photoImageView = (RoundImageView) convertView
					.findViewById(R.id.iv_car_list);
			// The signature view is hidden once at creation, and no later bind changes it.
			viewHolder.sigtureTextView.setVisibility(View.GONE);
			convertView.setTag(viewHolder);
		}else {
			viewHolder=(ViewHolder) convertView.getTag();			
		}
		// Every bind shows default_image first, so a user without an avatar does not keep a
		// recycled row's picture.
		viewHolder.photoImageView.setImageResource(R.drawable.default_image);// 对加载的图片进行预处理
		
		GuanZhuModel model = list.get(position);
		viewHolder.nameTextView.setText(DecodeUtils.decode(model.getNickname()));
		if (!TextUtils.isEmpty(model.getSex())) {
			// The sex value is compared with the localized women string. A match gets the female
			// icon, and any other non-empty value gets the male icon.
			if (context.getString(R.string.women).equals(model.getSex())) {
				viewHolder.nameTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.friend_female, 0);
			}else {
				viewHolder.nameTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.friend_male, 0);
			}
		}else {
			// A null or empty sex value also shows the female icon.
			viewHolder.nameTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.friend_female, 0);
		}
		
		// The last-login time is decoded and passed to FormatUtils.getShortTime together with its
		// stored pattern yyyy-MM-dd HH:mm:ss and the month_day resource.
		String time =FormatUtils.getShortTime(context, DecodeUtils.decode(model.getLast_login_time()),
						"yyyy-MM-dd HH:mm:ss",
						context.getString(R.string.month_day));
						
		// TextView.setTextSize(float) uses sp units, so these sizes are 16sp and 14sp, applied
		// again on every bind.
		viewHolder.nameTextView.setTextSize(16.0f);
		// friends_info receives the distance text from CommonUtils.getDistanceInfo and the
		// formatted time, and the result is rendered with Html.fromHtml.
		String info = String.format(context.getString(R.string.friends_info), CommonUtils.getDistanceInfo(context, model.getDistance()),time);
		viewHolder.infoTextView.setTextSize(14.0f);
		viewHolder.sigtureTextView.setTextSize(14.0f);
		viewHolder.infoTextView.setText(Html.fromHtml(info));
		
		// The avatar is loaded only when userimg is non-null and non-empty; its path is decoded
		// and prefixed with ConstantParam.IP.
		if (model.getUserimg() != null && model.getUserimg().length() > 0) {
			imageUtils.loadImage(viewHolder.photoImageView , ConstantParam.IP + DecodeUtils.decode(model.getUserimg()),
					null);
		}
		return convertView;
	}
	
	/**
	 * 加载页面数据的容器类
	 *
	 */
	private class ViewHolder {
		RoundImageView photoImageView;
		TextView nameTextView;
		TextView infoTextView;
		TextView sigtureTextView;
	
	}
}

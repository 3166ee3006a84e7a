/*
 * Shows conversation rows, each with a user name, chat time, last-message preview, avatar and
 * unread badge. The preview depends on message type: type 0 is text with emotion replacement, type
 * 1 an image label, and any other type a voice label. User ID "0" uses the app logo as avatar
 * instead of a downloaded photo. Rows are recycled through a ViewHolder, and the avatar is reset
 * to a default on reuse.
 */
package dorvatra.xinchang.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huahan.utils.adapter.SimpleBaseAdapter;
import com.huahan.utils.tools.ViewHelper;
import com.huahan.utils.view.RoundImageView;

import java.util.List;

import dorvatra.xinchang.R;
import dorvatra.xinchang.constant.Config;
import dorvatra.xinchang.constant.ConstantParam;
import dorvatra.xinchang.imp.MessageListInfo;
import dorvatra.xinchang.utils.DateUtils;
import dorvatra.xinchang.utils.DecodeUtils;
import dorvatra.xinchang.utils.EmotionUtils;

public class MessageHisAdapter extends SimpleBaseAdapter<MessageListInfo> {
	/**
	 * 初始化
	 * 
	 * @param context
	 *            上下文
	 * @param list
	 *            数据
	 */
	public MessageHisAdapter(Context context, List<MessageListInfo> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_message_his, null);
			holder.nameTextView = ViewHelper.getView(convertView, R.id.tv_user_name);
			holder.timeTextView = ViewHelper.getView(convertView, R.id.tv_msg_time);
			holder.contentTextView = ViewHelper.getView(convertView, R.id.tv_msg_content);
			holder.dotTextView = ViewHelper.getView(convertView, R.id.tv_unread);
			holder.headImageView = ViewHelper.getView(convertView, R.id.img_user_head);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			// Without this reset, a reused row could show the previous user's avatar while the new
			// one loads.
			holder.headImageView.setImageResource(R.drawable.default_small);
		}
		MessageListInfo model = list.get(position);
		holder.nameTextView.setText(model.getUserName());
		holder.timeTextView.setText(DateUtils.getChatDate(context, model.getMsgTime()));
		// Appending "" turns the type into a string, so the comparison works whether getMsgType
		// returns a number or a string.
		if ("0".equals(model.getMsgType() + "")) {
			EmotionUtils.replaceEmotion(holder.contentTextView, model.getContent(), true);
		} else if ("1".equals(model.getMsgType() + "")) {
			holder.contentTextView.setText(context.getString(R.string.msg_image));
		} else {
			holder.contentTextView.setText(context.getString(R.string.msg_voice));
		}
		Log.i("chen", "user image is=-==" + ConstantParam.IP + model.getUserPhoto());
		// ID "0" never triggers a network load; Config.getLogoID supplies a local resource.
		if (model.getUserID().equals("0")) {
			holder.headImageView.setImageResource(Config.getLogoID());
		} else {
			// The photo path is decoded before the server base is added.
			imageUtils.loadImage(holder.headImageView, ConstantParam.IP + DecodeUtils.decode(model.getUserPhoto()), null);
		}
		Log.i("chen", "unread count is==" + model.getUnreadCount());
		// The badge is hidden when the count is zero or negative, so a reused row never keeps an
		// old count.
		if (model.getUnreadCount() > 0) {
			holder.dotTextView.setVisibility(View.VISIBLE);
			// Appending "" turns the int into text; passing it alone would pick the setText
			// overload that expects a string resource ID.
			holder.dotTextView.setText(model.getUnreadCount() + "");
		} else {
			holder.dotTextView.setVisibility(View.GONE);
		}
		return convertView;
	}

	private class ViewHolder {
		TextView nameTextView, timeTextView, contentTextView, dotTextView;
		RoundImageView headImageView;
	}

}

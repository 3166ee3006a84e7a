/*
 * Shows another user's profile as two tabs, circle posts and info, each a child activity given the
 * friend's id, with a bottom bar for following and chatting. The starting intent may carry id,
 * name, head and isattention. A background profile fetch fills in any missing values and writes
 * them back into the intent, so the chat button can pass them on. One handler serves two replies:
 * what 1 carries the profile model, and anything else carries the follow request's response code
 * in arg1.
 */
package dorvatra.xinchang;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.huahan.utils.tools.ModelUtils;
import com.huahan.utils.tools.TipUtils;

import dorvatra.xinchang.data.FriendsDataManage;
import dorvatra.xinchang.data.JsonParse;
import dorvatra.xinchang.data.UserCenterDataManage;
import dorvatra.xinchang.im.ChatActivity;
import dorvatra.xinchang.im.FriendInfoActivity;
import dorvatra.xinchang.model.FriendInfoModel;
import dorvatra.xinchang.utils.DecodeUtils;
import dorvatra.xinchang.utils.UserInfoUtils;

/**
 * 别人的圈子：动态和资料两个Tab，底部关注
 */
@SuppressLint("HandlerLeak")
public class FriendInfoTabActivity extends CircleTabActivity implements View.OnClickListener {
	/**
	 * The friend's id from the "id" extra; it goes to both tabs, the profile request, the follow
	 * request and the chat screen.
	 */
	private String friendIDStr;
	private TextView attentionTextView;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only the profile thread sends what 1; the follow thread's message keeps the default
			// what of 0 from obtainMessage.
			if (msg.what == 1) {
				// 调用方没带的昵称、头像和关注状态从用户资料补上
				FriendInfoModel model = (FriendInfoModel) msg.obj;
				if (model != null && !model.isEmpty()) {
					// Values are stored back into the intent so that onClick can later hand name
					// and head to ChatActivity.
					if (getIntent().getStringExtra("name") == null) {
						titleTextView.setText(DecodeUtils.decode(model.getNick_name()));
						getIntent().putExtra("name", DecodeUtils.decode(model.getNick_name()));
					}
					if (getIntent().getStringExtra("head") == null) {
						getIntent().putExtra("head", model.getUser_image());
					}
					// The server's follow state is used only when the caller gave none; "1" marks
					// the user as already followed.
					if (getIntent().getStringExtra("isattention") == null && "1".equals(model.getIs_attention())) {
						attentionTextView.setText(R.string.attention_have);
					}
				}
				return;
			}
			TipUtils.dismissProgressDialog();
			// Code 100 switches the label to followed; 104 and -1 each show their own toast; any
			// other code shows the failure toast.
			switch (msg.arg1) {
			case 100:
				TipUtils.showToast(FriendInfoTabActivity.this, R.string.attention_success);
				attentionTextView.setText(R.string.attention_have);
				break;
			case 104:
				TipUtils.showToast(FriendInfoTabActivity.this, R.string.attention_re);
				break;
			case -1:
				TipUtils.showToast(FriendInfoTabActivity.this, R.string.net_error);
				break;
			default:
				TipUtils.showToast(FriendInfoTabActivity.this, R.string.attention_fail);
				break;
			}
		}
	};

	@Override
	protected void initTabs() {
		friendIDStr = getIntent().getStringExtra("id");
		// The title may be null here until the profile reply supplies a nickname.
		titleTextView.setText(getIntent().getStringExtra("name"));
		findViewById(R.id.ll_friend_bottom).setVisibility(View.VISIBLE);
		attentionTextView = (TextView) findViewById(R.id.tv_friend_attention);
		if ("1".equals(getIntent().getStringExtra("isattention"))) {
			attentionTextView.setText(R.string.attention_have);
		}
		attentionTextView.setOnClickListener(this);
		findViewById(R.id.tv_friend_chat).setOnClickListener(this);
		tabHost.addTab(tabHost.newTabSpec("circle").setIndicator("circle")
				.setContent(new Intent(this, CircleFriendAcitivity.class).putExtra("id", friendIDStr)));
		tabHost.addTab(tabHost.newTabSpec("info").setIndicator("info")
				.setContent(new Intent(this, FriendInfoActivity.class).putExtra("id", friendIDStr)));
		new Thread(new Runnable() {

			@Override
			public void run() {
				String userID = UserInfoUtils.getUserParam(FriendInfoTabActivity.this, "user_id");
				// A viewer who is not logged in is sent as "0", so the profile still loads.
				String result = UserCenterDataManage.getUserModel(TextUtils.isEmpty(userID) ? "0" : userID, friendIDStr);
				handler.sendMessage(handler.obtainMessage(1, ModelUtils.getModel("code", "result", FriendInfoModel.class, result)));
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		// Both buttons need a login; without one the user is sent to LoginActivity and nothing
		// else happens.
		if (!UserInfoUtils.isLogin(this)) {
			TipUtils.showToast(this, R.string.unlogin_yet);
			startActivity(new Intent(this, LoginActivity.class));
			return;
		}
		if (v.getId() == R.id.tv_friend_chat) {
			startActivity(new Intent(this, ChatActivity.class).putExtra("id", friendIDStr)
					.putExtra("name", getIntent().getStringExtra("name")).putExtra("head", getIntent().getStringExtra("head")));
			return;
		}
		// Any click other than chat is the follow button.
		TipUtils.showProgressDialog(this, R.string.uploading);
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = FriendsDataManage.addUserAttention(
						UserInfoUtils.getUserParam(FriendInfoTabActivity.this, "user_id"), friendIDStr);
				Message msg = handler.obtainMessage();
				msg.arg1 = JsonParse.getResponceCode(result);
				handler.sendMessage(msg);
			}
		}).start();
	}
}

/*
 * Loads another user's profile, as seen by the current user, and shows its text fields. initValues
 * reads the target id and starts a background fetch. The handler then reports failure, no data, or
 * success through the base class's first-load callbacks before it fills the views. onLoad repeats
 * the fetch when the base class asks to reload.
 */
package dorvatra.xinchang.im;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.huahan.utils.tools.ModelUtils;

import dorvatra.xinchang.MainBaseActivity;
import dorvatra.xinchang.R;
import dorvatra.xinchang.data.UserCenterDataManage;
import dorvatra.xinchang.model.FriendInfoModel;
import dorvatra.xinchang.utils.DecodeUtils;
import dorvatra.xinchang.utils.UserInfoUtils;

/**
 * 好友资料界面
 * 
 */
public class FriendInfoActivity extends MainBaseActivity {

	private String userIDstr = "";
	private FriendInfoModel model;
	private TextView nameTextView,sexTextView,signatureTextView
					,birthdayTextView,intrestTextView,purposeTextView;
	private String id_str = "";

	@Override
	protected void initValues() {
		id_str = getIntent().getStringExtra("id");
		// A guest viewer is sent to the server as user "0".
		userIDstr = UserInfoUtils.getUserParam(context, "user_id");
		if(TextUtils.isEmpty(userIDstr)){
			userIDstr="0";
		}
		getUserInfo();
		
	}

	@Override
	protected void initView() {
		// The base top bar is cleared and the profile layout is placed in the base container.
		topBaseLayout.removeAllViews();
		View view = View.inflate(context, R.layout.activity_friend_info, null);
		intrestTextView=(TextView) view.findViewById(R.id.tv_intrest);
		purposeTextView=(TextView) view.findViewById(R.id.tv_purpose);
		nameTextView=(TextView) view.findViewById(R.id.tv_nick_name);
		sexTextView=(TextView) view.findViewById(R.id.tv_sex);
		signatureTextView=(TextView) view.findViewById(R.id.tv_signature);
		birthdayTextView=(TextView) view.findViewById(R.id.tv_birthday);
		containerBaseLayout.addView(view);
	}


	private void getUserInfo() {
		new Thread(new Runnable() {

			public void run() {
				String result = UserCenterDataManage.getUserModel(userIDstr, id_str);
				Log.i("chenyuan", "获取的用户的信息是===="+result);
				model = ModelUtils.getModel("code", "result",
						FriendInfoModel.class, result);
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// A null model means the fetch or parse failed. An empty model means no profile
				// came back.
				if (model == null) {
					onFirstLoadDataFailed();
					return;
				}else if(model.isEmpty()){
					onFirstLoadNoData();
					return;
				}
				onFirstLoadSuccess();
				setData();
				break;
			default:
				break;
			}
		}
	};

	private void setData() {
		intrestTextView.setText(DecodeUtils.decode(model.getInterest()));
		purposeTextView.setText(DecodeUtils.decode(model.getGoal_title()));
		nameTextView.setText(DecodeUtils.decode(model.getNick_name()));
		// The sex code "0" shows as women and "1" as men. Any other value is shown decoded as it
		// is.
		if(model.getSex().equals("0")){
			sexTextView.setText(R.string.women);
		}else if(model.getSex().equals("1")){
			sexTextView.setText(R.string.men);
		}else{
			sexTextView.setText(DecodeUtils.decode(model.getSex()));
		}
		
		signatureTextView.setText(DecodeUtils.decode(model.getSignature()));
		birthdayTextView.setText(DecodeUtils.decode(model.getBirth_day()));
	}

	@Override
	protected void initListeners() {
		
	}

	@Override
	protected void onLoad() {
		super.onLoad();
		// A reload repeats the same fetch, and its result comes back through the handler in the
		// same way.
		getUserInfo();
	}

}

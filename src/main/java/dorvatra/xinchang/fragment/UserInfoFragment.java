/*
 * Shows the personal-centre screen: the head image, nickname and points of the logged-in user,
 * plus one row per entry in ENTRIES. onResume refreshes login-dependent views from the stored user
 * parameters each time the screen returns. It then starts a worker thread to fetch current points,
 * and the result reaches the Handler, which saves and shows it. Clicking a row opens its activity,
 * or sends a logged-out user to LoginActivity when that entry needs login.
 */
package dorvatra.xinchang.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huahan.utils.tools.ImageUtils;
import com.huahan.utils.tools.TipUtils;

import dorvatra.xinchang.CircleTabActivity;
import dorvatra.xinchang.GuanZhuListActivity;
import dorvatra.xinchang.JobGetCollectResumeListActivity;
import dorvatra.xinchang.JobResumeEditActivity;
import dorvatra.xinchang.LoginActivity;
import dorvatra.xinchang.PersonalHouseListActivity;
import dorvatra.xinchang.PersonalJobListActivity;
import dorvatra.xinchang.PersonalOldCarListActivity;
import dorvatra.xinchang.PersonalOldGoodsListActivity;
import dorvatra.xinchang.PersonalShopHaveActivity;
import dorvatra.xinchang.PersonalSaleTicketActivity;
import dorvatra.xinchang.PersonalSaleTypeActivity;
import dorvatra.xinchang.MycollectActivity;
import dorvatra.xinchang.PersonalInfoListActivity;
import dorvatra.xinchang.R;
import dorvatra.xinchang.SettingActivity;
import dorvatra.xinchang.UserManListActivity;
import dorvatra.xinchang.UserSpecailListActivity;
import dorvatra.xinchang.im.MessageHisActivity;
import dorvatra.xinchang.constant.ConstantParam;
import dorvatra.xinchang.data.JsonParse;
import dorvatra.xinchang.data.UserCenterDataManage;
import dorvatra.xinchang.manager.MessageManager;
import dorvatra.xinchang.utils.DecodeUtils;
import dorvatra.xinchang.utils.UserInfoUtils;

/**
 * 个人中心：登录用户的头像、昵称、积分，以及各个入口
 */
public class UserInfoFragment extends Fragment implements View.OnClickListener {
	/** 入口：名称、页面、是否要登录 */
	private static final Object[][] ENTRIES = {
			{ R.string.user_entry_my_house, PersonalHouseListActivity.class, true },
			{ R.string.user_entry_my_goods, PersonalOldGoodsListActivity.class, true },
			{ R.string.user_entry_my_car, PersonalOldCarListActivity.class, true },
			{ R.string.user_entry_resume, JobResumeEditActivity.class, true },
			{ R.string.user_entry_job, PersonalJobListActivity.class, true },
			{ R.string.user_entry_collect_resume, JobGetCollectResumeListActivity.class, true },
			{ R.string.user_entry_my_shop, PersonalShopHaveActivity.class, true },
			{ R.string.user_entry_dynamic, CircleTabActivity.class, true },
			{ R.string.user_entry_attention, GuanZhuListActivity.class, true },
			{ R.string.user_entry_collect, MycollectActivity.class, true },
			{ R.string.user_entry_country_man, UserManListActivity.class, true },
			{ R.string.user_entry_country_special, UserSpecailListActivity.class, true },
			{ R.string.user_entry_letter, MessageHisActivity.class, true },
			{ R.string.user_entry_sale, PersonalSaleTypeActivity.class, true },
			{ R.string.user_entry_ticket, PersonalSaleTicketActivity.class, true },
			{ R.string.user_entry_msg, PersonalInfoListActivity.class, false },
			{ R.string.user_entry_setting, SettingActivity.class, false },
	};
	private ImageView headImageView;
	private TextView nameTextView, integralTextView, loginTextView, msgTextView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_user_info, container, false);
		headImageView = (ImageView) view.findViewById(R.id.img_user_head);
		nameTextView = (TextView) view.findViewById(R.id.tv_user_name);
		integralTextView = (TextView) view.findViewById(R.id.tv_user_integral);
		loginTextView = (TextView) view.findViewById(R.id.tv_user_login);
		loginTextView.setOnClickListener(this);
		LinearLayout entriesLayout = (LinearLayout) view.findViewById(R.id.ll_user_entries);
		// Each ENTRIES row holds the label resource, the target activity and whether it needs
		// login; the row index is stored as the view tag so onClick can find the row again. The
		// message row is found by its activity class so onResume can add the unread dot, and
		// removing PersonalInfoListActivity from ENTRIES would leave msgTextView null.
		for (int i = 0; i < ENTRIES.length; i++) {
			TextView entry = (TextView) inflater.inflate(R.layout.item_user_entry, entriesLayout, false);
			entry.setText((Integer) ENTRIES[i][0]);
			entry.setTag(i);
			entry.setOnClickListener(this);
			entriesLayout.addView(entry);
			if (ENTRIES[i][1] == PersonalInfoListActivity.class) {
				msgTextView = entry;
			}
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Everything is refreshed here rather than in onCreateView because the user may log in or
		// out on another screen and then come back.
		boolean login = UserInfoUtils.isLogin(getActivity());
		loginTextView.setVisibility(login ? View.GONE : View.VISIBLE);
		nameTextView.setVisibility(login ? View.VISIBLE : View.GONE);
		integralTextView.setVisibility(login ? View.VISIBLE : View.GONE);
		if (login) {
			nameTextView.setText(UserInfoUtils.getUserParam(getActivity(), "user_nick_name"));
			// The stored points are shown at once, and the server value replaces them when the
			// background request returns.
			integralTextView.setText(getString(R.string.user_integral_show,
					UserInfoUtils.getUserParam(getActivity(), "user_integral")));
			getUserIntegral(UserInfoUtils.getUserParam(getActivity(), "user_id"));
			// The stored image path is decoded and appended to ConstantParam.IP to form the image
			// location.
			ImageUtils.getInstance().loadImage(headImageView,
					ConstantParam.IP + DecodeUtils.decode(UserInfoUtils.getUserParam(getActivity(), "user_image")), null);
		} else {
			headImageView.setImageResource(R.drawable.default_image);
		}
		// The unread count is looked up with the stored user_id even when logged out. The dot sits
		// at the right of the message row and is cleared when the count is 0.
		int count = MessageManager.getInstance(getActivity()).getNoReadSystemMessageCount(
				UserInfoUtils.getUserParam(getActivity(), "user_id"));
		msgTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, count > 0 ? R.drawable.msg_point : 0, 0);
	}

	/**
	 * 从服务器获取用户的积分，保存后显示
	 */
	private void getUserIntegral(final String userID) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// This runs on a worker thread. A null parse result sends no message, so the saved
				// value stays on screen.
				String integral = JsonParse.getUserInteger(UserCenterDataManage.getUserIntegral(userID));
				if (integral != null) {
					handler.sendMessage(handler.obtainMessage(0, integral));
				}
			}
		}).start();
	}

	/**
	 * A Handler made without a Looper binds to the thread that creates the fragment, so the points
	 * text is set there rather than on the worker thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The reply can arrive after the fragment is detached; isAdded guards getActivity and
			// getString, which need an attached fragment.
			if (isAdded()) {
				UserInfoUtils.saveUserParam(getActivity(), "user_integral", (String) msg.obj);
				integralTextView.setText(getString(R.string.user_integral_show, msg.obj));
			}
		}
	};

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_user_login) {
			startActivity(new Intent(getActivity(), LoginActivity.class));
			return;
		}
		Object[] entry = ENTRIES[(Integer) v.getTag()];
		// Rows flagged true send a logged-out user to login with a toast instead of opening the
		// page. Only the message and settings rows open without login.
		if ((Boolean) entry[2] && !UserInfoUtils.isLogin(getActivity())) {
			TipUtils.showToast(getActivity(), R.string.unlogin_yet);
			startActivity(new Intent(getActivity(), LoginActivity.class));
			return;
		}
		startActivity(new Intent(getActivity(), (Class<?>) entry[1]));
	}
}

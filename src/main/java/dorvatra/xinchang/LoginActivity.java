/*
 * Logs in with a phone number and password, and starts the forgot-password flow by requesting a
 * verification code for the entered number. Each request runs on its own thread and posts the
 * server response code as arg1, with what set to LOGIN or VERIFICATION. On a login success, the
 * user info is stored and any saved push token is uploaded before the page closes. On a code
 * success, the number and the returned code go to SetNewPswActivity. The fields tel and
 * verificationCode are written before or during the request and are read by the handler
 * afterwards.
 */
package dorvatra.xinchang;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.huahan.utils.tools.FormatUtils;
import com.huahan.utils.tools.ModelUtils;
import com.huahan.utils.tools.TipUtils;
import com.huahan.utils.ui.BaseActivity;

import dorvatra.xinchang.data.JsonParse;
import dorvatra.xinchang.data.SystemDataManage;
import dorvatra.xinchang.data.UserCenterDataManage;
import dorvatra.xinchang.model.UserDetailModel;
import dorvatra.xinchang.utils.UserInfoUtils;

/**
 * 登录界面：手机号和密码登录，忘记密码时获取验证码后设置新密码
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private EditText telEditText, pwdEditText;
	private TextView loginTextView, forgetTextView;
	/**
	 * tel is trimmed and reset on every click, so the handler always uses the number from the
	 * latest request.
	 */
	private String tel;
	/**
	 * verificationCode is written by the worker thread before it sends the message, and is read in
	 * the handler only for code 100.
	 */
	private String verificationCode;
	private static final int LOGIN = 0;// 登录
	private static final int VERIFICATION = 1;// 获取验证码

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dismissProgressDialog();
			switch (msg.what) {
			case LOGIN:
				// 100 closes the page. 101 and 102 show password and no-user messages, and any
				// other code is treated as a network error.
				switch (msg.arg1) {
				case 100:
					TipUtils.showToast(context, R.string.login_su);
					finish();
					break;
				case 101:
					TipUtils.showToast(context, R.string.login_pwd_error);
					break;
				case 102:
					TipUtils.showToast(context, R.string.login_no_user);
					break;
				default:
					TipUtils.showToast(context, R.string.net_error);
					break;
				}
				break;
			case VERIFICATION:
				switch (msg.arg1) {
				case 100:
					// The new-password page gets the phone number and the code returned by the
					// server.
					Intent intent = new Intent(context, SetNewPswActivity.class);
					intent.putExtra("tel", tel);
					intent.putExtra("code", verificationCode);
					startActivity(intent);
					break;
				case 101:
					TipUtils.showToast(context, R.string.send_fail);
					break;
				case 102:
					TipUtils.showToast(context, R.string.login_no_user);
					break;
				default:
					TipUtils.showToast(context, R.string.net_error);
					break;
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void initView() {
		View view = View.inflate(context, R.layout.activity_login, null);
		telEditText = getView(view, R.id.et_login_tel);
		pwdEditText = getView(view, R.id.et_login_pwd);
		loginTextView = getView(view, R.id.tv_login);
		forgetTextView = getView(view, R.id.tv_login_forget);
		addViewToContainer(view);
		containerBaseLayout.setVisibility(View.VISIBLE);
	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.login);
	}

	@Override
	protected void initListeners() {
		loginTextView.setOnClickListener(this);
		forgetTextView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the phone number is trimmed. The password is sent as typed.
		tel = telEditText.getText().toString().trim();
		switch (v.getId()) {
		case R.id.tv_login:
			String pwd = pwdEditText.getText().toString();
			if (TextUtils.isEmpty(tel)) {
				TipUtils.showToast(context, R.string.login_tel_empty);
			} else if (TextUtils.isEmpty(pwd)) {
				TipUtils.showToast(context, R.string.login_pwd_empty);
			} else {
				login(pwd);
			}
			break;
		case R.id.tv_login_forget:
			// The forgot flow needs a valid phone format, while login only needs the fields to be
			// non-empty.
			if (!FormatUtils.isPhone(tel)) {
				TipUtils.showToast(context, R.string.phone_invalid);
			} else {
				getVerificationCode();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 登录，成功后保存用户信息并上传推送的token
	 */
	private void login(final String pwd) {
		showProgressDialog(R.string.login_ing);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = UserCenterDataManage.login(tel, pwd);
				int code = JsonParse.getResponceCode(result);
				if (code == 100) {
					// The user info is saved before the message is sent, so it is stored by the
					// time the handler closes the page.
					UserDetailModel model = ModelUtils.getModel("code", "result", UserDetailModel.class, result);
					UserInfoUtils.saveUserInfo(context, model);
					String token = UserInfoUtils.getUserParam(context, "user_getui_token");
					// The token is uploaded only when one was stored earlier, and it is tied to
					// the id of the user who just logged in.
					if (!TextUtils.isEmpty(token)) {
						SystemDataManage.uploadToken(token, model.getUser_id());
					}
				}
				// obtainMessage(what, arg1, arg2) carries the response code as arg1.
				handler.sendMessage(handler.obtainMessage(LOGIN, code, 0));
			}
		}).start();
	}

	/**
	 * 忘记密码：获取验证码
	 */
	private void getVerificationCode() {
		showProgressDialog(R.string.get_check_code);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = UserCenterDataManage.getVerificationCode(tel);
				int code = JsonParse.getResponceCode(result);
				// The "result" field is read as a number and kept as a string. It is set whatever
				// the code is, but it is only used when the code is 100.
				verificationCode = String.valueOf(JsonParse.getResponceCode(result, "result"));
				handler.sendMessage(handler.obtainMessage(VERIFICATION, code, 0));
			}
		}).start();
	}
}

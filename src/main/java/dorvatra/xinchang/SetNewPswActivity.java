/*
 * Lets a user set a new password for the phone number passed in, after a verification code has
 * already been sent. initValues reads "tel" and "code" from the intent, shows the code-sent dialog
 * and starts a 60-second countdown. Worker threads either request a fresh code or submit the new
 * password. Each stores the server's result in the shared field code and posts a message whose
 * what value chooses the handler branch that reads it. The countdown posts SHOW every second and
 * TIME_OUT at zero, which makes the resend text clickable again. Submitting requires the typed
 * code to equal verificationCode and the two password fields to match.
 */
package dorvatra.xinchang;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huahan.utils.tools.DensityUtils;
import com.huahan.utils.tools.ScreenUtils;
import com.huahan.utils.tools.TipUtils;
import com.huahan.utils.tools.ViewHelper;
import com.huahan.utils.ui.BaseActivity;

import java.util.Timer;
import java.util.TimerTask;

import dorvatra.xinchang.data.JsonParse;
import dorvatra.xinchang.data.UserCenterDataManage;

/**
 * 设置新密码界面
 *
 */
public class SetNewPswActivity extends BaseActivity implements View.OnClickListener {
	private EditText codeEditText, pwdEditText, sureEditText;
	private ImageView pwdImageView, sureImageView;
	private TextView sureTextView, codeTextView;
	private String tel = "";// 手机号
	/**
	 * Set by a worker thread just before it posts VERIFICATION or FIND, then read by the handler.
	 * -1 shows the network-error toast; 100 means success in both branches.
	 */
	private int code = 0;
	/**
	 * Counts down from 60 to 0, one step per second, in the TimerTask.
	 */
	private int remainTime = 0;// 倒计时时间
	private Timer timer;// 倒计时
	private static final int TIME_OUT = 3;// 倒计时完成
	private String verificationCode = "";// 验证码
	private String newLoginPwd = "";// 新密码
	private final int VERIFICATION = 0;// 获取验证码
	private final int FIND = 2;// 找回密码
	private final int SHOW = 1;// 倒计时显示

	/** 处理验证码、倒计时和找回密码结果的Handler */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Runs for every message, including the once-per-second SHOW ticks, not only for
			// replies to requests.
			dismissProgressDialog();
			switch (msg.what) {
			case VERIFICATION:
				switch (code) {
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;

				case 100:
					// On success the tip dialog is shown without finishing, and the countdown
					// restarts. With 102 the dialog is shown with isFinish true, so confirming it
					// closes this screen.
					showCodeTipDialog(false);
					showtime();
					break;
				case 101:
					TipUtils.showToast(context, R.string.send_fail);
					break;
				case 102:
					showCodeTipDialog(true);
					break;
				default:
					break;
				}
				break;
			case FIND:
				switch (code) {
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;

				case 100:
					TipUtils.showToast(context, R.string.find_success);
					Intent intent = new Intent();
					intent.setClass(context, LoginActivity.class);
					// CLEAR_TOP reuses a LoginActivity already in the task and removes the screens
					// above it. finish() also removes this one.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
					break;
				case 101:
					TipUtils.showToast(context, R.string.find_fail);
					break;
				case 102:
					TipUtils.showToast(context, R.string.par_empty);
					break;
				case 103:
					TipUtils.showToast(context, R.string.unknown_error);
					break;
				case 104:
					TipUtils.showToast(context, R.string.tel_error);
					break;
				default:
					break;
				}
				break;
			case SHOW:
				// Worked example: with remainTime 59 the text becomes "59" followed by the
				// remain_yime string; at 0 it shows send_again instead.
				String show = context.getString(R.string.remain_yime);
				if (remainTime == 0) {
					codeTextView.setText(R.string.send_again);
				} else {
					show = remainTime + show;
					codeTextView.setText(show);
				}
				break;
			case TIME_OUT:
				// Puts back the click listener that the tv_code case removed, so a new code can
				// only be requested after the countdown ends.
				codeTextView.setText(R.string.resend_check_code);
				codeTextView.setOnClickListener(SetNewPswActivity.this);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void initView() {
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				getResources().getDimensionPixelSize(R.dimen.height_base_top)));
		View view = View.inflate(context, R.layout.activity_set_new_psw, null);
		codeEditText = (EditText) view.findViewById(R.id.et_user_code);
		pwdEditText = (EditText) view.findViewById(R.id.et_user_pwd);
		sureEditText = (EditText) view.findViewById(R.id.et_user_sure_pwd);
		pwdImageView = (ImageView) view.findViewById(R.id.img_pwd);
		sureImageView = (ImageView) view.findViewById(R.id.img_sure_pwd);
		sureTextView = (TextView) view.findViewById(R.id.tv_reg);
		codeTextView = (TextView) view.findViewById(R.id.tv_code);
		containerBaseLayout.addView(view);
		containerBaseLayout.setVisibility(View.VISIBLE);

	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.set_new_psw);
		tel = getIntent().getStringExtra("tel");
		verificationCode = getIntent().getStringExtra("code");
		// Both eye icons start tagged true; onClick reads and flips these tags, so they must be
		// set before any tap.
		pwdImageView.setTag(true);
		sureImageView.setTag(true);
		// Opening this screen assumes a code was just sent, so the tip and the countdown start at
		// once without a request.
		showCodeTipDialog(false);
		showtime();
	}

	@Override
	protected void initListeners() {
		pwdImageView.setOnClickListener(this);
		sureImageView.setOnClickListener(this);
		sureTextView.setOnClickListener(this);
		codeTextView.setOnClickListener(this);
	}

	/**
	 * 请求服务器生成验证码
	 */
	private void getVerificationCode() {
		showProgressDialog(R.string.get_check_code);
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = UserCenterDataManage.getVerificationCode(tel);
				Log.i("chen", "tel===" + tel);
				code = JsonParse.getResponceCode(result);
				Log.i("chen", "code===" + code);
				// The "result" value in the reply replaces verificationCode, which is the value
				// the submit check compares against.
				verificationCode=String.valueOf(JsonParse.getResponceCode(result,"result"));
				handler.sendEmptyMessage(VERIFICATION);

			}
		}).start();
	}

	/**
	 * 找回密码(重置密码)
	 */
	private void findOutPwd() {
		// No progress dialog is shown here, but the handler still calls dismissProgressDialog when
		// FIND arrives.
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = UserCenterDataManage
						.findOutPwd(tel, newLoginPwd);
				code = JsonParse.getResponceCode(result);
				handler.sendEmptyMessage(FIND);

			}
		}).start();
	}

	/**
	 * 倒计时显示
	 */
	private void showtime() {
		// Cancels the previous timer so a restart does not leave two tasks decrementing remainTime
		// at once.
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		remainTime = 60;
		// Delay 0 and period 1000 ms, so the first tick runs at once and shows 59. On the 60th
		// tick remainTime is 0: the timer is cancelled, TIME_OUT is posted, then SHOW, so the
		// final text is send_again.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				remainTime--;
				if (remainTime == 0) {
					timer.cancel();
					handler.sendEmptyMessage(TIME_OUT);
				}
				handler.sendEmptyMessage(SHOW);
			}
		}, 0, 1000);
	}

	@Override
	public void onClick(View v) {
		boolean tag;
		switch (v.getId()) {
			case R.id.img_pwd:
				// The tag is flipped first. A new value of true selects the reg_se icon with
				// TEXT|PASSWORD input; false selects reg_unse with the PASSWORD variation alone.
				tag = (Boolean) v.getTag();
				if (tag) {
					tag = false;
				} else {
					tag = true;
				}
				pwdImageView.setTag(tag);
				if (tag) {
					pwdImageView.setBackgroundResource(R.drawable.reg_se);
					pwdEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				} else {
					pwdImageView.setBackgroundResource(R.drawable.reg_unse);
					pwdEditText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}
				break;
			case R.id.img_sure_pwd:
				Log.i("chen","v==="+v);
				tag = (Boolean) v.getTag();
				if (tag) {
					tag = false;
				} else {
					tag = true;
				}
				sureImageView.setTag(tag);
				if (tag) {
					sureImageView.setBackgroundResource(R.drawable.reg_se);
					sureEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				} else {
					sureImageView.setBackgroundResource(R.drawable.reg_unse);
					sureEditText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}
				break;
			case R.id.tv_reg:
				// Checks run in this order: an empty code, then a code that differs from
				// verificationCode, then a password mismatch. Only when all three pass is
				// findOutPwd called.
				if (TextUtils.isEmpty(codeEditText.getText().toString())) {
					TipUtils.showToast(context, R.string.verification_code_empty);
				} else if(!codeEditText.getText().toString().equals(verificationCode)){
					TipUtils.showToast(context, R.string.verification_code_error);
				}else {
					String newpsw = pwdEditText.getText().toString();
					String surepsw = sureEditText.getText().toString();
					if (surepsw.equals(newpsw)) {
						newLoginPwd = newpsw;
						findOutPwd();
					} else {
						TipUtils.showToast(context, R.string.psw_not_seem);
					}
				}
				break;
			case R.id.tv_code:
				getVerificationCode();
				// 将监听取消
				codeTextView.setOnClickListener(null);
				break;
			default:
				break;
		}

	}

	/**
	 * Shows a non-cancelable dialog that is 30 dp narrower than the screen, with tel formatted
	 * into the message. isFinish chooses between the check-code and code-sent texts, and decides
	 * whether confirming also finishes the activity.
	 */
	protected void showCodeTipDialog(final boolean isFinish) {
		final Dialog dialog = new Dialog(context, R.style.huahan_dialog);
		dialog.setCancelable(false);
		View view = View.inflate(context, R.layout.dialog_code_tip, null);
		dialog.setContentView(view);
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.width = ScreenUtils.getScreenWidth(context)
				- DensityUtils.dip2px(context, 30);
		dialog.getWindow().setAttributes(params);
		TextView contentTextView = ViewHelper.getView(view,
				R.id.tv_tip_content);
		if (isFinish) {
			contentTextView.setText(String.format(
					getString(R.string.check_code_tip), tel));
		} else {
			contentTextView.setText(String.format(
					getString(R.string.code_send_tip), tel));
		}
		TextView sureTextView = ViewHelper.getView(view,
				R.id.tv_check_sure);
		sureTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (isFinish) {
					finish();
				}
			}
		});
		dialog.show();
	}

}

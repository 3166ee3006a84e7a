/*
 * Shows the settings screen with four entries: version check, about, usage protocol, and
 * notification mode. initView inflates the layout and builds the footer line; initValues shows the
 * app logo and version name; onClick sends each entry's tap to its screen or to the version
 * checker.
 */
package dorvatra.xinchang;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huahan.utils.model.VersionModel;
import com.huahan.utils.tools.AppUtils;
import com.huahan.utils.tools.VersionUtils;
import com.huahan.utils.ui.BaseActivity;

import dorvatra.xinchang.constant.Config;
import dorvatra.xinchang.constant.ConstantParam;
import dorvatra.xinchang.data.JsonParse;
import dorvatra.xinchang.data.UserCenterDataManage;

/**
 * 设置界面
 *
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
	private TextView checkTextView, aboutTextView, protocolTextView,
			nodisturbTextView;
	private TextView versionNumTextView;

	@Override
	protected void initView() {
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				getResources().getDimensionPixelSize(R.dimen.height_base_top)));
		View view = View.inflate(context, R.layout.activity_setting, null);
		checkTextView = (TextView) view.findViewById(R.id.tv_check);
		aboutTextView = (TextView) view.findViewById(R.id.tv_about);
		protocolTextView = (TextView) view.findViewById(R.id.tv_protocol);
		nodisturbTextView = (TextView) view.findViewById(R.id.tv_no_disturb);
		versionNumTextView = getView(view, R.id.tv_version_number);
		TextView companyInfoTextView = getView(view, R.id.tv_company_info);
		// Config.getLoginName() returns a string resource id, which is resolved here and then
		// joined with the zhangxun_right string.
		companyInfoTextView.setText(getString(Config.getLoginName())
				+ getString(R.string.zhangxun_right));
		containerBaseLayout.addView(view);
		containerBaseLayout.setVisibility(View.VISIBLE);
	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.setting);
		// The logo resource goes in the top compound-drawable slot, so it is drawn above the
		// version name.
		versionNumTextView.setCompoundDrawablesWithIntrinsicBounds(0,
				Config.getLogoID(), 0, 0);
		versionNumTextView.setText(AppUtils.getVerName(context,
				getPackageName()));
	}

	@Override
	protected void initListeners() {
		checkTextView.setOnClickListener(this);
		aboutTextView.setOnClickListener(this);
		protocolTextView.setOnClickListener(this);
		nodisturbTextView.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.tv_check:
			// The anonymous VersionUtils subclass provides only getNewVersionInfo; getNewVersion
			// uses it, with an .apk path under the image cache directory as the file name.
			new VersionUtils(this,
					ConstantParam.IMAGE_CACHE_DIR + "XinChang.apk", true) {

				@Override
				public VersionModel getNewVersionInfo() {
					String result = UserCenterDataManage.getVersionInfo();
					Log.i("chen", "获取的版本是===" + result);
					VersionModel model = JsonParse.getVersionModel(result);
					// These branches only log; a null model is still returned unchanged below.
					if (model == null) {
						Log.i("chen", "版本信息null");
					} else {
						Log.i("chen", "版本的信息是====="
								+ model.getEditionNum() + "====" + model.getAddress());
					}
					// An empty update description is replaced with a default string, so the update
					// prompt always has text. A null model skips this step.
					if (model != null
							&& TextUtils.isEmpty(model.getUpdateContent())) {
						model.setUpdateContent(SettingActivity.this.getString(R.string.update_new_version));
					}
					return model;
				}
			}.getNewVersion();
			break;
		case R.id.tv_about:
			intent = new Intent();
			intent.setClass(context, AboutUsActivity.class);
			startActivity(intent);
			break;
		// Opens the same AboutUsActivity as tv_about; the only difference is the "url" extra
		// naming the protocol page.
		case R.id.tv_protocol:
			intent = new Intent();
			intent.setClass(context, AboutUsActivity.class);
			intent.putExtra("url", "http://app.example/SoftwareUsingProtocol.htm");
			startActivity(intent);
			break;
		case R.id.tv_no_disturb:
			intent = new Intent(this, SelectNotifyModelActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}

	}
}

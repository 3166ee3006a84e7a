/*
 * Shows one resume read-only, chosen by the "id" extra of the launching intent, and lets a
 * logged-in user collect it with the top-right button. A worker thread fetches and parses the
 * resume into model and then signals what 0. The handler then shows failure, "not exist", or the
 * filled views. Image paths are split into two parallel lists, small and big, which go to the
 * image browser along with the tapped index. Collecting runs on its own thread and reports the
 * server code as what 1.
 */
package dorvatra.xinchang;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.huahan.utils.tools.ModelUtils;
import com.huahan.utils.tools.TipUtils;

import java.util.ArrayList;
import java.util.List;

import dorvatra.xinchang.adapter.MyResumeGrideAdapter;
import dorvatra.xinchang.data.JsonParse;
import dorvatra.xinchang.data.ResumeDataManage;
import dorvatra.xinchang.model.GetResumeInfoModel;
import dorvatra.xinchang.utils.DecodeUtils;
import dorvatra.xinchang.utils.UserInfoUtils;

/**
 * 简历详情，右上角收藏
 */
public class JobResumeInformationActivity extends MainBaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private TextView nameTextView, sexTextView, birthdayTextView, experienceTextView, positionTextView,
			salaryTextView, telTextView, introduceTextView;
	private GridView gridView;
	/**
	 * model is null when the fetch or parse fails. A model with an empty ID means the server
	 * returned no resume.
	 */
	private GetResumeInfoModel model;
	/**
	 * smallList and bigList run parallel to the grid's items. They stay null until
	 * setValuesByModel builds them.
	 */
	private ArrayList<String> smallList, bigList;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// The checks go in order: null model means load failure, then an empty ID means
				// the resume doesn't exist, and only after that are the views filled.
				if (model == null) {
					onFirstLoadDataFailed();
				} else if (TextUtils.isEmpty(model.getID())) {
					onFirstLoadNoData(R.string.resume_not_exist, 0);
				} else {
					onFirstLoadSuccess();
					setValuesByModel();
				}
				break;
			case 1:
				switch (msg.arg1) {
				// 100 confirms the collect and 104 shows collect_re. -1 is a network error, and
				// every other code shows collect_fail.
				case 100:
					TipUtils.showToast(context, R.string.collect_success);
					break;
				case 103:
					TipUtils.showToast(context, R.string.unknown_error);
					break;
				case 104:
					TipUtils.showToast(context, R.string.collect_re);
					break;
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;
				default:
					TipUtils.showToast(context, R.string.collect_fail);
					break;
				}
				break;
			}
		}
	};

	@Override
	protected void initView() {
		View view = View.inflate(context, R.layout.activity_job_resume_info, null);
		nameTextView = getView(view, R.id.tv_resume_name);
		sexTextView = getView(view, R.id.tv_resume_sex);
		birthdayTextView = getView(view, R.id.tv_resume_birthday);
		experienceTextView = getView(view, R.id.tv_resume_experience);
		positionTextView = getView(view, R.id.tv_resume_position);
		salaryTextView = getView(view, R.id.tv_resume_salary);
		telTextView = getView(view, R.id.tv_resume_tel);
		introduceTextView = getView(view, R.id.tv_resume_introduce);
		gridView = getView(view, R.id.gv_resume_img);
		containerBaseLayout.addView(view, containerParams);
	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.resume_detail);
		moreBaseLayout.setVisibility(View.VISIBLE);
		moreBaseTextView.setText(R.string.resume_collect);
		getResumeInfo();
	}

	@Override
	protected void initListeners() {
		moreBaseLayout.setOnClickListener(this);
		gridView.setOnItemClickListener(this);
	}

	@Override
	protected void onLoad() {
		super.onLoad();
		getResumeInfo();
	}

	private void getResumeInfo() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The id comes from the starting intent on every load, including the reloads
				// triggered by onLoad.
				String result = ResumeDataManage.getResumeInfo(getIntent().getStringExtra("id"));
				model = ModelUtils.getModel("code", "result", GetResumeInfoModel.class, result);
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	private void setValuesByModel() {
		nameTextView.setText(getString(R.string.resume_name, DecodeUtils.decode(model.getName())));
		// "1" shows men and anything else shows women.
		sexTextView.setText(getString(R.string.resume_sex, getString("1".equals(model.getSex()) ? R.string.men : R.string.women)));
		birthdayTextView.setText(getString(R.string.resume_birthday, DecodeUtils.decode(model.getBirthday())));
		// Unlike the other fields, this label is joined to the value instead of formatted with it.
		experienceTextView.setText(getString(R.string.experienced) + DecodeUtils.decode(model.getWorkExperience()));
		positionTextView.setText(getString(R.string.resume_position, DecodeUtils.decode(model.getExpectedPositionName())));
		salaryTextView.setText(getString(R.string.job_salary, DecodeUtils.decode(model.getSalary())));
		telTextView.setText(getString(R.string.job_tel, model.getTel()));
		introduceTextView.setText(DecodeUtils.decode(model.getSelfIntroduction()));
		// 每张图片一项，"原图,大图,缩略图"
		List<GetResumeInfoModel> images = new ArrayList<GetResumeInfoModel>();
		smallList = new ArrayList<String>();
		bigList = new ArrayList<String>();
		if (!TextUtils.isEmpty(model.getImagePath())) {
			// The path string is decoded before splitting on '|'. For example, "o,b,s|p,c,t" gives
			// two grid items, smallList ["s","t"] and bigList ["o","p"]. An entry without commas
			// puts the whole string in both lists.
			for (String image : DecodeUtils.decode(model.getImagePath()).split("\\|")) {
				// Each image gets its own GetResumeInfoModel holding just that entry, because that
				// is the item type the grid adapter takes.
				GetResumeInfoModel imageModel = new GetResumeInfoModel();
				imageModel.setImagePath(image);
				images.add(imageModel);
				String[] paths = image.split(",");
				smallList.add(paths[paths.length - 1]);
				bigList.add(paths[0]);
			}
		}
		// A new adapter is set on every load, replacing the images of any earlier load.
		gridView.setAdapter(new MyResumeGrideAdapter(context, images));
	}

	@Override
	public void onClick(View v) {
		// Taps are ignored until a resume with an ID has loaded, since the request needs model's
		// ID and position name.
		if (model == null || TextUtils.isEmpty(model.getID())) {
			return;
		}
		// A user who isn't logged in is sent to LoginActivity, and nothing is collected.
		if (!UserInfoUtils.isLogin(context)) {
			TipUtils.showToast(context, R.string.unlogin_yet);
			startActivity(new Intent(context, LoginActivity.class));
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The title sent is the decoded position name, and the user id comes from stored
				// user params.
				String result = ResumeDataManage.addCommonCollect(model.getID(),
						DecodeUtils.decode(model.getExpectedPositionName()), "",
						UserInfoUtils.getUserParam(context, "user_id"), "6");
				Message msg = handler.obtainMessage();
				msg.what = 1;
				msg.arg1 = JsonParse.getResponceCode(result);
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * position matches the list indexes because the grid items and both lists are built in the
	 * same loop.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(context, ImageBrowerActivity.class);
		intent.putExtra("list", smallList);
		intent.putExtra("big", bigList);
		intent.putExtra("posi", position);
		startActivity(intent);
	}
}

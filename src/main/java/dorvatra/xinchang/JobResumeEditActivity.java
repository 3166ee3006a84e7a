/*
 * Lets the user create or edit their job resume. A worker thread first loads the position list and
 * any resume the user already has, then reports through the handler with what 0 (arg1 -1 on
 * failure, 0 on success). When a resume exists, the form is filled from it. On save, checkEdit
 * runs first; saveResume then sends an add request when model is null and an edit request
 * otherwise, and its response code comes back as what 1. Images come through the inherited
 * pick-and-upload flow, which ends in processImageResult, and all of them are joined with '|' into
 * the imagePath that is saved.
 */
package dorvatra.xinchang;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.huahan.utils.tools.ModelUtils;
import com.huahan.utils.tools.TipUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import dorvatra.xinchang.adapter.ResumeImageAdatper;
import dorvatra.xinchang.constant.ConstantParam;
import dorvatra.xinchang.data.JsonParse;
import dorvatra.xinchang.data.ResumeDataManage;
import dorvatra.xinchang.imp.OnPublishItemClickListener;
import dorvatra.xinchang.model.GetResumeInfoModel;
import dorvatra.xinchang.model.GetResumeListModel;
import dorvatra.xinchang.model.NewsImageModel;
import dorvatra.xinchang.model.PositionModel;
import dorvatra.xinchang.utils.DecodeUtils;
import dorvatra.xinchang.utils.UserInfoUtils;
import dorvatra.xinchang.utils.WindowUtils;

/**
 * 我的简历：没有简历时添加，有时修改
 */
public class JobResumeEditActivity extends MultiImageUploadActivity implements View.OnClickListener {
	private EditText nameEditText, birthdayEditText, experienceEditText, telEditText, salaryEditText,
			introduceEditText;
	private RadioGroup sexRadioGroup;
	private TextView positionTextView;
	private CheckBox publicCheckBox;
	private GridView gridView;
	/**
	 * Shared with the adapter, so every change to it must be followed by notifyDataSetChanged. Its
	 * size also sets how many more images can be added, up to 9.
	 */
	private List<NewsImageModel> imageList = new ArrayList<NewsImageModel>();
	private ResumeImageAdatper adapter;
	/**
	 * Filled by getData on the worker thread. It is null when the request or the parse fails, and
	 * that counts as a failed load.
	 */
	private List<PositionModel> positionList;
	/** 已有的简历，没有时为null */
	private GetResumeInfoModel model;
	/**
	 * positionIDStr stays empty until a position is loaded or picked, and checkEdit treats an
	 * empty value as a missing field.
	 */
	private String userIDStr = "", positionIDStr = "";

	/**
	 * Created while the activity is constructed on the main thread, so messages from the worker
	 * threads are handled where views may be changed.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissProgressDialog();
			switch (msg.what) {
			case 0:
				// -1 means positions, the resume list, or an existing resume's detail could not be
				// loaded.
				if (msg.arg1 == -1) {
					onFirstLoadDataFailed();
				} else {
					onFirstLoadSuccess();
					// A null model with a successful load means the user has no resume yet, so the
					// form stays blank and a save will add one.
					if (model != null) {
						setValuesByModel();
					}
				}
				break;
			case 1:
				switch (msg.arg1) {
				// 100 means the save succeeded and the page closes. 103, -1 and any other code
				// only show a message, and the form stays open.
				case 100:
					TipUtils.showToast(context, R.string.save_su);
					finish();
					break;
				case 103:
					TipUtils.showToast(context, R.string.unknown_error);
					break;
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;
				default:
					TipUtils.showToast(context, R.string.submit_fail);
					break;
				}
				break;
			}
		}
	};

	@Override
	protected void initView() {
		View view = View.inflate(context, R.layout.activity_job_resume_edit, null);
		nameEditText = getView(view, R.id.et_resume_name);
		sexRadioGroup = getView(view, R.id.rg_resume_sex);
		birthdayEditText = getView(view, R.id.et_resume_birthday);
		experienceEditText = getView(view, R.id.et_resume_experience);
		telEditText = getView(view, R.id.et_resume_tel);
		positionTextView = getView(view, R.id.tv_resume_position);
		salaryEditText = getView(view, R.id.et_resume_salary);
		introduceEditText = getView(view, R.id.et_resume_introduce);
		publicCheckBox = getView(view, R.id.cb_resume_public);
		gridView = getView(view, R.id.gv_resume_img);
		containerBaseLayout.addView(view, containerParams);
	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.user_entry_resume);
		moreBaseLayout.setVisibility(View.VISIBLE);
		moreBaseTextView.setText(R.string.resume_save);
		// Gives each capture a fresh timestamped file path. processImageResult renews it after
		// every upload.
		savePath = ConstantParam.BASE_CACHE_DIR + System.currentTimeMillis() + ".jpg";
		// The same user id is used to look up the existing resume and to save.
		userIDStr = UserInfoUtils.getUserParam(context, "user_id");
		adapter = new ResumeImageAdatper(context, imageList);
		gridView.setAdapter(adapter);
		getData();
	}

	@Override
	protected void initListeners() {
		moreBaseLayout.setOnClickListener(this);
		positionTextView.setOnClickListener(this);
		findViewById(R.id.iv_resume_add).setOnClickListener(this);
	}

	@Override
	protected void onLoad() {
		super.onLoad();
		// Runs the same fetch as initValues again.
		getData();
	}

	/**
	 * 获取职位列表和用户已有的简历
	 */
	private void getData() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				positionList = ModelUtils.getModelList("code", "result", PositionModel.class,
						ResumeDataManage.getPositionList());
				// Asks for page 1 with every filter empty except the user id. The first entry is
				// taken as the user's resume.
				List<GetResumeListModel> resumeList = ModelUtils.getModelList("code", "result", GetResumeListModel.class,
						ResumeDataManage.getResumeList(1, "", "", "", "", "", userIDStr));
				if (resumeList != null && resumeList.size() > 0) {
					model = ModelUtils.getModel("code", "result", GetResumeInfoModel.class,
							ResumeDataManage.getResumeInfo(resumeList.get(0).getID()));
				}
				Message msg = handler.obtainMessage();
				msg.what = 0;
				// && binds tighter than ||. The result is -1 when positions are null, when the
				// list is null, or when the list had an entry but its detail parsed to null. An
				// empty list with positions loaded gives 0 and leaves model null.
				msg.arg1 = positionList == null || resumeList == null || resumeList.size() > 0 && model == null ? -1 : 0;
				handler.sendMessage(msg);
			}
		}).start();
	}

	private void setValuesByModel() {
		nameEditText.setText(DecodeUtils.decode(model.getName()));
		// "0" checks women and anything else checks men. saveResume writes back "0" or "1" with
		// the same mapping.
		sexRadioGroup.check("0".equals(model.getSex()) ? R.id.rb_resume_women : R.id.rb_resume_men);
		birthdayEditText.setText(DecodeUtils.decode(model.getBirthday()));
		experienceEditText.setText(DecodeUtils.decode(model.getWorkExperience()));
		telEditText.setText(model.getTel());
		// Preloading the id lets checkEdit pass without picking the position again.
		positionIDStr = model.getPositionID();
		positionTextView.setText(DecodeUtils.decode(model.getExpectedPositionName()));
		salaryEditText.setText(DecodeUtils.decode(model.getSalary()));
		introduceEditText.setText(DecodeUtils.decode(model.getSelfIntroduction()));
		publicCheckBox.setChecked("1".equals(model.getIsPublic()));
		if (!TextUtils.isEmpty(model.getImagePath())) {
			// Each '|'-separated entry is expected to hold at least three comma-separated parts,
			// which go into NewsImageModel in order. For example, "a,b,c|d,e,f" gives two models.
			for (String image : model.getImagePath().split("\\|")) {
				String[] paths = image.split(",");
				imageList.add(new NewsImageModel(paths[0], paths[1], paths[2]));
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_resume_position:
			List<String> names = new ArrayList<String>();
			// Names are added in positionList order, so the index the window returns maps straight
			// back to a PositionModel.
			for (PositionModel position : positionList) {
				names.add(DecodeUtils.decode(position.getPositionName()));
			}
			WindowUtils.showPublishWindow(positionTextView, names, new OnPublishItemClickListener() {
				@Override
				public void onPublishItemClick(int position) {
					positionIDStr = positionList.get(position).getPositionID();
					positionTextView.setText(DecodeUtils.decode(positionList.get(position).getPositionName()));
				}
			});
			break;
		case R.id.iv_resume_add:
			// Passes how many images may still be added. For example, with 9 already present it
			// passes 0, and the base class shows the full-count message instead of the picker.
			showSelectPhotoWindow(false, false, 9 - imageList.size());
			break;
		// Only three views have listeners, so this branch is the top-right save button.
		default:
			// checkEdit returns true after it has already shown the message for the first empty
			// field.
			if (!checkEdit()) {
				saveResume();
			}
			break;
		}
	}

	/**
	 * 有空项时提示并返回true
	 */
	private boolean checkEdit() {
		// Each row pairs a length with the message to show when that length is 0. The row order
		// decides which message appears first. The introduction, the public flag and the images
		// are not required.
		int[][] checks = { { nameEditText.length(), R.string.resume_name_empty },
				{ birthdayEditText.length(), R.string.resume_birthday_empty },
				{ experienceEditText.length(), R.string.resume_experience_empty },
				{ telEditText.length(), R.string.shop_claim_phone_empty },
				{ positionIDStr.length(), R.string.resume_position_empty },
				{ salaryEditText.length(), R.string.resume_salary_empty } };
		for (int[] check : checks) {
			if (check[0] == 0) {
				TipUtils.showToast(context, check[1]);
				return true;
			}
		}
		return false;
	}

	private void saveResume() {
		showProgressDialog(R.string.uploading);
		// Single-argument URLEncoder.encode uses the platform default charset. The phone number
		// and ids are sent without encoding.
		final String name = URLEncoder.encode(nameEditText.getText().toString());
		final String sexStr = sexRadioGroup.getCheckedRadioButtonId() == R.id.rb_resume_women ? "0" : "1";
		final String birthday = URLEncoder.encode(birthdayEditText.getText().toString());
		final String workExperience = URLEncoder.encode(experienceEditText.getText().toString());
		final String tel = telEditText.getText().toString();
		final String salary = URLEncoder.encode(salaryEditText.getText().toString());
		final String selfIntroduction = URLEncoder.encode(introduceEditText.getText().toString());
		final String isPublicStr = publicCheckBox.isChecked() ? "1" : "0";
		// TextUtils.join uses each NewsImageModel's toString, so the stored format depends on that
		// method. For example, two images give "x|y".
		final String imagePath = TextUtils.join("|", imageList);
		// All field values are read on the main thread before the thread starts. The worker only
		// uses these final copies plus model and positionIDStr.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result;
				// Adding sends an empty area. Editing keeps the area of the loaded resume.
				if (model == null) {
					result = ResumeDataManage.addJobResume(userIDStr, name, sexStr, birthday, workExperience, tel,
							selfIntroduction, positionIDStr, salary, "", imagePath, isPublicStr);
				} else {
					result = ResumeDataManage.editJobResume(model.getID(), userIDStr, name, sexStr, birthday,
							workExperience, tel, selfIntroduction, positionIDStr, salary, model.getAreaID(), imagePath,
							isPublicStr);
				}
				Message msg = handler.obtainMessage();
				msg.what = 1;
				// The response code becomes arg1, which the handler's what 1 branch maps to a
				// message.
				msg.arg1 = JsonParse.getResponceCode(result);
				handler.sendMessage(msg);
			}
		}).start();
	}

	@Override
	protected void processImageResult(List<NewsImageModel> list, List<String> sourceFilePath) {
		// list is null after a failed upload, and then only savePath is renewed.
		if (list != null) {
			imageList.addAll(list);
			adapter.notifyDataSetChanged();
		}
		savePath = ConstantParam.BASE_CACHE_DIR + System.currentTimeMillis() + ".jpg";
	}
}

/*
 * Shows one recruitment post. The "id" extra is fetched on a background thread into model, and the
 * handler then shows a failure state, a not-found message or the filled fields. The base retry
 * runs the same fetch again.
 */
package dorvatra.xinchang;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.huahan.utils.tools.ModelUtils;

import dorvatra.xinchang.data.ResumeDataManage;
import dorvatra.xinchang.model.GetJobRecruitmentListModel;
import dorvatra.xinchang.utils.DecodeUtils;

/**
 * 招聘信息详情
 */
public class JobRecruitmentGetModelActivity extends MainBaseActivity {
	private TextView titleTextView, companyTextView, areaTextView, salaryTextView, timeTextView,
			telTextView, contentTextView;
	private GetJobRecruitmentListModel model;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A null model means the fetch or parse failed; a model with an empty id is shown as a
			// post that does not exist.
			if (model == null) {
				onFirstLoadDataFailed();
			} else if (TextUtils.isEmpty(model.getID())) {
				onFirstLoadNoData(R.string.job_not_exist, 0);
			} else {
				onFirstLoadSuccess();
				// Most text fields go through DecodeUtils.decode; the area name and phone number
				// are shown as received.
				titleTextView.setText(DecodeUtils.decode(model.getTitle()));
				companyTextView.setText(getString(R.string.job_company, DecodeUtils.decode(model.getCompanyName())));
				areaTextView.setText(getString(R.string.job_area, model.getAreaName()));
				salaryTextView.setText(getString(R.string.job_salary, DecodeUtils.decode(model.getSalary())));
				// The time is appended to the label string instead of being formatted into it.
				timeTextView.setText(getString(R.string.publish_time) + DecodeUtils.decode(model.getPulishTime()));
				telTextView.setText(getString(R.string.job_tel, model.getTel()));
				contentTextView.setText(DecodeUtils.decode(model.getContent()));
			}
		}
	};

	@Override
	protected void initView() {
		View view = View.inflate(context, R.layout.activity_job_recruitment_detail, null);
		titleTextView = getView(view, R.id.tv_job_title);
		companyTextView = getView(view, R.id.tv_job_company);
		areaTextView = getView(view, R.id.tv_job_area);
		salaryTextView = getView(view, R.id.tv_job_salary);
		timeTextView = getView(view, R.id.tv_job_time);
		telTextView = getView(view, R.id.tv_job_tel);
		contentTextView = getView(view, R.id.tv_job_content);
		containerBaseLayout.addView(view, containerParams);
	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.job_detail);
		getModel();
	}

	@Override
	protected void initListeners() {
	}

	@Override
	protected void onLoad() {
		super.onLoad();
		getModel();
	}

	private void getModel() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The id is read from the intent on each attempt, so a retry asks for the same
				// post.
				String result = ResumeDataManage.getJobRecruitmentModel(getIntent().getStringExtra("id"));
				model = ModelUtils.getModel("code", "result", GetJobRecruitmentListModel.class, result);
				handler.sendEmptyMessage(0);
			}
		}).start();
	}
}

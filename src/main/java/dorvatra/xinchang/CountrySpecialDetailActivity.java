/*
 * Shows one village specialty fetched by the "id" extra and offers collecting, sharing and a
 * comment list. onLoad fetches the model on a worker thread into a shared field and sends what=0.
 * collect sends what=1 carrying the server code. One handler serves both: what=1 only toasts the
 * collect result, and any other what renders the model or the failed or empty state. The top-right
 * menu opens only once a non-empty model has loaded, which both collect and share rely on.
 */
package dorvatra.xinchang;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.huahan.utils.tools.ModelUtils;
import com.huahan.utils.tools.TipUtils;
import com.huahan.utils.view.AtMostGridView;

import java.util.Arrays;

import dorvatra.xinchang.adapter.UserSpecailinfoGridAdapter;
import dorvatra.xinchang.constant.ConstantParam;
import dorvatra.xinchang.data.CommonDataManage;
import dorvatra.xinchang.data.CountryDataManage;
import dorvatra.xinchang.data.JsonParse;
import dorvatra.xinchang.imp.OnPublishItemClickListener;
import dorvatra.xinchang.model.CountrySpecialDetailModel;
import dorvatra.xinchang.model.ShareModel;
import dorvatra.xinchang.utils.DecodeUtils;
import dorvatra.xinchang.utils.ShareUtils;
import dorvatra.xinchang.utils.UserInfoUtils;
import dorvatra.xinchang.utils.WindowUtils;

/**
 * 乡村特产详情：收藏、分享、查看评论
 */
@SuppressLint("HandlerLeak")
public class CountrySpecialDetailActivity extends MainBaseActivity implements View.OnClickListener {
	private TextView titleTextView, timeTextView, intrudTextView, contactTextView;
	private AtMostGridView gridView;
	private String specialyIDStr;
	private CountrySpecialDetailModel model;

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Collect codes are 100 for success, 104 for already collected and -1 for a network
			// error. Any other code shows a generic failure.
			if (msg.what == 1) {
				dismissProgressDialog();
				switch (msg.arg1) {
				case 100:
					TipUtils.showToast(context, R.string.collect_success);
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
			} else if (model == null) {
				onFirstLoadDataFailed();
			} else if (model.isEmpty()) {
				onFirstLoadNoData();
			} else {
				onFirstLoadSuccess();
				titleTextView.setText(DecodeUtils.decode(model.getTitle()));
				timeTextView.setText(DecodeUtils.decode(model.getAddTime()));
				intrudTextView.setText(DecodeUtils.decode(model.getIntroduction()));
				// The contact name is decoded, while the phone number is inserted as received.
				contactTextView.setText(getString(R.string.country_special_contact,
						DecodeUtils.decode(model.getContact()), model.getContactPhone()));
				gridView.setAdapter(new UserSpecailinfoGridAdapter(context, model.getImagePaths()));
			}
		}
	};

	@Override
	protected void initView() {
		View view = View.inflate(context, R.layout.activity_country_special_detail, null);
		titleTextView = (TextView) view.findViewById(R.id.tv_special_title);
		timeTextView = (TextView) view.findViewById(R.id.tv_special_time);
		intrudTextView = (TextView) view.findViewById(R.id.tv_special_intrud);
		contactTextView = (TextView) view.findViewById(R.id.tv_special_contact);
		gridView = (AtMostGridView) view.findViewById(R.id.gv_special_img);
		view.findViewById(R.id.tv_look_comment).setOnClickListener(this);
		containerBaseLayout.addView(view);
	}

	@Override
	protected void initValues() {
		specialyIDStr = getIntent().getStringExtra("id");
		// Puts the more icon in the top-right area; its click is bound in initListeners.
		resetTopWithDrawable(R.drawable.selector_tv_more);
		titleBaseTextView.setText(R.string.detail_info);
		onLoad();
	}

	@Override
	protected void initListeners() {
		moreBaseLayout.setOnClickListener(this);
	}

	@Override
	protected void onLoad() {
		super.onLoad();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Parsed with the key "Result" using a capital R, unlike the list screens here,
				// which use "result".
				model = ModelUtils.getModel("code", "Result", CountrySpecialDetailModel.class,
						CountryDataManage.countrySpecialyGetModel(specialyIDStr));
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		// The comment link and the top-right button share this listener. Any view other than the
		// comment link is treated as the more button.
		if (v.getId() == R.id.tv_look_comment) {
			Intent intent = new Intent(this, CountryCommentListActivity.class);
			intent.putExtra("id", specialyIDStr);
			// Type "4" marks a specialty; collect and share send the same value.
			intent.putExtra("type", "4");
			startActivity(intent);
		} else if (model != null && !model.isEmpty()) {
			// Menu position 0 collects and every other position shares. The order of
			// R.array.more_list therefore decides what each entry does.
			WindowUtils.showPublishWindow(topBaseLayout, Arrays.asList(getResources().getStringArray(R.array.more_list)),
					new OnPublishItemClickListener() {
						@Override
						public void onPublishItemClick(int position) {
							if (position == 0) {
								collect();
							} else {
								share();
							}
						}
					});
		}
	}

	private void collect() {
		// When not logged in, the user is prompted and sent to login instead of a request being
		// made.
		if (!UserInfoUtils.isLogin(context)) {
			TipUtils.showToast(context, R.string.unlogin_yet);
			startActivity(new Intent(context, LoginActivity.class));
			return;
		}
		showProgressDialog(R.string.adding_collect);
		// model is read on the worker thread; it was non-null and non-empty when the menu opened.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// A specialty without images is collected with an empty image path.
				String imagePath = model.getImagePaths() != null && model.getImagePaths().size() > 0
						? model.getImagePaths().get(0).getThumb_img() : "";
				// The first image's thumbnail is sent, or an empty string when there are no
				// images.
				String result = CommonDataManage.addCommonCollect(model.getSpecialyID(), DecodeUtils.decode(model.getTitle()),
						imagePath, UserInfoUtils.getUserParam(context, "user_id"), "4");
				// Sent as what=1 so that the handler treats it as a collect result, not a load.
				Message msg = handler.obtainMessage(1);
				msg.arg1 = JsonParse.getResponceCode(result);
				handler.sendMessage(msg);
			}
		}).start();
	}

	private void share() {
		ShareModel shareModel = new ShareModel();
		shareModel.setTitle(DecodeUtils.decode(model.getTitle()));
		shareModel.setContent(DecodeUtils.decode(model.getIntroduction()));
		shareModel.setKeyID(model.getSpecialyID());
		shareModel.setTypeID("4");
		// Without images the share has no image URL. Otherwise the decoded source path of the
		// first image is appended to ConstantParam.IP.
		if (model.getImagePaths() != null && model.getImagePaths().size() > 0) {
			shareModel.setImageUrl(ConstantParam.IP + DecodeUtils.decode(model.getImagePaths().get(0).getSource_img()));
		}
		// The link is the share base plus the specialty page; the key ID and type set above
		// identify the item.
		shareModel.setLinkUrl(ConstantParam.Share_URL + "CountrySpecialty.aspx");
		ShareUtils.showShareMenu(this, shareModel);
	}
}

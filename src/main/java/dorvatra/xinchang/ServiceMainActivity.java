/*
 * Shows the service home screen: a grid of service categories loaded from the server, plus two
 * image shortcuts. initView inflates the layout into the base container, and initValues sets up
 * the title bar and starts a background fetch. The worker thread parses the reply into tempList
 * and posts GET_CLASS_LIST, and the handler then copies those models into list on the main thread
 * and rebuilds the grid adapter. Tapping a category opens either an in-app list or a link page,
 * depending on whether it has an outside link. Both image shortcuts send users who are not logged
 * in to the login screen.
 */
package dorvatra.xinchang;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.huahan.utils.tools.ModelUtils;
import com.huahan.utils.tools.ScreenUtils;
import com.huahan.utils.tools.TipUtils;
import com.huahan.utils.view.AtMostGridView;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import dorvatra.xinchang.adapter.CallTypeGridAdapter;
import dorvatra.xinchang.data.ShopDataManage;
import dorvatra.xinchang.model.NetookClassModel;
import dorvatra.xinchang.utils.DecodeUtils;
import dorvatra.xinchang.utils.UserInfoUtils;

/**
 * 服务首页
 *
 */
public class ServiceMainActivity extends MainBaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private AtMostGridView gridView;
	private List<NetookClassModel> list;// 用于呈现在界面上的集合
	/**
	 * Written only by the fetch thread and read by the handler after the message arrives, so the
	 * list backing the adapter is only ever changed on the main thread.
	 */
	private List<NetookClassModel> tempList;// 用于在子线程存值时使用
	private ImageView emsImageView,vioImageView;
	private static final int GET_CLASS_LIST = 0;
	private CallTypeGridAdapter gridAdapter;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// The handler adds to list and never clears it, so each finished fetch, including the
			// one started from onLoad, appends its models to those already there.
			case GET_CLASS_LIST:
				onFirstLoadSuccess();
				// A null or empty tempList leaves list unchanged, but the grid still gets a fresh
				// adapter.
				if(tempList!=null&&tempList.size()>0){
					list.addAll(tempList);
				}
				gridAdapter = new CallTypeGridAdapter(context, list);
				gridView.setAdapter(gridAdapter);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void initListeners() {
		gridView.setOnItemClickListener(this);
		vioImageView.setOnClickListener(this);
		emsImageView.setOnClickListener(this);
	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.main_service);
		moreBaseLayout.setVisibility(View.INVISIBLE);
		backBaseTextView.setVisibility(View.GONE);
		// Must exist before getServiceType runs, because the handler calls addAll on it.
		list = new ArrayList<NetookClassModel>();
		getServiceType();
	}

	@Override
	protected void initView() {
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils
				.getScreenWidth(context), getResources().getDimensionPixelSize(
				R.dimen.height_base_top)));
		View view = View.inflate(context, R.layout.activity_servicecall, null);
		gridView = (AtMostGridView) view.findViewById(R.id.gv_calltype);
		emsImageView = (ImageView) view.findViewById(R.id.img_service_ems);
		vioImageView = (ImageView) view.findViewById(R.id.img_service_vio);
		containerBaseLayout.addView(view);
	}

	/**
	 * 从服务器请求服务分类
	 */
	private void getServiceType() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Runs on a new thread because it is a network call; the result string is passed
				// straight to the parser.
				String result = ShopDataManage.getMainShopClassList("3");
				Log.i("xiao","result=="+result);
				tempList = ModelUtils.getModelList("code","result",NetookClassModel.class,result);
				// Views may only be touched on the main thread, so the worker only posts a message
				// and the handler does the UI work.
				handler.sendEmptyMessage(GET_CLASS_LIST);
			}
		}).start();
	}

	@Override
	protected void onLoad() {
		super.onLoad();
		getServiceType();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		Intent intent;
		// TextUtils.isEmpty is true for both null and "", so either value leads to the list screen
		// keyed by id; any other value opens the link screen with that URL.
		if (TextUtils.isEmpty(list.get(position).getOutsidelink())) {
			intent = new Intent(this, ServiceCallListActivity.class);
			// The single-argument URLDecoder.decode uses the platform default charset; the link
			// branch below decodes the same field with DecodeUtils instead.
			intent.putExtra("name", URLDecoder.decode(list.get(position).getClassname()));
			intent.putExtra("id", list.get(position).getId());
		} else {
			intent = new Intent(this, ServiceLinkActivity.class);
			intent.putExtra("name", DecodeUtils.decode(list.get(position).getClassname()));
			intent.putExtra("url", list.get(position).getOutsidelink());
		}
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		Intent i;
		switch (v.getId()) {
			case R.id.img_service_ems:
				// Both shortcuts use the same gate: a logged-in user goes to the target screen,
				// otherwise a toast is shown and LoginActivity is opened.
				if (UserInfoUtils.isLogin(context)) {
					i = new Intent(this, EmsTabActivity.class);
					startActivity(i);
				} else {
					TipUtils.showToast(context, R.string.unlogin_yet);
					i = new Intent(context, LoginActivity.class);
					startActivity(i);
				}
				break;
			case R.id.img_service_vio:
				if (UserInfoUtils.isLogin(context)) {
					i = new Intent(this, ServeIllegalQueryActivity.class);
					startActivity(i);
				} else {
					TipUtils.showToast(context, R.string.unlogin_yet);
					i = new Intent(context, LoginActivity.class);
					startActivity(i);
				}
				break;
		}
	}
}

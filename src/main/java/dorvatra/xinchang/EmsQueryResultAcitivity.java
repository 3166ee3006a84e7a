/*
 * Fetches and shows the tracking steps for one parcel and lets the user save it to the local list.
 * initValues reads the name, number and optional logo from the intent and stamps the current time.
 * getdata then runs the query URL from the intent on a worker thread, parses the JSON reply into
 * list and status, and posts message 0 for the handler to update the screen. onLoad repeats the
 * fetch. The save click stores the name, number, time, the last step's remark and the query
 * through EmsManager.
 */
package dorvatra.xinchang;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.huahan.utils.tools.GetPostUtils;
import com.huahan.utils.tools.ImageUtils;
import com.huahan.utils.tools.ModelUtils;
import com.huahan.utils.tools.ScreenUtils;
import com.huahan.utils.tools.TipUtils;
import com.huahan.utils.view.CircleImageView;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import dorvatra.xinchang.adapter.EmsQueryResultListAdapter;
import dorvatra.xinchang.constant.ConstantParam;
import dorvatra.xinchang.manager.EmsManager;
import dorvatra.xinchang.model.EmsQueryResultListModel;

public class EmsQueryResultAcitivity extends MainBaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	private TextView nameTextView;
	private LinearLayout saveLayout;
	private LinearLayout stateLayout;
	private TextView numTextView;
	private CircleImageView logCircleImageView;
	private ListView listView;
	private String name;
	private String num;
	private EmsManager manager;
	private String query;
	/**
	 * Remark of the last list entry, captured when the user saves.
	 */
	private String mark;
	/**
	 * Time the screen was opened, formatted as yyyy-MM-dd HH:mm:ss. This is the time saved with
	 * the entry, not the time of the reply.
	 */
	private String time;
	/**
	 * Status string from the reply's result object. Only "1" changes the state bar colour.
	 */
	private String status;
	private EmsQueryResultListAdapter adapter;
	private List<EmsQueryResultListModel> list;
	private ImageUtils imageUtils;
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// Every error path in getdata sets an empty list, so a service error or bad JSON
				// shows the no-data state rather than the failure state.
				if (list == null) {
					onFirstLoadDataFailed();
				} else {
					if (list.size() == 0) {
						onFirstLoadNoData();
					} else {
						onFirstLoadSuccess();
						adapter = new EmsQueryResultListAdapter(context, list);
						listView.setAdapter(adapter);
						// status is set in the same success branch that fills list, before the
						// list is parsed, so it is present whenever a non-empty list reaches here.
						if (status.equals("1")) {
							stateLayout.setBackgroundColor(context
									.getResources().getColor(R.color.no_illegal));
						}
					}
				}
				break;
			}
		};
	};

	protected void initListeners() {
		listView.setOnItemClickListener(this);
		saveLayout.setOnClickListener(this);

	}

	@SuppressLint("SimpleDateFormat")
	protected void initValues() {
		imageUtils = ImageUtils.getInstance();
		titleBaseTextView.setText(R.string.query_result);
		name = getIntent().getStringExtra("name");
		num = getIntent().getStringExtra("num");
		Log.i("chenyuan", "快递公司===" + name + "====num===" + num);
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());
		time = formatter.format(curDate);
		nameTextView.setText(name);
		numTextView.setText(num);
		// A missing or empty log extra hides the logo. Otherwise the extra is appended to
		// ConstantParam.IP and URL-decoded before loading.
		if (TextUtils.isEmpty(getIntent().getStringExtra("log"))||getIntent().getStringExtra("log")==null) {
			logCircleImageView.setVisibility(View.GONE);
		}else{
			imageUtils.loadImage(logCircleImageView,
					URLDecoder.decode(ConstantParam.IP
							+ getIntent().getStringExtra("log")), null);
		}
		manager = new EmsManager(context);
		// The fetch starts only after the header fields and the manager used by the save click are
		// set.
		getdata();
	}

	protected void initView() {
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(
				ScreenUtils.getScreenWidth(context), getResources()
						.getDimensionPixelSize(R.dimen.height_base_top)));
		View view = View.inflate(context, R.layout.activity_emsresult, null);
		nameTextView = (TextView) view.findViewById(R.id.tv_company_name);
		numTextView = (TextView) view.findViewById(R.id.tv_company_tele);
		logCircleImageView = (CircleImageView) view
				.findViewById(R.id.iv_company_log);
		listView = (ListView) view.findViewById(R.id.lv_ems_result);
		saveLayout = (LinearLayout) view.findViewById(R.id.ll_ems_save);
		stateLayout = (LinearLayout) view.findViewById(R.id.ll_state);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		containerBaseLayout.addView(view, lp);
	}

	private void getdata() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The query is kept in a field so the save click stores the same URL that produced
				// this result.
				query = getIntent().getStringExtra("query");
				Log.i("chenyuan", "查询的url是====" + query);
				String data = GetPostUtils.getDataByGet(query);
				Log.i("chenyuan", "快递查询的结果是====" + data);
				try {
					JSONObject jsonObject = new JSONObject(data);
					// Only error_code "0" counts as success. optString gives "" when the key is
					// absent, which falls into the empty-list branch.
					if (jsonObject.optString("error_code").equals("0")) {
						JSONObject model = jsonObject.getJSONObject("result");
						status = model.getString("status");
						Log.i("chenyuan", "status===" + status);
						JSONArray array = model.getJSONArray("list");
						// Each element of result.list becomes an EmsQueryResultListModel through
						// ModelUtils.
						list = ModelUtils.setModelValues(
								EmsQueryResultListModel.class, array);
						Log.i("chenyuan", "list===" + list);
						handler.sendEmptyMessage(0);
					} else {
						list = new ArrayList<EmsQueryResultListModel>();
						handler.sendEmptyMessage(0);
						return;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					list = new ArrayList<EmsQueryResultListModel>();
					handler.sendEmptyMessage(0);
				} catch (Exception e) {
					e.printStackTrace();
					list = new ArrayList<EmsQueryResultListModel>();
					handler.sendEmptyMessage(0);
				}

			}
		}).start();
	}

	@Override
	protected void onLoad() {
		super.onLoad();
		getdata();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_ems_save:
			// The last entry's remark is saved as the parcel's note. This needs a loaded,
			// non-empty list.
			mark = list.get(list.size() - 1).getRemark();
			manager.addEms(name, num, time, mark, query);
			break;
		}
	}
}

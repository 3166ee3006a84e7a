/*
 * Looks up traffic violations for a car. On start a background thread loads the supported
 * provinces, and the handler shows them or the base failed or no-data state. Choosing a province
 * opens ServeChooseCityActivity with its cities. The chosen city's code, name, plate prefix and
 * engine and class number needs come back through onActivityResult, which swaps the province list
 * for the input form. Querying checks the visible fields, then a thread calls the query URL, and
 * the handler shows the records, the server's reason or a network error. The threads write the
 * list fields, and the handler reads them on the main thread, with msg.what telling which load
 * finished.
 */
package dorvatra.xinchang;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.huahan.utils.tools.GetPostUtils;
import com.huahan.utils.tools.ModelUtils;
import com.huahan.utils.tools.TipUtils;

import java.net.URLEncoder;
import java.util.List;

import org.json.JSONObject;

import dorvatra.xinchang.adapter.InllegalListAdapter;
import dorvatra.xinchang.adapter.SupportProvinceAdapter;
import dorvatra.xinchang.constant.ConstantParam;
import dorvatra.xinchang.data.CommonDataManage;
import dorvatra.xinchang.data.JsonParse;
import dorvatra.xinchang.model.InllegalListModel;
import dorvatra.xinchang.model.SupportProvinceModel;
import dorvatra.xinchang.utils.DecodeUtils;

/**
 * 违章查询：选省份、城市，按城市的要求填车牌号、发动机号、车架号，查询违章记录
 */
public class ServeIllegalQueryActivity extends MainBaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	/**
	 * GET_PROVINCE drives the page's load state. GET_ILLEGAL only closes the progress dialog and
	 * shows a toast or the result list.
	 */
	private static final int GET_PROVINCE = 0;
	private static final int GET_ILLEGAL = 1;
	private ListView provinceListView;
	private LinearLayout formLayout;
	private TextView cityTextView;
	private TextView abbrTextView;
	private EditText plateEditText;
	private EditText engineEditText;
	private EditText classEditText;
	private TextView queryTextView;
	private ListView illegalListView;
	private List<SupportProvinceModel> provinceList;
	private List<InllegalListModel> illegalList;
	/**
	 * Set only in onActivityResult and sent as the city parameter; the form that holds the query
	 * button is made visible only there, after a city is chosen.
	 */
	private String cityCode;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GET_PROVINCE:
				if (provinceList == null) {
					onFirstLoadDataFailed();
				} else if (provinceList.size() == 0) {
					onFirstLoadNoData();
				} else {
					onFirstLoadSuccess();
					provinceListView.setAdapter(new SupportProvinceAdapter(context, provinceList));
				}
				break;
			case GET_ILLEGAL:
				dismissProgressDialog();
				if (illegalList == null) {
					// msg.obj holds the server's "reason" when error_code is not "0". It stays
					// null when an exception occurred, which shows the network error text.
					Toast.makeText(context, msg.obj == null ? getString(R.string.net_error)
							: msg.obj.toString(), Toast.LENGTH_SHORT).show();
				} else {
					if (illegalList.size() == 0) {
						TipUtils.showToast(context, R.string.illegal_none);
					}
					// An empty result still gets an adapter, so records from the previous query
					// are replaced instead of staying visible.
					illegalListView.setAdapter(new InllegalListAdapter(context, illegalList));
				}
				break;
			}
		}
	};

	@Override
	protected void initListeners() {
		provinceListView.setOnItemClickListener(this);
		cityTextView.setOnClickListener(this);
		queryTextView.setOnClickListener(this);
	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.illegal_query);
		getProvinceList();
	}

	@Override
	protected void initView() {
		View view = View.inflate(context, R.layout.activity_serve_illegal_query, null);
		provinceListView = (ListView) view.findViewById(R.id.lv_illegal_province);
		formLayout = (LinearLayout) view.findViewById(R.id.ll_illegal_form);
		cityTextView = (TextView) view.findViewById(R.id.tv_illegal_city);
		abbrTextView = (TextView) view.findViewById(R.id.tv_illegal_abbr);
		plateEditText = (EditText) view.findViewById(R.id.et_illegal_plate);
		engineEditText = (EditText) view.findViewById(R.id.et_illegal_engine);
		classEditText = (EditText) view.findViewById(R.id.et_illegal_class);
		queryTextView = (TextView) view.findViewById(R.id.tv_illegal_query);
		illegalListView = (ListView) view.findViewById(R.id.lv_illegal_list);
		containerBaseLayout.addView(view, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
	}

	private void getProvinceList() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// A null result makes the handler show the failed state; onLoad runs this same
				// fetch again.
				provinceList = JsonParse.getCity(CommonDataManage.getSupportCity());
				handler.sendEmptyMessage(GET_PROVINCE);
			}
		}).start();
	}

	@Override
	protected void onLoad() {
		super.onLoad();
		getProvinceList();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, ServeChooseCityActivity.class);
		// Hands the province's getCitys value on as is; the chosen city comes back through
		// onActivityResult.
		intent.putExtra("citys", provinceList.get(position).getCitys());
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request code is not checked, so any RESULT_OK result is read as a city choice.
		if (resultCode == RESULT_OK) {
			cityCode = data.getStringExtra("citycode");
			// Only the name is passed through DecodeUtils.decode; the city code and abbr are used
			// exactly as returned.
			cityTextView.setText(DecodeUtils.decode(data.getStringExtra("cityname")));
			abbrTextView.setText(data.getStringExtra("abbr"));
			showNeed(engineEditText, data.getStringExtra("engineno"), R.string.illegal_engine_all, R.string.illegal_engine_last);
			showNeed(classEditText, data.getStringExtra("classno"), R.string.illegal_class_all, R.string.illegal_class_last);
			// Clears the previous city's records before the form is shown again.
			illegalListView.setAdapter(null);
			provinceListView.setVisibility(View.GONE);
			formLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 城市要这个号时显示输入框，位数为"0"时要全部
	 */
	private void showNeed(EditText editText, String no, int allRes, int lastRes) {
		// Clearing on every city choice keeps a number typed for an earlier city from being sent
		// with the new one.
		editText.setText("");
		// A null count hides the field, and a hidden field is skipped by the empty checks in
		// onClick. Example: "0" gives the allRes hint, while "6" gives lastRes formatted with "6".
		editText.setVisibility(no == null ? View.GONE : View.VISIBLE);
		editText.setHint("0".equals(no) ? getString(allRes) : getString(lastRes, no));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_illegal_city:
			// Only switches the views back; the form values stay until a new choice, where
			// showNeed clears the engine and class fields but the plate is kept.
			formLayout.setVisibility(View.GONE);
			provinceListView.setVisibility(View.VISIBLE);
			break;
		case R.id.tv_illegal_query:
			if (TextUtils.isEmpty(plateEditText.getText())) {
				TipUtils.showToast(context, R.string.illegal_plate_empty);
			} else if (engineEditText.getVisibility() == View.VISIBLE && TextUtils.isEmpty(engineEditText.getText())) {
				TipUtils.showToast(context, R.string.illegal_engine_empty);
			} else if (classEditText.getVisibility() == View.VISIBLE && TextUtils.isEmpty(classEditText.getText())) {
				TipUtils.showToast(context, R.string.illegal_class_empty);
			} else {
				showProgressDialog();
				// The plate number is the abbr text followed by the typed plate. Hidden fields
				// were emptied by showNeed, so they are sent as empty strings.
				queryIllegal(abbrTextView.getText().toString() + plateEditText.getText(),
						engineEditText.getText().toString(), classEditText.getText().toString());
			}
			break;
		}
	}

	private void queryIllegal(final String hphm, final String engineNo, final String classNo) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = handler.obtainMessage(GET_ILLEGAL);
				// Reset before the request, so every failure path leaves it null and the handler
				// reports an error instead of showing older records.
				illegalList = null;
				try {
					// The three user values are URL-encoded as UTF-8, while cityCode is appended
					// as is. A response without a "result" object throws here, which reaches the
					// catch with msg.obj still null.
					JSONObject json = new JSONObject(GetPostUtils.getDataByGet(ConstantParam.ILLEGAL_QUERY_URL
							+ "?city=" + cityCode + "&hphm=" + URLEncoder.encode(hphm, "UTF-8")
							+ "&engineno=" + URLEncoder.encode(engineNo, "UTF-8")
							+ "&classno=" + URLEncoder.encode(classNo, "UTF-8") + "&key=YOUR_JUHE_API_KEY"));
					// Only error_code "0" counts as success; a missing code gives "" from
					// optString and takes the reason branch.
					if ("0".equals(json.optString("error_code"))) {
						illegalList = ModelUtils.setModelValues(InllegalListModel.class,
								json.getJSONObject("result").optJSONArray("lists"));
					} else {
						msg.obj = json.optString("reason");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				handler.sendMessage(msg);
			}
		}).start();
	}
}

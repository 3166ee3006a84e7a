/*
 * Collects a courier company and a tracking number, then opens the result screen with a prepared
 * query URL. Tapping the company label opens EmsCompanyListActivity for a result, and
 * onActivityResult keeps the returned code and shows the returned name after DecodeUtils.decode.
 * Tapping query runs checkEdit and, only when both fields are filled, queryNow builds the URL and
 * passes it with the name and number.
 */
package dorvatra.xinchang;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huahan.utils.tools.ScreenUtils;
import com.huahan.utils.tools.TipUtils;

import dorvatra.xinchang.constant.ConstantParam;
import dorvatra.xinchang.utils.DecodeUtils;

public class EmsQueryActivity extends MainBaseActivity implements View.OnClickListener {
	private TextView queryTextView;
	private EditText numberEditText;
	private TextView companyTextView;// 物流公司
	/**
	 * Company code from the picker. It stays empty until a pick returns a non-empty code, and is
	 * sent as the com parameter.
	 */
	String code = "";
	String num = "";
	String log = "";
	protected void initListeners() {
		companyTextView.setOnClickListener(this);
		numberEditText.setOnClickListener(this);
		queryTextView.setOnClickListener(this);
	}

	protected void initValues() {
		titleBaseTextView.setText(R.string.ems_se_commpany);
		onFirstLoadSuccess();
	}

	protected void initView() {
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(
				ScreenUtils.getScreenWidth(context), getResources()
						.getDimensionPixelSize(R.dimen.height_base_top)));
		View view = View.inflate(context, R.layout.activity_emsquery, null);
		queryTextView = (TextView) view.findViewById(R.id.tv_ems_query);
		numberEditText = (EditText) view.findViewById(R.id.et_ems_number);
		companyTextView = (TextView) view.findViewById(R.id.tv_ems_company);
		containerBaseLayout.addView(view);
	};
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only resultCode is checked, so a RESULT_OK from any request updates the fields. Empty
		// extras leave the previous code and name unchanged.
		switch (resultCode) {
		case RESULT_OK:
			if (!TextUtils.isEmpty(data.getStringExtra("code"))) {
				code = data.getStringExtra("code");
			}
			if (!TextUtils.isEmpty(data.getStringExtra("companyname"))) {
				companyTextView.setText(DecodeUtils.decode(data.getStringExtra("companyname")));
			}
			break;
		}
	}

	private void queryNow() {
		num = numberEditText.getText().toString();
		// Built by plain concatenation: with code "abc" and number "123" the URL ends in
		// "&com=abc&no=123", and the number is inserted as typed.
		String query = ConstantParam.EMS_QUERY_URL + "?key=YOUR_JUHE_API_KEY&com="+code+"&no="+num;
		Intent intent = new Intent(this, EmsQueryResultAcitivity.class);
		intent.putExtra("query", query);
		// The name sent is the text on the company label, which is the decoded picker name.
		intent.putExtra("name",  companyTextView.getText().toString());
		intent.putExtra("num", num);
		Log.i("anan", "query====" + query);
		startActivity(intent);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_ems_company:
			Intent intent = new Intent(this, EmsCompanyListActivity.class);
			startActivityForResult(intent, 1);
			break;
		case R.id.tv_ems_query://查询按钮相应
			// checkEdit returns true when input is missing, so the query runs only on false.
			if (!(checkEdit())) {
				queryNow();
			}
			break;

		}

	}

	/**
	 * Returns true when input is incomplete, checking the company first. With both fields empty,
	 * only the company toast is shown.
	 */
	private Boolean checkEdit() {
		if (TextUtils.isEmpty(companyTextView.getText().toString())) {
			TipUtils.showToast(context, R.string.ems_company_empty);
		} else {
			if (TextUtils.isEmpty(numberEditText.getText().toString())) {
				TipUtils.showToast(context, R.string.emsnum_empty);
			} else {
				return false;
			}
		}
		return true;
	}

}

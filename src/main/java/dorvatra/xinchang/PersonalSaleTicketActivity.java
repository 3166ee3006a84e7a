/*
 * Lets a merchant check a group-buy code typed on an on-screen digit pad. Each digit button
 * appends its label to the input, and the delete button clears it. The check button, or onLoad,
 * starts a worker thread that queries the server with the input as the group code and an empty QR
 * path. The worker stores the response code in the shared code field before posting message 0. The
 * handler then closes the progress dialog on the UI thread and maps that code to a toast. A
 * separate button opens PersonalSaleManageActivity.
 */
package dorvatra.xinchang;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huahan.utils.tools.ScreenUtils;
import com.huahan.utils.tools.TipUtils;

import dorvatra.xinchang.data.JsonParse;
import dorvatra.xinchang.data.SaleDataManage;

/**
 * 个人中心---商家验票控制
 * 
 */
public class PersonalSaleTicketActivity extends MainBaseActivity implements
		View.OnClickListener {
	private TextView ticketTextView, deleTextView, oneTextView, twoTextView,
			threeTextView, fourTextView, fiveTextView, sixTextView,
			sevenTextView, eighTextView, nineTextView, zeroTextView,
			checkTextView;
	private EditText inputEditText;
	/**
	 * Written by the worker thread and read by the handler only after message 0 arrives, so each
	 * toast reflects the query that just finished.
	 */
	private int code;

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Dismissed before the switch, so the dialog closes for every message, whatever the
			// code.
			dismissProgressDialog();
			switch (msg.what) {
			case 0:
				// 101 and 103 share the no-effect message; 100 reports success, 104 an already
				// used ticket and -1 a network error. Any other code shows nothing.
				switch (code) {
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;
				case 100:
					TipUtils.showToast(context, R.string.my_sale_ticket_success);
					break;
				case 101:
					TipUtils.showToast(context, R.string.my_sale_ticket_noeffect);
					break;
				case 103:
					TipUtils.showToast(context, R.string.my_sale_ticket_noeffect);
					break;
				case 104:
					TipUtils.showToast(context, R.string.my_sale_ticket_used);
					break;
				default:
					break;
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void initListeners() {
		ticketTextView.setOnClickListener(this);
		deleTextView.setOnClickListener(this);
		oneTextView.setOnClickListener(this);
		twoTextView.setOnClickListener(this);
		threeTextView.setOnClickListener(this);
		fourTextView.setOnClickListener(this);
		fiveTextView.setOnClickListener(this);
		sixTextView.setOnClickListener(this);
		sevenTextView.setOnClickListener(this);
		eighTextView.setOnClickListener(this);
		nineTextView.setOnClickListener(this);
		zeroTextView.setOnClickListener(this);
		checkTextView.setOnClickListener(this);
	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.personal_sale);
		backBaseTextView.setText("");
	}

	@Override
	protected void initView() {
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils
				.getScreenWidth(context), getResources().getDimensionPixelSize(
				R.dimen.height_base_top)));
		View view = View.inflate(context,
				R.layout.activity_personal_sale_check_ticket, null);
		 ticketTextView = (TextView) view
				.findViewById(R.id.tv_my_sale_check_ticket);
		 deleTextView = (TextView) view
				.findViewById(R.id.tv_my_sale_delete);
		 inputEditText = (EditText) view
				.findViewById(R.id.et_my_sale_input);
		 oneTextView = (TextView) view
				.findViewById(R.id.tv_my_sale_one);
		 twoTextView = (TextView) view
				.findViewById(R.id.tv_my_sale_two);
		 threeTextView = (TextView) view
				.findViewById(R.id.tv_my_sale_three);
		 fourTextView = (TextView) view
				.findViewById(R.id.tv_my_sale_four);
		 fiveTextView = (TextView) view
				.findViewById(R.id.tv_my_sale_five);
		 sixTextView = (TextView) view
				.findViewById(R.id.tv_my_sale_six);
		 sevenTextView = (TextView) view
				.findViewById(R.id.tv_my_sale_seven);
		 eighTextView = (TextView) view
				.findViewById(R.id.tv_my_sale_eight);
		 nineTextView = (TextView) view
				.findViewById(R.id.tv_my_sale_nine);
		 zeroTextView = (TextView) view
				.findViewById(R.id.tv_my_sale_zero);
		 checkTextView = (TextView) view
				.findViewById(R.id.tv_my_sale_check_ticket_click);
		containerBaseLayout.addView(view);
		// Nothing has to load before the user types, so the page switches to its loaded state
		// straight away.
		onFirstLoadSuccess();
	}

	@Override
	protected void onLoad() {
		super.onLoad();
		// A reload repeats the query with whatever the input holds at that moment.
		getSearchGroupOrderStateByQrCodePathOrgroupCode();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_my_sale_check_ticket:
			Intent waitIntent = new Intent(PersonalSaleTicketActivity.this,
					PersonalSaleManageActivity.class);
			startActivity(waitIntent);
			break;
		case R.id.tv_my_sale_delete:
			// Clears the whole input, not only the last digit.
			inputEditText.setText("");
			break;
		case R.id.tv_my_sale_one:
			// Each digit case appends that button's own label, so the character typed is whatever
			// text the layout gives the button. The input is rebuilt and set again on every press.
			inputEditText.setText(inputEditText.getText()
					+ oneTextView.getText().toString());
			break;
		case R.id.tv_my_sale_two:
			inputEditText.setText(inputEditText.getText()
					+ twoTextView.getText().toString());
			break;
		case R.id.tv_my_sale_three:
			inputEditText.setText(inputEditText.getText()
					+ threeTextView.getText().toString());
			break;
		case R.id.tv_my_sale_four:
			inputEditText.setText(inputEditText.getText()
					+ fourTextView.getText().toString());
			break;
		case R.id.tv_my_sale_five:
			inputEditText.setText(inputEditText.getText()
					+ fiveTextView.getText().toString());
			break;
		case R.id.tv_my_sale_six:
			inputEditText.setText(inputEditText.getText()
					+ sixTextView.getText().toString());
			break;
		case R.id.tv_my_sale_seven:
			inputEditText.setText(inputEditText.getText()
					+ sevenTextView.getText().toString());
			break;
		case R.id.tv_my_sale_eight:
			inputEditText.setText(inputEditText.getText()
					+ eighTextView.getText().toString());
			break;
		case R.id.tv_my_sale_nine:
			inputEditText.setText(inputEditText.getText()
					+ nineTextView.getText().toString());
			break;
		case R.id.tv_my_sale_zero:
			inputEditText.setText(inputEditText.getText()
					+ zeroTextView.getText().toString());
			break;
		case R.id.tv_my_sale_check_ticket_click:
			getSearchGroupOrderStateByQrCodePathOrgroupCode();
			break;
		default:
			break;
		}
	}

	private void getSearchGroupOrderStateByQrCodePathOrgroupCode() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String qrCodePath = "";
				// The input is read when the thread runs, and an empty input is still sent as an
				// empty group code.
				String groupCode = inputEditText.getText().toString();
				String result = SaleDataManage
						.getSearchGroupOrderStateByQrCodePathOrgroupCode(
								qrCodePath, groupCode);
				// The code goes into the field rather than into the message, so the handler reads
				// it from there after this message arrives.
				code = JsonParse.getResponceCode(result);
				Message msg = handler.obtainMessage();
				msg.what = 0;
				handler.sendMessage(msg);
			}
		}).start();
	}

}

/*
 * Lists the current user's unpaid group-buy orders and lets a long press cancel one. initValues
 * reads the user ID, falling back to "0", and starts getGroupOrderList. Its worker thread parses
 * the first page into list and posts message 0; the handler then chooses the failed, empty or
 * loaded state and builds a fresh adapter. A tap opens PersonalSalePayWaitDetailActivity with the
 * tapped row. A confirmed long press runs editGroupOrderState on another thread, which posts
 * message 1; its result code decides whether the row is removed.
 */
package dorvatra.xinchang;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.huahan.utils.tools.ModelUtils;
import com.huahan.utils.tools.ScreenUtils;
import com.huahan.utils.tools.TipUtils;

import java.util.List;

import dorvatra.xinchang.adapter.PersonalSaleWaitListAdapter;
import dorvatra.xinchang.data.JsonParse;
import dorvatra.xinchang.data.SaleDataManage;
import dorvatra.xinchang.model.PersonalSaleOrderListModel;
import dorvatra.xinchang.utils.UserInfoUtils;

/**
 * 个人中心---全民营销---待支付订单列表
 * 
 */
public class PersonalSalePayWaitListActivity extends MainBaseActivity implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	/**
	 * Fixed query parameters: only page "1" is requested, with role and state "0" and no time
	 * bounds. getGroupOrderList sends them exactly as they stand.
	 */
	private String pageStr = "1";// 分页数
	private String role = "0";// 角色
	private String userIDStr = "";// 用户ID
	private String stateStr = "0";// 状态
	private String startTime = "";// 开始时间
	private String endTime = "";// 结束时间
	private ListView listView;
	/**
	 * Replaced wholesale by each fetch on the worker thread, and null after a failed parse. The
	 * adapter and both item handlers index into it by position.
	 */
	private List<PersonalSaleOrderListModel> list;
	private PersonalSaleWaitListAdapter adapter;

	@Override
	protected void initListeners() {
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.my_sale_pay_wait);
		userIDStr = UserInfoUtils.getUserParam(context, "user_id");
		// With no stored user ID, "0" is sent so the request still carries a value.
		if (TextUtils.isEmpty(userIDStr)) {
			userIDStr = "0";
		}
		getGroupOrderList();
	}

	@Override
	protected void initView() {
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils
				.getScreenWidth(context), getResources().getDimensionPixelSize(
				R.dimen.height_base_top)));
		View view = View.inflate(context,
				R.layout.activity_personal_sale_order_list, null);
		listView = (ListView) view
				.findViewById(R.id.lv_my_sale_order_list);
		containerBaseLayout.addView(view, containerParams);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row is passed whole as a Serializable extra; the detail screen reads its ID to load
		// the rest.
		PersonalSaleOrderListModel model = list.get(position);
		Intent intent = new Intent(PersonalSalePayWaitListActivity.this,
				PersonalSalePayWaitDetailActivity.class);
		intent.putExtra("model", model);// 序列化传递模型对象
		startActivity(intent);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		String order_id = list.get(position).getID();
		Log.i("sale_list", "onItemLongClick==" + position);
		showHintDialog(order_id, position);
		// Returning true consumes the long press, so the same gesture does not also count as a
		// tap.
		return true;
	}

	/**
	 * The ID and position are captured as finals so the confirm button can pass them to the worker
	 * thread. The negative button only closes the dialog.
	 */
	private void showHintDialog(final String id, final int posi) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.hint);
		builder.setMessage(R.string.delete_select);
		builder.setPositiveButton(R.string.quit_yes,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Log.i("sale_list", "showHintDialog==" + posi);
						editGroupOrderState(id, posi);
					}
				});
		builder.setNegativeButton(R.string.negative,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	@Override
	protected void onLoad() {
		super.onLoad();
		getGroupOrderList();
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if (list == null)
					onFirstLoadDataFailed();
				else {
					if (list.size() == 0)
						onFirstLoadNoData();
					else {
						onFirstLoadSuccess();
						adapter = new PersonalSaleWaitListAdapter(context, list);
						listView.setAdapter(adapter);
					}
				}
				break;
			case 1:
				// arg1 holds the response code, and arg2 holds the row position captured at the
				// long press. Only code 100 removes that row and refreshes the adapter. -1 shows a
				// network error, and every other code shows the cancel-failed toast.
				int code = msg.arg1;
				if (code == -1)
					TipUtils.showToast(context, R.string.net_error);
				else {
					if (code == 100) {
						TipUtils.showToast(context, R.string.cancel_success);
						list.remove(msg.arg2);
						adapter.notifyDataSetChanged();
					} else {
						if (code == 101)
							TipUtils.showToast(context, R.string.cancel_fail);
						else
							TipUtils.showToast(context, R.string.cancel_fail);
					}
				}
				break;
			default:
				break;
			}
		}
	};

	// 获取团购订单列表
	private void getGroupOrderList() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Log.i("sale_list", "pageStr==" + pageStr + "=" + "role=" + role
						+ "=" + "userIDStr=" + userIDStr + "=" + "stateStr="
						+ stateStr + "=" + "startTime=" + startTime + "="
						+ "endTime=" + endTime);
				String result = SaleDataManage.getGroupOrderList(pageStr, role,
						userIDStr, stateStr, startTime, endTime, "");
				Log.i("sale_result", "result is===" + result);
				// The result is stored even when null; the handler treats null as a failed load
				// and an empty list as no data.
				list = ModelUtils.getModelList("code", "Result",
						PersonalSaleOrderListModel.class, result);
				Message msg = handler.obtainMessage();
				msg.what = 0;
				handler.sendMessage(msg);
			}
		}).start();
	}

	// 更改订单状态
	private void editGroupOrderState(final String idStr, final int posi) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The order ID is sent with the fixed type "2". JsonParse turns the reply into the
				// numeric code the handler switches on.
				final String typeStr = "2";
				String result = SaleDataManage.editGroupOrderState(idStr,
						typeStr);
				Log.i("sale_result", "result is===" + result);
				int code = JsonParse.getResponceCode(result);

				Message msg = handler.obtainMessage();
				msg.what = 1;
				msg.arg1 = code;
				msg.arg2 = posi;
				handler.sendMessage(msg);
			}
		}).start();

	}
}

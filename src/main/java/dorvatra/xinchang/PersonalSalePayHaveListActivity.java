/*
 * Lists the current user's used group-buy orders. getGroupOrderList fetches on a worker thread and
 * posts message 0, whose handler chooses the failed, empty or loaded state and binds a new
 * adapter. Tapping a row passes the order's ID and photos to PersonalSalePayHaveDetailActivity.
 * Deleting goes from showHintDialog to editGroupOrderState on a worker thread, which returns the
 * response code and row position as message 1. The back button finishes zero, one or two earlier
 * activities depending on the "type" extra.
 */
package dorvatra.xinchang;

import android.app.Activity;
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

import com.huahan.utils.tools.ActivityUtils;
import com.huahan.utils.tools.ModelUtils;
import com.huahan.utils.tools.ScreenUtils;
import com.huahan.utils.tools.TipUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import dorvatra.xinchang.adapter.PersonalSaleHaveListAdapter;
import dorvatra.xinchang.data.JsonParse;
import dorvatra.xinchang.data.SaleDataManage;
import dorvatra.xinchang.model.PersonalSaleOrderListModel;
import dorvatra.xinchang.model.SalePhotoModel;
import dorvatra.xinchang.utils.UserInfoUtils;

/**
 * 
 * Description: 已团购消费 商品订单列表
 */
public class PersonalSalePayHaveListActivity extends MainBaseActivity implements AdapterView.OnItemClickListener {

	private ListView listView;
	private List<PersonalSaleOrderListModel> list;
	/**
	 * These request parameters are sent as they stand: page "1", role "0", state "1" and empty
	 * time bounds; onLoad sends the same values again.
	 */
	private String pageStr = "1";
	private String role = "0";
	/**
	 * Replaced by the stored user_id in initValues, or by "0" when none is stored.
	 */
	private String userIDStr = "";
	private String stateStr = "1";// 团购券状态0：待使用 1、已使用
	private String startTime = "";// 开始时间
	private String endTime = "";// 结束时间
	private PersonalSaleHaveListAdapter adapter;
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// Null means failure and an empty list means no data; otherwise each load builds a
				// new adapter over the fresh list.
				if (list == null) {
					// 网络获取失败
					onFirstLoadDataFailed();
				} else {
					if (list.size() == 0) {
						onFirstLoadNoData();
					} else {
						onFirstLoadSuccess();
						for (int i = 0; i < list.size(); i++) {
							Log.i("xiao", "state==" + list.get(i).getState());
						}
						adapter = new PersonalSaleHaveListAdapter(context, list);
						listView.setAdapter(adapter);
					}
				}

				break;
			case 1:
				// arg1 is the response code and arg2 the row position. Code 100 removes that row
				// and refreshes the adapter, 101 shows cancel_fail, and -1 or any other code shows
				// net_error. Removing the row relies on list and adapter from an earlier
				// successful load.
				int code = msg.arg1;
				if (code == -1) {
					TipUtils.showToast(context, R.string.net_error);
				} else if (code == 100) {
					TipUtils.showToast(context, R.string.cancel_success);
					list.remove(msg.arg2);
					adapter.notifyDataSetChanged();
				} else if (code == 101) {
					TipUtils.showToast(context, R.string.cancel_fail);
				} else {
					TipUtils.showToast(context, R.string.net_error);
				}
				break;
			}

		};
	};

	@Override
	protected void initListeners() {
		listView.setOnItemClickListener(this);
		backBaseTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String type = getIntent().getStringExtra("type");
				// For "1", the loop runs once and finishes only the activity at index size−2 (with
				// size 5, index 3), and only when more than two are alive; this one finishes
				// after.
				if (type.equals("1")) {
					// 关闭前一个页面后关闭自己
					ArrayList<Activity> aliveActivity = ActivityUtils.getInstance().getAliveActivity();
					if (aliveActivity.size() > 2) {
						for (int i = aliveActivity.size() - 2; i < aliveActivity.size() - 1; i++) {
							Activity activity = aliveActivity.get(i);
							activity.finish();
						}
					}
					finish();

				} else if (type.equals("2")) {
					// 只关闭自己
					finish();

				} else {
					// 关闭前两个页面后关闭自己
					ArrayList<Activity> aliveActivity = ActivityUtils.getInstance().getAliveActivity();
					if (aliveActivity.size() > 3) {
						// The loop finishes the activities at indices size−3 and size−2 (with size
						// 5, indices 2 and 3), only when more than three are alive.
						for (int i = aliveActivity.size()-3; i < aliveActivity.size() - 1; i++) {
							Activity activity = aliveActivity.get(i);
							activity.finish();
						}
					}

					finish();
				}
			}
		});
	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.my_sale_pay_have);
		userIDStr = UserInfoUtils.getUserParam(context, "user_id");
		if (TextUtils.isEmpty(userIDStr)) {
			userIDStr = "0";
		}
		getGroupOrderList();
	}

	@Override
	protected void initView() {
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context),
				getResources().getDimensionPixelSize(R.dimen.height_base_top)));
		View view = View.inflate(context, R.layout.activity_personal_sale_order_list, null);
		listView = (ListView) view.findViewById(R.id.lv_my_sale_order_list);
		containerBaseLayout.addView(view, containerParams);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Copying into an ArrayList makes the Serializable cast hold whatever list type getPhotos
		// returns. The detail screen reads the same "photos" and "id" keys.
		List<SalePhotoModel> photoModes = new ArrayList<SalePhotoModel>();
		photoModes.addAll(list.get(position).getPhotos());
		Intent intent = new Intent();
		intent.putExtra("id", list.get(position).getID());
		intent.putExtra("photos", (Serializable) photoModes);
		intent.setClass(this, PersonalSalePayHaveDetailActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onLoad() {
		super.onLoad();
		// Fetches again with unchanged parameters; the handler then rebuilds the adapter.
		getGroupOrderList();
	}

	/**
	 * 获取团购订单列表
	 */
	private void getGroupOrderList() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = SaleDataManage.getGroupOrderList(pageStr, role, userIDStr, stateStr, startTime,
						endTime, "");
				Log.i("chen", "result is==" + result);
				list = ModelUtils.getModelList("code", "Result", PersonalSaleOrderListModel.class, result);
				Message msg = handler.obtainMessage();
				msg.what = 0;
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * 编辑团购订单状态
	 */
	private void editGroupOrderState(final String idStr, final int posi) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = SaleDataManage.deleteGroupOrder(idStr);
				Log.i("chen", "result is===" + result);
				// The code is parsed from the JSON reply. The position travels in arg2 so the
				// handler can remove the matching row.
				int code = JsonParse.getResponceCode(result);
				Message msg = handler.obtainMessage();
				msg.what = 1;
				msg.arg1 = code;
				msg.arg2 = posi;
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * 取消订单弹出的提示框
	 * 
	 * @param id
	 */
	@SuppressWarnings("unused")
	private void showHintDialog(final String id, final int posi) {
		// Confirming runs the delete request with the given id and row position; the negative
		// button only dismisses the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.hint);
		builder.setMessage(R.string.delete_select);
		builder.setPositiveButton(R.string.quit_yes, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Log.i("xiao", "showHintDialog==" + posi);
				editGroupOrderState(id, posi);
			}
		});
		builder.setNegativeButton(R.string.negative, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
}

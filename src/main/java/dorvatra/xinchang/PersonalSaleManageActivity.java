/*
 * Shows the current user's group-buy orders under two tabs, switched by the published and settled
 * buttons. onClick sets stateStr and reloads. onLoad fetches on a worker thread, and handler shows
 * the rows with an adapter chosen by that same stateStr. Because stateStr is shared state, a tap
 * during a load affects which adapter the pending result gets.
 */
package dorvatra.xinchang;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.huahan.utils.tools.ModelUtils;

import java.util.List;

import dorvatra.xinchang.adapter.PersonalSaleManageListAdapter;
import dorvatra.xinchang.adapter.PersonalSaleOrderListAdapter;
import dorvatra.xinchang.data.SaleDataManage;
import dorvatra.xinchang.model.PersonalSaleOrderListModel;
import dorvatra.xinchang.utils.UserInfoUtils;

/**
 * 商家的团购订单：已发布(已售出的订单，可申请结算)和已结算
 */
@SuppressLint("HandlerLeak")
public class PersonalSaleManageActivity extends MainBaseActivity implements View.OnClickListener {
	private ListView listView;
	private List<PersonalSaleOrderListModel> list;
	/**
	 * "3" selects the settled tab, and the empty string selects the published tab. The value is
	 * both sent as the order-state filter and used to pick the adapter.
	 */
	private String stateStr = "";

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (list == null) {
				onFirstLoadDataFailed();
				return;
			}
			onFirstLoadSuccess();
			// An empty result still gets an adapter, so rows from the previous tab are cleared and
			// not left on screen.
			if (list.size() == 0) {
				showToast(R.string.no_data);
			}
			// Settled orders use PersonalSaleOrderListAdapter. Every other state uses
			// PersonalSaleManageListAdapter.
			listView.setAdapter(stateStr.equals("3") ? new PersonalSaleOrderListAdapter(context, list)
					: new PersonalSaleManageListAdapter(context, list));
		}
	};

	@Override
	protected void initView() {
		View view = View.inflate(context, R.layout.activity_personal_sale_manage, null);
		listView = getView(view, R.id.lv_my_sale_manage);
		addViewToContainer(view);
	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.sale_manage);
		// Loads the published tab first, since stateStr starts empty.
		onLoad();
	}

	@Override
	protected void initListeners() {
		findViewById(R.id.tv_my_sale_manage_published).setOnClickListener(this);
		findViewById(R.id.tv_my_sale_manage_settled).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Any button other than the settled one maps back to the published tab.
		stateStr = v.getId() == R.id.tv_my_sale_manage_settled ? "3" : "";
		onLoad();
	}

	@Override
	protected void onLoad() {
		super.onLoad();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Only the first page is requested, with the stored "user_id" and the current
				// stateStr; the last three filter slots are empty.
				list = ModelUtils.getModelList("code", "Result", PersonalSaleOrderListModel.class, SaleDataManage
						.getGroupOrderList("1", "1", UserInfoUtils.getUserParam(context, "user_id"), stateStr, "", "", ""));
				handler.sendEmptyMessage(0);
			}
		}).start();
	}
}

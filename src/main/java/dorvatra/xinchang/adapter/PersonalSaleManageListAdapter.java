/*
 * Lists the user's published group-buy items with photo, name, total money, group code and a state
 * label, and only state "2" rows show a settle button. Tapping it starts settlement only from the
 * 10th to the 15th of the month by the device calendar; on other days a hint dialog is shown
 * instead. Settlement stores the order ID in the button's tag, calls the server on a new thread
 * and posts the response code to handler. On code 100 the handler hides the button, sets every row
 * with that ID to state "3" and refreshes. The model and dialog fields are shared between binding,
 * click and dialog code.
 */
package dorvatra.xinchang.adapter;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.huahan.utils.adapter.SimpleBaseAdapter;
import com.huahan.utils.tools.DecodeUtils;
import com.huahan.utils.tools.DensityUtils;
import com.huahan.utils.tools.TipUtils;
import com.huahan.utils.view.RoundImageView;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.List;

import dorvatra.xinchang.R;
import dorvatra.xinchang.constant.ConstantParam;
import dorvatra.xinchang.data.JsonParse;
import dorvatra.xinchang.data.SaleDataManage;
import dorvatra.xinchang.model.PersonalSaleOrderListModel;
import dorvatra.xinchang.model.SalePhotoModel;

/**我的闲逛/已发布
 */
public class PersonalSaleManageListAdapter extends SimpleBaseAdapter<PersonalSaleOrderListModel>{

	public PersonalSaleManageListAdapter(Context context,
			List<PersonalSaleOrderListModel> list) {
		super(context, list);
	}
	private int count = 0;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only feeds the log line; the post-increment logs the value from before this call.
		Log.i("anan", "count=="+count+++"posi=="+position);
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_sale_manage_list, null);
			holder.imageView= (RoundImageView) convertView.findViewById(R.id.riv_my_sale_manage_image);
			holder.nameTextView = (TextView) convertView.findViewById(R.id.tv_my_sale_manage_name);
			holder.orderfTextView = (TextView) convertView.findViewById(R.id.tv_my_sale_manage_order);
			holder.moneyTextView= (TextView) convertView.findViewById(R.id.tv_my_sale_manage_money);
			holder.stateTextView = (TextView) convertView.findViewById(R.id.tv_my_sale_manage_state);
			holder.settleTextView = (TextView) convertView.findViewById(R.id.tv_my_sale_manage_state_click);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			// Resets the recycled image so a row that is still loading does not show the previous
			// row's picture.
			holder.imageView.setImageResource(R.drawable.default_image);
		}
		// model is a field overwritten on every bind, so it always holds the row bound last. The
		// handler finds the settled row by the ID in the settle view's tag instead.
		model = list.get(position);
		List<SalePhotoModel> photoModels = model.getPhotos();
		if(photoModels != null && photoModels.size() != 0){
			Log.i("xiao", "image=="+photoModels.get(0).getThumb_img());
			imageUtils.loadImage(holder.imageView,ConstantParam.IP+DecodeUtils.decode(photoModels.get(0).getThumb_img()),
					null);
		}else{
			holder.imageView.setImageResource(R.drawable.default_image);
		}
		holder.nameTextView.setText(DecodeUtils.decode(model.getGoodsName()));
		DecimalFormat df = new DecimalFormat("#0.00");
		// The total price must parse as a number. It is formatted to two decimals before being
		// inserted, e.g. "8" shows as "8.00".
		double price = Double.parseDouble(model.getTotalPrice());
		String total = String.format(context.getString(R.string.my_sale_manage_money), String.valueOf(df.format(price)));
		holder.moneyTextView.setText(Html.fromHtml(total));
		String order_num = String.format(context.getString(R.string.my_sale_manage_order), model.getGroupCode());
		holder.orderfTextView.setText(Html.fromHtml(order_num));
		// The listener holds the ID and settle view bound now, so later writes to the shared model
		// field do not change which order it settles.
		OnSightItemClickListener listener = new OnSightItemClickListener(model.getID(),holder.settleTextView); 
		String state = model.getState();
		// A null state throws here. Values other than "1" to "4" leave the state text and
		// settle-button visibility as the recycled view had them.
		if (state.equals("1")) {
			holder.stateTextView.setText(Html.fromHtml(String.format(context.getString(R.string.goods_state),
					context.getString(R.string.goods_sell_have))));
			holder.settleTextView.setVisibility(View.GONE);
		} else if (state.equals("2")) {//已支付,可结算
			holder.stateTextView.setText(Html.fromHtml(String.format(context.getString(R.string.goods_state_yellow),
					context.getString(R.string.goods_use))));
			holder.settleTextView.setVisibility(View.VISIBLE);
			// Only state "2" attaches a listener; the other handled states hide the view, so a
			// leftover listener on a recycled row cannot be tapped.
			holder.settleTextView.setOnClickListener(listener);
		}else if(state.equals("3")){//已结算，没有点击事件
			holder.stateTextView.setText(Html.fromHtml(String.format(context.getString(R.string.goods_state_yellow),
					context.getString(R.string.goods_settle))));
			holder.settleTextView.setVisibility(View.GONE);
		}else if(state.equals("4")){//结算中 
			holder.stateTextView.setText(Html.fromHtml(String.format(context.getString(R.string.goods_state_yellow),
					context.getString(R.string.goods_settle_have))));
			holder.settleTextView.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	private class ViewHolder {
		RoundImageView imageView;
		TextView nameTextView;
		TextView orderfTextView;
		TextView moneyTextView;
		TextView stateTextView;
		TextView settleTextView;
	}
	//结算提示对话框
	private void showHintDialog() {
		dialog = new Dialog(context,R.style.huahan_dialog);
		View view = View.inflate(context, R.layout.dialog_black, null);
		TextView cancleTextView = (TextView) view.findViewById(R.id.tv_check_sure);
		TextView knowTextView = (TextView) view.findViewById(R.id.tv_check_cancle);
		TextView contentTextView = (TextView) view.findViewById(R.id.tv_tip_content);
		cancleTextView.setText(context.getString(R.string.cancel));
		knowTextView.setText(context.getString(R.string.know_have));
		contentTextView.setText(context.getString(R.string.settle_tip));
		cancleTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		knowTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		setDialogSize(context, dialog);
		dialog.show();
	}
	/**
	 * Sets the width to the screen width minus 60dp and lets the height wrap the content. It is
	 * called after setContentView and before show.
	 */
	private void setDialogSize(Context context,Dialog dialog2) { 
		DisplayMetrics dm = context.getResources().getDisplayMetrics(); // 获取屏幕宽、高用 
		int w_screen = dm.widthPixels -DensityUtils.dip2px(context, 60); 
		int h_screen = WindowManager.LayoutParams.WRAP_CONTENT; 
		WindowManager.LayoutParams params = dialog2.getWindow().getAttributes(); 
		params.height = h_screen; 
		params.width = w_screen; 
		dialog2.getWindow().setAttributes(params); 
	}
	private Dialog dialog;
	/**
	 * 网络连接修改团购状态为结算
	 */
	private void editGroupOrderState(final String id,final TextView settle){
		// The tag is set before the thread starts, so the handler can match the row by ID whatever
		// the list shows by then.
		settle.setTag(id);
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				Log.i("xiao", "orderid=="+id);
				// The parsed response code travels in arg1 and the settle view in obj, under what
				// 0.
				String result = SaleDataManage.editGroupOrderState(id, "0");
				int code = JsonParse.getResponceCode(result);
				Message msg = handler.obtainMessage(0);
				msg.arg1 = code;
				msg.obj = settle;
				handler.sendMessage(msg);
			}
		}).start();
	};
	
	/**
	 * Runs on the thread that created the adapter and handles only what 0. Every code other than
	 * 100, including -1 and 101, shows the network error toast.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				int code = msg.arg1;
				switch (code) {
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;
				case 100://修改成功
					TipUtils.showToast(context, R.string.settle_su);
					((TextView)msg.obj).setVisibility(View.GONE);
					// 结算的是点击的那一行(其ID在结算按钮的tag中)
					for (PersonalSaleOrderListModel row : list) {
						// Matches rows by comparing each row's ID with the String kept in the
						// settle view's tag, so every row with that ID is marked settled.
						if (row.getID().equals(((TextView) msg.obj).getTag())) {
							row.setState("3");
						}
					}
					//刷新界面
					notifyDataSetChanged();
					break;
				case 101:// 错误数据
					TipUtils.showToast(context, R.string.net_error);
					break;
				default:
					TipUtils.showToast(context, R.string.net_error);
					break;
				}
				break;
			}
		};
	};
	private PersonalSaleOrderListModel model;
	//设置结算点击事件
	private class OnSightItemClickListener implements View.OnClickListener{
		private String orderId;//团购订单列表id
		private TextView settleTextView;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_my_sale_manage_state_click://结算
			// The day of month comes from the device's default calendar, and 10 to 15 are
			// inclusive: on day 15 settlement starts, on day 16 the hint is shown.
			final int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
			if(day>=10 && day <=15){
				editGroupOrderState(orderId,settleTextView);
			}else{
				showHintDialog();
			}
			break;
		default:
			break;
		}
	}
		public OnSightItemClickListener(String id,TextView settle){
			this.orderId = id;
			this.settleTextView = settle;
		}
	}
}

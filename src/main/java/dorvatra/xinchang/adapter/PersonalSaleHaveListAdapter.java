/*
 * Binds paid group-buy orders to rows showing the first photo, the goods name, a total-price line
 * and a consumption state. The total is unit price times quantity, formatted to two decimals and
 * inserted into a format string that is rendered as HTML. Rows recycle through a ViewHolder tag,
 * and a recycled image is reset to the default before any new load.
 */
package dorvatra.xinchang.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huahan.utils.adapter.SimpleBaseAdapter;
import com.huahan.utils.tools.LoggerUtils;
import com.huahan.utils.view.RoundImageView;

import java.text.DecimalFormat;
import java.util.List;

import dorvatra.xinchang.R;
import dorvatra.xinchang.constant.ConstantParam;
import dorvatra.xinchang.model.PersonalSaleOrderListModel;
import dorvatra.xinchang.model.SalePhotoModel;
import dorvatra.xinchang.utils.DecodeUtils;

/**我的闲逛/已付款(已消费)
 */
public class PersonalSaleHaveListAdapter extends SimpleBaseAdapter<PersonalSaleOrderListModel>{

	public PersonalSaleHaveListAdapter(Context context,
			List<PersonalSaleOrderListModel> list) {
		super(context, list);
	}
	/**
	 * Only feeds the log line; inside getView the local count declared further down shadows it.
	 */
	private int count = 0;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.i("anan", "count=="+count+++"posi=="+position);
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_personal_sale_pay_have_list, null);
			holder.imageView= (RoundImageView) convertView.findViewById(R.id.iv_my_sale_have_list_image);
			holder.nameTextView = (TextView) convertView.findViewById(R.id.tv_my_sale_have_list_name);
			holder.birefTextView = (TextView) convertView.findViewById(R.id.tv_my_sale_have_list_brief);
			holder.payTextView = (TextView) convertView.findViewById(R.id.tv_my_sale_have_list);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			// Resets the recycled image so a row that is still loading does not show the previous
			// row's picture.
			holder.imageView.setImageResource(R.drawable.default_image);
		}
		PersonalSaleOrderListModel model = list.get(position); 
		List<SalePhotoModel> photoModel = model.getPhotos();
		 // Only the first photo's thumbnail is shown, its path decoded and prefixed with
		 // ConstantParam.IP.
		 if(photoModel != null && photoModel.size() != 0){
		        imageUtils.loadImage(holder.imageView,ConstantParam.IP
		              +DecodeUtils.decode(photoModel.get(0).getThumb_img()), null);
		       }else{
		        LoggerUtils.i("wait", "photos======");
		        holder.imageView.setImageResource(R.drawable.default_image);
		       }
		holder.nameTextView.setText(DecodeUtils.decode(model.getGoodsName()));
		DecimalFormat df = new DecimalFormat("#0.00");
		// Both price and quantity must parse as numbers or this throws. Example: price "12.5" and
		// num "3" give 37.5, shown as "37.50".
		double price = Double.parseDouble(model.getGoodsPrice());
		int count = Integer.valueOf(model.getGoodsNum());
		price *= count;
		String total = String.valueOf(df.format(price));
		String biref = String.format(context.getString(R.string.my_order_list_biref),
				total, model.getGoodsNum());
		holder.birefTextView.setText(Html.fromHtml(biref));
		// A null or empty state stays 0. State 1 shows the not-consumed text, and every other
		// value shows the consumed text.
		int state = 0;
		if(!TextUtils.isEmpty(model.getState())){
			state = Integer.valueOf(model.getState());
		}
		if(state==1){
			holder.payTextView.setText(context.getString(R.string.my_sale_no_consume));
		}else{
			holder.payTextView.setText(R.string.my_sale_consume);
		}
		return convertView;
	}
	
	private class ViewHolder {
		RoundImageView imageView;
		TextView nameTextView;
		TextView birefTextView;
		TextView payTextView;
	}
	

}

/*
 * Binds unpaid orders to rows with the first photo, the URL-decoded goods name and a brief holding
 * the total and the quantity. The total is unit price times quantity, formatted to two decimals.
 * Rows recycle through a ViewHolder tag, and a recycled image is reset to the default before any
 * new load.
 */
package dorvatra.xinchang.adapter;

import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huahan.utils.adapter.SimpleBaseAdapter;
import com.huahan.utils.view.RoundImageView;

import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.util.List;

import dorvatra.xinchang.R;
import dorvatra.xinchang.constant.ConstantParam;
import dorvatra.xinchang.model.PersonalSaleOrderListModel;
import dorvatra.xinchang.model.SalePhotoModel;
import dorvatra.xinchang.utils.DecodeUtils;

/**我的闲逛待付款
 */
public class PersonalSaleWaitListAdapter extends SimpleBaseAdapter<PersonalSaleOrderListModel>{

	public PersonalSaleWaitListAdapter(Context context,
			List<PersonalSaleOrderListModel> list) {
		super(context, list);
	}
	private int count = 0;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only feeds the log line; inside getView the local count declared further down shadows
		// it.
		Log.i("anan", "count=="+count++ +"posi=="+position);
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_personal_sale_pay_wait_list, null);
			holder.imageView= (RoundImageView) convertView.findViewById(R.id.iv_my_sale_wait_list_image);
			holder.nameTextView = (TextView) convertView.findViewById(R.id.tv_my_sale_wait_list_name);
			holder.birefTextView = (TextView) convertView.findViewById(R.id.tv_my_sale_wait_list_brief);
			holder.payTextView = (TextView) convertView.findViewById(R.id.tv_my_sale_wait_list);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			// Needed because a row without photos takes no image branch below, and would otherwise
			// keep the previous row's picture.
			holder.imageView.setImageResource(R.drawable.default_image);
		}
		PersonalSaleOrderListModel model = list.get(position);
		List<SalePhotoModel> photoModels = model.getPhotos();
		// Only the first photo's thumbnail is loaded, its path decoded and prefixed with
		// ConstantParam.IP.
		if(photoModels != null && photoModels.size() != 0){
			Log.i("chen", "image is==="+ConstantParam.IP+photoModels.get(0).getThumb_img());
			imageUtils.loadImage(holder.imageView,ConstantParam.IP+DecodeUtils.decode(photoModels.get(0).getThumb_img()),
					null);
		}
		// The one-argument URLDecoder.decode uses the platform default charset and turns '+' into
		// a space.
		holder.nameTextView.setText(URLDecoder.decode(model.getGoodsName()));
		DecimalFormat df = new DecimalFormat("#0.00");
		// Both price and quantity must parse as numbers or this throws. Example: price "9.9" and
		// num "2" give 19.8, shown as "19.80".
		double price = Double.parseDouble(model.getGoodsPrice());
		int count = Integer.valueOf(model.getGoodsNum());
		price *= count;
		String total = String.valueOf(df.format(price));
		String biref = String.format(context.getString(R.string.my_order_list_biref),
				total, model.getGoodsNum());
		holder.birefTextView.setText(Html.fromHtml(biref));
		return convertView;
	}
	
	private class ViewHolder {
		RoundImageView imageView;
		TextView nameTextView;
		TextView birefTextView;
		TextView payTextView;
	}

}

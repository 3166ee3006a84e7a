/*
 * Binds settled orders to rows showing the goods name and a brief holding the total price and
 * quantity, each URL-decoded. No photo is loaded here: recycled rows only get the default image
 * back. It reuses the waiting-list row layout and its ViewHolder tag.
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
import java.util.List;

import dorvatra.xinchang.R;
import dorvatra.xinchang.model.PersonalSaleOrderListModel;

/**我的闲逛/已结算
 */
public class PersonalSaleOrderListAdapter extends SimpleBaseAdapter<PersonalSaleOrderListModel> {

	public PersonalSaleOrderListAdapter(Context context,
			List<PersonalSaleOrderListModel> list) {
		super(context, list);
	}
	private int count = 0;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.i("anan", "count=="+count+++"posi=="+position);
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_personal_sale_pay_wait_list, null);
			holder.imageView= (RoundImageView) convertView.findViewById(R.id.iv_my_sale_wait_list_image);
			holder.nameTextView = (TextView) convertView.findViewById(R.id.tv_my_sale_wait_list_name);
			holder.birefTextView = (TextView) convertView.findViewById(R.id.tv_my_sale_wait_list_brief);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			// Recycled rows get the default image; new rows show the image set in the layout.
			holder.imageView.setImageResource(R.drawable.default_image);
		}
		// The one-argument URLDecoder.decode uses the platform default charset and turns '+' into
		// a space.
		holder.nameTextView.setText(URLDecoder.decode(list.get(position).getGoodsName()));
		// The total price is passed through as decoded text and not reformatted, so its decimal
		// places are whatever the server sent.
		String biref = String.format(context.getString(R.string.my_order_list_biref),
		URLDecoder.decode(list.get(position).getTotalPrice()),URLDecoder.decode(list.get(position).getGoodsNum()));
		holder.birefTextView.setText(Html.fromHtml(biref));
		return convertView;
	}
	
	private class ViewHolder {
		RoundImageView imageView;
		TextView nameTextView;
		TextView birefTextView;
	}

}

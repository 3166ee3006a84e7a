/*
 * Fills rows of a sale goods list with the first photo, name, brief text and a current price
 * beside a struck-through original price. getView inflates or recycles a row via its ViewHolder
 * tag, then reads the model at the position; text fields go through URLDecoder, and prices are
 * parsed as doubles and shown with two decimals plus the yuan suffix string.
 */
package dorvatra.xinchang.adapter;

import android.content.Context;
import android.graphics.Paint;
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
import dorvatra.xinchang.model.SaleListModel;

public class SaleListAdapter extends SimpleBaseAdapter<SaleListModel> {

	public SaleListAdapter(Context context, List<SaleListModel> list) {
		super(context, list);
	}
	/**
	 * Counts getView calls over the adapter's life; it is only written into the log line.
	 */
	private int count=0;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.i("anan", "count=="+count++ +"posi=="+position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_sale_food_list, null);
			holder.imageView = (RoundImageView) convertView.findViewById(R.id.iv_sale_food_image);
			holder.nameTextView = (TextView) convertView.findViewById(R.id.tv_sale_food_name);
			holder.briefTextView = (TextView) convertView.findViewById(R.id.tv_sale_food_brief);
			holder.nowTextView = (TextView) convertView.findViewById(R.id.tv_sale_food_price_now);
			holder.oldTextView = (TextView) convertView.findViewById(R.id.tv_sale_food_price_old);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			// Only recycled rows get the placeholder here, and if the item has no photo nothing
			// else replaces it.
			holder.imageView.setImageResource(R.drawable.default_image);
		}
		SaleListModel model = list.get(position);
		if (model.getPhoto() != null && model.getPhoto().size() != 0) {
			imageUtils.loadImage(holder.imageView, ConstantParam.IP + URLDecoder.decode(model.getPhoto().get(0).getThumb_img()), null);
		}
		// URLDecoder turns %XX sequences and '+' into characters; a null name or brief throws.
		holder.nameTextView.setText(URLDecoder.decode(model.getGoodsName()));
		holder.briefTextView.setText(URLDecoder.decode(model.getGroupBiref()));
		// The pattern keeps at least one integer digit and exactly two decimals: "12.5" becomes
		// 12.50 and "0.456" becomes 0.46. Double.parseDouble throws on a null or non-numeric
		// price.
		DecimalFormat df = new DecimalFormat("###0.00");
		double now = Double.parseDouble(model.getGroupPrice());
		String nowprice =  String.valueOf(df.format(now));
		// Joining the Spanned result with a String keeps only its plain text.
		holder.nowTextView.setText(Html.fromHtml(nowprice)+ context.getString(R.string.price_yuan));
		double old = Double.parseDouble(model.getShopPrice());
		String oldprice = String.valueOf(df.format(old));
		holder.oldTextView.setText(Html.fromHtml(oldprice) + context.getString( R.string.price_yuan));
		// setFlags sets the paint's whole flag set to the strike-through bit, and it is reapplied
		// on every bind.
		holder.oldTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		return convertView;
	}

	private class ViewHolder {
		RoundImageView imageView;
		TextView nameTextView, briefTextView, nowTextView, oldTextView;
	}

}

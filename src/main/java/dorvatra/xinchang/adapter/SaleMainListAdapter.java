/*
 * Fills rows of the main sale list with the first photo thumbnail, goods name, brief and two
 * prices, the original one struck through. Rows are inflated once and recycled through a
 * ViewHolder tag; each bind reads the model at the position, loads the image from the server
 * address joined with the DecodeUtils-decoded thumbnail path, URL-decodes the text fields and
 * formats both prices to two decimals followed by the yuan suffix.
 */
package dorvatra.xinchang.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huahan.utils.adapter.SimpleBaseAdapter;
import com.huahan.utils.tools.LoggerUtils;
import com.huahan.utils.view.RoundImageView;

import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.util.List;

import dorvatra.xinchang.R;
import dorvatra.xinchang.constant.ConstantParam;
import dorvatra.xinchang.model.SaleListModel;
import dorvatra.xinchang.model.SalePhotoModel;
import dorvatra.xinchang.utils.DecodeUtils;

public class SaleMainListAdapter extends SimpleBaseAdapter<SaleListModel> {

	public SaleMainListAdapter(Context context, List<SaleListModel> list) {
		super(context, list);
	}
	/**
	 * Incremented on each getView call and used only in the log line below.
	 */
	private int count = 0;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.i("anan", "count==" + count++ + "posi==" + position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_sale_main_list, null);
			holder.imageView = (RoundImageView) convertView.findViewById(R.id.iv_sale_main_image);
			holder.nameTextView = (TextView) convertView.findViewById(R.id.tv_sale_main_name);
			holder.briefTextView = (TextView) convertView.findViewById(R.id.tv_sale_main_brief);
			holder.nowTextView = (TextView) convertView.findViewById(R.id.tv_sale_main_price_now);
			holder.oldTextView = (TextView) convertView.findViewById(R.id.tv_sale_main_price_old);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			// The placeholder is set only when recycling, so a recycled row whose item has no
			// photos shows it instead of the previous picture.
			holder.imageView.setImageResource(R.drawable.default_image);
		}

		List<SalePhotoModel> photo = list.get(position).getPhoto();
		// Only the first photo is shown; a null or empty photo list skips loading.
		if (photo != null && photo.size() != 0) {
			LoggerUtils.i("sale_main", ConstantParam.IP + DecodeUtils.decode(photo.get(0).getThumb_img()));
			imageUtils.loadImage(holder.imageView, ConstantParam.IP + DecodeUtils.decode(photo.get(0).getThumb_img()), null);
		}
		holder.nameTextView.setText(URLDecoder.decode(list.get(position).getGoodsName()));
		holder.briefTextView.setText(URLDecoder.decode(list.get(position).getGroupBiref()));
		// Two fixed decimals with at least one integer digit: a group price of "99" shows as 99.00
		// and "0.5" as 0.50; a null or non-numeric price makes parseDouble throw.
		DecimalFormat df = new DecimalFormat("###0.00");
		double now = Double.parseDouble(list.get(position).getGroupPrice());
		String nowprice =  String.valueOf(df.format(now));
		holder.nowTextView.setText(nowprice + context.getString(R.string.price_yuan));
		LoggerUtils.i("chen", "now====="+nowprice  +context.getString(R.string.price_yuan));
		double old = Double.parseDouble(list.get(position).getShopPrice());
		String oldprice = String.valueOf(df.format(old)) ;
		holder.oldTextView.setText(oldprice + context.getString(R.string.price_yuan));
		// Reapplied on every bind; setFlags sets the whole flag set to this one bit.
		holder.oldTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		return convertView;
	}

	private class ViewHolder {
		RoundImageView imageView;
		TextView nameTextView, briefTextView, nowTextView, oldTextView;
	}

}

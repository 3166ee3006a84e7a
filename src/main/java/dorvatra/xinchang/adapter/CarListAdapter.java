/*
 * Binds CarModel rows with these parts: the decoded title, an optional line of year, transmission
 * and mileage, and the price with a date from DateUtils rendered as HTML. It also shows the first
 * photo's thumbnail, and a top badge only when the adapter was built with isOrder true and the
 * car's istop is "1".
 */
package dorvatra.xinchang.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huahan.utils.adapter.SimpleBaseAdapter;
import com.huahan.utils.view.RoundImageView;

import java.util.List;

import dorvatra.xinchang.R;
import dorvatra.xinchang.constant.ConstantParam;
import dorvatra.xinchang.model.CarModel;
import dorvatra.xinchang.utils.DateUtils;
import dorvatra.xinchang.utils.DecodeUtils;

public class CarListAdapter extends SimpleBaseAdapter<CarModel> {

	public CarListAdapter(Context context, List<CarModel> list) {
		super(context, list);
	}
	public CarListAdapter(Context context, List<CarModel> list,boolean isOrder) {
		super(context, list);
		this.isOrder=isOrder;
	}
	/**
	 * Starts false. Field initialisers run before the constructor body, so the three-argument
	 * constructor's value wins and the two-argument one leaves it false.
	 */
	private boolean isOrder=false;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (null == convertView) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_car_result, null);
			viewHolder.brandTextView = (TextView) convertView.findViewById(R.id.tv_car_list_brand);
			viewHolder.infoTextView = (TextView) convertView.findViewById(R.id.tv_car_list_info);
			viewHolder.priceTextView = (TextView) convertView.findViewById(R.id.tv_car_list_price);
			viewHolder.isTopTextView = (TextView) convertView.findViewById(R.id.tv_is_top);
			viewHolder.photoImageView = (RoundImageView) convertView.findViewById(R.id.iv_car_list);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			// This is the only place the badge is hidden, so a recycled row from a top car does
			// not keep it.
			viewHolder.isTopTextView.setVisibility(View.INVISIBLE);
		}

		// The placeholder is set on every bind and stays if the car has no photos.
		viewHolder.photoImageView.setImageResource(R.drawable.default_image);
		CarModel model = list.get(position);
		// istop is tested before isOrder, so istop must be non-null even when isOrder is false, or
		// equals throws NullPointerException.
		if(model.getIstop().equals("1")&&isOrder){
			viewHolder.isTopTextView.setVisibility(View.VISIBLE);
		}
		viewHolder.brandTextView.setText(DecodeUtils.decode(model.getTitle()));
		// Only the exact string "0.00" hides the line; "0" or "0.0" would still show it.
		if (!model.getMileage().equals("0.00")) {
			viewHolder.infoTextView.setVisibility(View.VISIBLE);
			// The car_info format receives buyyear, then the auto label when isauto is "1" or the
			// hand label for any other value, then mileage.
			String info = String.format(context.getString(R.string.car_info), model.getBuyyear(), model
					.getIsauto().equals("1") ? context.getString(R.string.auto) : context.getString(R.string.hand), model
					.getMileage());
			viewHolder.infoTextView.setText(info);
		} else {
			viewHolder.infoTextView.setVisibility(View.GONE);
		}
		// The list_car_price format gets the price and DateUtils.getDate of the decoded addtime.
		// Html.fromHtml then renders any markup in that string resource.
		String priceinfo = String.format(context.getString(R.string.list_car_price), model.getPrice(), DateUtils
				.getDate(context, DecodeUtils.decode(model.getAddtime())));
		viewHolder.priceTextView.setText(Html.fromHtml(priceinfo));

		// Only the first photo is used. A null or empty photostr keeps default_image.
		if (null != model.getPhotostr() && model.getPhotostr().size() > 0) {
			imageUtils.loadImage(viewHolder.photoImageView,
					new StringBuilder(ConstantParam.IP).append(DecodeUtils.decode(model.getPhotostr().get(0).getThumb_img()))
							.toString(), null);
		}

		return convertView;
	}

	private class ViewHolder {
		RoundImageView photoImageView;
		TextView brandTextView;
		TextView infoTextView;
		TextView priceTextView;
		TextView isTopTextView;

	}
}

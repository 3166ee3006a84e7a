/*
 * Binds OldGoodsListModel rows to a list item showing title, area, price with posting date, first
 * photo and an optional pinned marker. The marker appears only when the adapter was built with
 * isOrder true and the row's istop is "1". The two constructors differ only in setting that flag.
 * Views are reused through a ViewHolder kept as the view's tag.
 */
package dorvatra.xinchang.adapter;

import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huahan.utils.adapter.SimpleBaseAdapter;

import java.util.List;

import dorvatra.xinchang.R;
import dorvatra.xinchang.constant.ConstantParam;
import dorvatra.xinchang.model.OldGoodsListModel;
import dorvatra.xinchang.utils.DateUtils;
import dorvatra.xinchang.utils.DecodeUtils;

public class OldGoodsListAdapter extends SimpleBaseAdapter<OldGoodsListModel> {
	/**
	 * Counts getView calls for the log line only and is never reset.
	 */
	int count  = 0 ;
	/**
	 * While this is false, which is the case after the two-argument constructor, the pinned marker
	 * is never made visible.
	 */
	private boolean isOrder = false ;
	public OldGoodsListAdapter(Context context, List<OldGoodsListModel> list) {
		super(context, list);
	}
	
	public OldGoodsListAdapter(Context context, List<OldGoodsListModel> list,boolean isOrder) {
		super(context, list);
		this.isOrder = isOrder ;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.i("chen", "加载=="+position+"=="+(count++));
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_car_result, null);
			/**车辆信息*/
			viewHolder.titleTextView = (TextView) convertView.findViewById(R.id.tv_car_list_brand);
			viewHolder.locationTextView = (TextView) convertView.findViewById(R.id.tv_car_list_info);
			/** 是否置顶 */
			viewHolder.isTopTextView = (TextView) convertView.findViewById(R.id.tv_is_top);
			viewHolder.priceTextView = (TextView) convertView.findViewById(R.id.tv_car_list_price);
			viewHolder.photoImageView = (ImageView) convertView.findViewById(R.id.iv_car_list);
			convertView.setTag(viewHolder);
		}
		else {
			viewHolder = (ViewHolder) convertView.getTag();
			// A recycled row may carry a previous row's visible marker, so it is hidden before the
			// check below decides again. A freshly inflated row keeps the layout's initial
			// visibility.
			viewHolder.isTopTextView.setVisibility(View.INVISIBLE);
		}
		viewHolder.photoImageView.setImageResource(R.drawable.default_image);
		// 数据
		OldGoodsListModel model = list.get(position);
		// getIstop must be non-null, because equals is called on it just below. Only the exact
		// string "1" counts as pinned.
		Log.i("225114", "是狗置顶===" + model.getIstop());
		/** 当排序时显示 是否置顶 */
		if (model.getIstop().equals("1") && isOrder) {
			viewHolder.isTopTextView.setVisibility(View.VISIBLE);
		}
		
		viewHolder.titleTextView.setText(DecodeUtils.decode(model.getTitle()));
		viewHolder.locationTextView.setText(DecodeUtils.decode(model.getAreaName()));

		// The list_goods_price resource receives the raw price and the date from DateUtils.getDate
		// over the decoded add time. The result is parsed as HTML, so the resource may carry
		// markup.
		String priceinfo = String.format(context.getString(R.string.list_goods_price), model.getPrice() , DateUtils.getDate(context, DecodeUtils.decode(model.getAddTime())));
		viewHolder.priceTextView.setText(Html.fromHtml(priceinfo));
		
		// 设置图片
		if (model.getPhoto() != null && model.getPhoto().size() > 0) {
				// Only the first photo's thumbnail is loaded. With a null or empty photo list, the
				// placeholder set above stays.
				imageUtils.loadImage(viewHolder.photoImageView, ConstantParam.IP + DecodeUtils.decode(model.getPhoto().get(0).getThumb_img()), null);
		}
		return convertView;
	}
	
	private class ViewHolder {
		/**车辆信息*/
		TextView titleTextView;
		TextView locationTextView;
		TextView priceTextView;
		/** 图片*/
		ImageView photoImageView;
		/** 是否置顶 */
		TextView isTopTextView;
	}

}

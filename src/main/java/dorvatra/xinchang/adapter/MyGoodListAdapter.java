/*
 * Binds goods to rows with a decoded name, a price line and the first photo's thumbnail. The price
 * is decoded, parsed as a double and formatted with no fraction digits. Zero shows a bare label;
 * anything else fills the mygood_price format and is rendered as HTML. Recycled rows have their
 * image reset to the default before the new thumbnail loads.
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
import com.huahan.utils.view.RoundImageView;

import java.text.DecimalFormat;
import java.util.List;

import dorvatra.xinchang.R;
import dorvatra.xinchang.constant.ConstantParam;
import dorvatra.xinchang.model.GoodsModel;
import dorvatra.xinchang.utils.DecodeUtils;

public class MyGoodListAdapter extends SimpleBaseAdapter<GoodsModel> {
	private int count = 0;

	public MyGoodListAdapter(Context context, List<GoodsModel> goodlist) {
		super(context, goodlist);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Log.i("anan", "count==" + count++ + "posi==" + position);
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_mygoods, null);
			viewHolder = new ViewHolder();
			viewHolder.tittleTextView = (TextView) convertView// 标题信息
					.findViewById(R.id.tv_goods_list_tittle);
			viewHolder.infoTextView = (TextView) convertView// 具体信息
					.findViewById(R.id.tv_goods_list_info);
			viewHolder.goodImageView = (RoundImageView) convertView// 图片
					.findViewById(R.id.img_goods_list);
			viewHolder.priceTextView = (TextView) convertView// 分类
					.findViewById(R.id.tv_goods_list_price);
			// The recommend text set later in getView lands in this hidden view.
			viewHolder.priceTextView.setVisibility(View.GONE);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			// Resets a recycled row's picture so the previous item's image is not left when this
			// item has no thumbnail.
			viewHolder.goodImageView.setImageResource(R.drawable.default_image);
		}
		GoodsModel model = list.get(position);
		viewHolder.tittleTextView.setText(DecodeUtils.decode(model
				.getGoodsname()));// 标题
		// The "#" pattern keeps no decimals and rounds half-even, so 12.6 becomes "13".
		DecimalFormat df = new DecimalFormat("#");
		// 无价格
		double price = Double
				.parseDouble(DecodeUtils.decode(model.getShopprice()));
		String nowprice = df.format(price);

		// Both the raw string "0" and values that parse to zero, such as "0.00", count as no
		// price.
		if ("0".equals(model.getShopprice()) || price == 0) {
			viewHolder.infoTextView.setText(context
					.getString(R.string.order_submit_price_item) + "：");
		} else {
			String goodprice = String.format(
					context.getString(R.string.mygood_price), nowprice);
			viewHolder.infoTextView.setText(Html.fromHtml(goodprice));
		}
		// Values other than 1 or 0 leave the view's previous text, which a recycled row carries
		// over.
		int isrecommen = Integer.parseInt(model.getIsrecommend());
		if (isrecommen == 1) {
			viewHolder.priceTextView.setText(R.string.mygood_info_isrecommen);
		} else if (isrecommen == 0) {
			viewHolder.priceTextView.setText(R.string.mygood_info);
		}
		// With no photo list nothing is loaded, so a recycled row keeps the default image set
		// above.
		if (model.getPhotostr() != null && model.getPhotostr().size() > 0) {
			// 第一张图片
			if (!TextUtils.isEmpty(model.getPhotostr().get(0).getThumb_img())) {
				// The URL is ConstantParam.IP followed by the decoded thumbnail path.
				imageUtils.loadImage(viewHolder.goodImageView, ConstantParam.IP
						+ DecodeUtils.decode(model.getPhotostr().get(0)
								.getThumb_img()), null);
			} else {
				viewHolder.goodImageView
						.setImageResource(R.drawable.default_image);
			}
		}
		return convertView;
	}

	public class ViewHolder {
		TextView tittleTextView;
		TextView infoTextView;
		RoundImageView goodImageView;
		TextView priceTextView;
	}
}

/*
 * Binds the rows of a goods list. Each row shows a title built from the goods and shop names, the
 * decoded description, a price rounded to one decimal, and the thumbnail of the first photo. Views
 * are cached in a ViewHolder, and the image is reset on reuse.
 */
package dorvatra.xinchang.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huahan.utils.adapter.SimpleBaseAdapter;

import java.util.List;

import dorvatra.xinchang.R;
import dorvatra.xinchang.constant.ConstantParam;
import dorvatra.xinchang.model.GoodsModel;
import dorvatra.xinchang.utils.DecodeUtils;

public class GoodsListAdapter extends SimpleBaseAdapter<GoodsModel> {

	public GoodsListAdapter(Context context,
			List<GoodsModel> goodlist) {
		super(context, goodlist);	
	}

	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
	
		ViewHolder viewHolder;
		// 1.判断时候有可复用的VIEW
		if (convertView == null) {
			// 2.创建视图
			convertView = View.inflate(context, R.layout.item_allgoods, null);
			viewHolder = new ViewHolder();
			viewHolder.tittleTextView = (TextView) convertView
					.findViewById(R.id.tv_goods_list_tittle);	
			viewHolder.infoTextView = (TextView) convertView
					.findViewById(R.id.tv_goods_list_info);
			viewHolder.goodImageView = (ImageView) convertView
					.findViewById(R.id.img_goods_list);
			viewHolder.priceTextView = (TextView) convertView.
			findViewById(R.id.tv_goods_list_price);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			// The recycled image is reset to default_image so that a goods entry without photos
			// does not show the previous row's picture.
			viewHolder.goodImageView.setImageResource(R.drawable.default_image);
		}
		GoodsModel model = list.get(position);
		// The good_tittle format resource receives the goods name and then the shop name, both
		// decoded.
		String tittle = String.format(context.getString(R.string.good_tittle),DecodeUtils.decode(model.getGoodsname()),
				DecodeUtils.decode(model.getShopname()));
		viewHolder.tittleTextView.setText(tittle);
		viewHolder.infoTextView.setText(DecodeUtils.decode(model.getGoodsinfo()));
		// Double.valueOf throws NumberFormatException when the decoded price is not numeric.
		double price = Double.valueOf(DecodeUtils.decode(model.getShopprice()));
		// Rounds to one decimal by scaling: 12.34 becomes 123.4, Math.round gives 123, and
		// 123/10.0 is 12.3.
		price = Math.round(price*10)/10.0;
		// The price is passed as a string built from the double, so whole values keep a trailing
		// .0, for example 12.0.
		String goodprice = String.format(context.getString(R.string.good_price),price+"");
		viewHolder.priceTextView.setText(goodprice);
		// Only the first photo's thumbnail is loaded, and only when the photo list exists and is
		// not empty. Its path is decoded and prefixed with ConstantParam.IP.
		if(model.getPhotostr()!=null&&model.getPhotostr().size()>0){
			imageUtils.loadImage(viewHolder.goodImageView
					, ConstantParam.IP
					+ DecodeUtils.decode(model.getPhotostr().get(0).getThumb_img()), null);
		}
		
		
		
		return convertView;
	}
	
	/**
	 * 加载页面数据的容器类
	 *
	 */
	public class ViewHolder {
		/*商品图片*/
		ImageView goodImageView;
		/*商品名称*/
		TextView tittleTextView;
		/*商品简介*/
		TextView infoTextView;
		/*商品价格*/
		TextView priceTextView;
	
	}
}

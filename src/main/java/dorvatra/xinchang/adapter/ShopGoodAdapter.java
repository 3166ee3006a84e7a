/*
 * Binds shop goods to rows showing the decoded name, a price rounded to one decimal place and
 * rendered as HTML, and the thumbnail of the first photo if there is one.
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
import dorvatra.xinchang.model.ShopGoodsModel;
import dorvatra.xinchang.utils.DecodeUtils;

public class ShopGoodAdapter extends SimpleBaseAdapter<ShopGoodsModel> {
	
	public ShopGoodAdapter(Context context, List<ShopGoodsModel> goodlist) {
		super(context, goodlist);
	}

	private int count = 0;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		Log.i("anan","count=="+(count++)+"posi=="+position);
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_shop_goods, null);
			viewHolder = new ViewHolder();
			viewHolder.goodsnameTextView = (TextView) convertView.findViewById(R.id.tv_shopgood_name);
			viewHolder.priceTextView = (TextView) convertView.findViewById(R.id.tv_shopgood_price);
			viewHolder.goodsImageView = (ImageView) convertView.findViewById(R.id.img_shopgood);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			// A recycled row goes back to default_image so the previous item's photo does not stay
			// if this item has no photos.
			viewHolder.goodsImageView.setImageResource(R.drawable.default_image);
		}
		ShopGoodsModel model = list.get(position);
		viewHolder.goodsnameTextView.setText(DecodeUtils.decode(model.getGoodsname()));
		// The price is decoded and then parsed. A non-numeric or empty value makes Double.valueOf
		// throw NumberFormatException, and a null one throws NullPointerException.
		double pri=Double.valueOf(DecodeUtils.decode(model.getShopprice()));
		// A price of exactly 0 is shown as empty text rather than as a zero price.
		if (pri == 0) {
			viewHolder.priceTextView.setText("");
		} else {
			// Rounds to one decimal place. For example, 12.345 becomes 123.45, which rounds to 123
			// and divides back to 12.3; the result is inserted into shop_goodprice and parsed as
			// HTML.
			pri =  (double) Math.round(pri * 10) / 10; 
			String price = String.format(context.getString(R.string.shop_goodprice), pri+"");
			viewHolder.priceTextView.setText(Html.fromHtml(price+""));
		}
		
		// Only the first photo's thumbnail is shown. A null or empty photo list leaves the default
		// image.
		if(model.getPhotostr()!=null&&model.getPhotostr().size()>0){
			imageUtils.loadImage(viewHolder.goodsImageView,ConstantParam.IP 
					+ DecodeUtils.decode(model.getPhotostr().get(0).getThumb_img()),null);
		}
		return convertView;
	}
	private class ViewHolder {
		TextView goodsnameTextView,priceTextView;
		ImageView goodsImageView;
	}
}

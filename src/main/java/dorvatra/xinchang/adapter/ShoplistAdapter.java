/*
 * Binds shop records to list rows that show the name, the address with a scaled distance, the
 * first photo and the average grade. A row view is inflated once and its child views are kept in a
 * ViewHolder set as the tag. A reused row gets its photo reset to a placeholder before the new
 * data is bound. The distance text picks one of three string resources by size, and the photo
 * address is built from the server base plus the first photo's thumbnail path.
 */
package dorvatra.xinchang.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.huahan.utils.adapter.SimpleBaseAdapter;
import com.huahan.utils.view.RoundImageView;

import java.math.BigDecimal;
import java.util.List;

import dorvatra.xinchang.R;
import dorvatra.xinchang.constant.ConstantParam;
import dorvatra.xinchang.model.ShopModel;
import dorvatra.xinchang.utils.DecodeUtils;

/**
 * 
 * @description
 * 商家列表的Adpater
 */
public class ShoplistAdapter extends SimpleBaseAdapter<ShopModel>
{

	
		int count=0;
		public ShoplistAdapter( Context context, List<ShopModel> shoplist )
		{
			super(context, shoplist);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			ViewHolder viewHolder;
			if (null == convertView)
			{
				convertView = View.inflate(context, R.layout.item_shop, null);
				viewHolder = new ViewHolder();

				viewHolder.tittleTextView = (TextView) convertView
						.findViewById(R.id.tv_shop_list_name);

				viewHolder.infoTextView = (TextView) convertView
						.findViewById(R.id.tv_shop_list_info);

				viewHolder.shopImageView= (RoundImageView) convertView
						.findViewById(R.id.iv_shop_list_photo);
				
				viewHolder.shopImageView = (RoundImageView) convertView
						.findViewById(R.id.iv_shop_list_photo);
				viewHolder.ratingViewBar=(RatingBar)convertView
						.findViewById(R.id.rt_shoplist);
				viewHolder.ratingTextView=(TextView)convertView
						.findViewById(R.id.tv_rating);
				// The rating bar and its text are hidden when a row is built, and nothing here
				// shows them again, yet each bind below still fills them.
				viewHolder.ratingViewBar.setVisibility(View.GONE);
				viewHolder.ratingTextView.setVisibility(View.GONE);

				convertView.setTag(viewHolder);
			} 
			else 
			{
				viewHolder = (ViewHolder) convertView.getTag();
				// The photo is reset on reuse, so a recycled row does not keep the previous shop's
				// photo while the new one loads or when this shop has no photo.
				viewHolder.shopImageView.setImageResource(R.drawable.default_image);
			}
			ShopModel model=list.get(position);
			viewHolder.tittleTextView.setText(DecodeUtils.decode(model.getShopname()));
			// BigDecimal.toPlainString turns a value such as 1.5E3 into 1500, so the text shown in
			// the nearest range has no exponent.
			BigDecimal bd=new BigDecimal(model.getDistance());
			String disString=bd.toPlainString();//将科学计数法转换成标准数据类型
			
			double dis=Double.parseDouble(disString);
			String info = null;
			// Below 1000 the plain text is shown as it is, e.g. 850 gives 850.
			if (dis<1000) {
			    info = context.getString(R.string.shop_list_info, DecodeUtils.decode(model.getShopaddress()),disString);
			}
			// From 1000 up to just below 10000000, the value is divided by 1000 and shown with one
			// decimal, e.g. 2500 becomes 2.5. The quotient stays under 10000, so the next check
			// cannot also match.
			if (dis>=1000 && dis <10000000) {
				dis=dis/1000;
			    String distance=String.format("%.1f", dis);
			    info = context.getString(R.string.shop_list_info1, DecodeUtils.decode(model.getShopaddress()),distance);
			}
			// At 10000000 or more, the value is divided by 10000000 and uses a third string
			// resource, e.g. 25000000 becomes 2.5.
			if (dis>=10000000) {
				dis=dis/10000000;
				String distance=String.format("%.1f", dis);
			    info = context.getString(R.string.shop_list_info2, DecodeUtils.decode(model.getShopaddress()),distance);
			}
			
			// The chosen string resource is parsed as HTML, so any markup in it styles the address
			// and the distance.
			viewHolder.infoTextView.setText(Html.fromHtml(info));
			// Only the first photo's thumbnail is loaded. With no photos, a reused row keeps the
			// placeholder set above.
			if (null!=model.getPhotostr()&&model.getPhotostr().size()>0)
			{
				imageUtils.loadImage(viewHolder.shopImageView,DecodeUtils.decode(ConstantParam.IP+model.getPhotostr().get(0).getThumb_img()),null);
			}
			// A blank grade sets the bar to 0 and the text to 0.0. Otherwise a grade such as 4.5
			// sets the bar and the text 4.5, and a non-numeric grade makes Float.valueOf throw.
			if (!TextUtils.isEmpty(model.getAvggrade().toString().trim())) {
				float grade=Float.valueOf(model.getAvggrade());
				viewHolder.ratingViewBar.setRating(grade);
				String rating=String.valueOf(grade);
				viewHolder.ratingTextView.setText(rating);
			}else {
				viewHolder.ratingViewBar.setRating(0);
				viewHolder.ratingTextView.setText("0.0");
				
			}

			return convertView;
		}

		
		/**
		 * Holds the row's child views, so findViewById runs only when a row is first inflated.
		 */
		private class ViewHolder 
		{
			TextView tittleTextView;
			TextView infoTextView;
			RoundImageView shopImageView;
			TextView ratingTextView;
			RatingBar ratingViewBar;
		}
	

}

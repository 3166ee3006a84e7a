/*
 * Binds each HouseModel to a reused list row that shows a title, a formatted size line, a price
 * with its unit and posting date, an optional top marker and the first thumbnail. Rows are
 * recycled through a ViewHolder kept in the view's tag. On reuse, the photo and top marker are
 * reset first so a recycled row never keeps the previous item's picture or marker. The isOrder
 * flag, set only through the four-argument constructor, decides whether the top marker may appear.
 */
package dorvatra.xinchang.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huahan.utils.adapter.SimpleBaseAdapter;

import java.util.List;

import dorvatra.xinchang.R;
import dorvatra.xinchang.constant.ConstantParam;
import dorvatra.xinchang.model.HouseModel;
import dorvatra.xinchang.utils.DateUtils;
import dorvatra.xinchang.utils.DecodeUtils;

public class HouseListAdapter extends SimpleBaseAdapter<HouseModel> {
	/**
	 * Counts getView calls; it is used only in the debug log line.
	 */
	private int count=0;
	/**
	 * When false, which the two-argument constructor leaves it, the top marker is never shown,
	 * whatever the item's istop value.
	 */
	private boolean isOrder=false;
	private String typeID="0";
	public HouseListAdapter(Context context, List<HouseModel> list) {
		super(context, list);
	}
	public HouseListAdapter(Context context, List<HouseModel> list,boolean isOrder,String typeID) {
		super(context, list);
		this.isOrder=isOrder;
		this.typeID=typeID;
		if(TextUtils.isEmpty(typeID)){
			
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Post-increment, so the first logged count is 0.
		Log.i("anan", "count=="+(count++)+"posi=="+position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_house_list, null);
			holder.nameTextView = (TextView) convertView.findViewById(R.id.tv_house_list_name);
			holder.infoTextView = (TextView) convertView.findViewById(R.id.tv_house_list_info);
			holder.isTopTextView = (TextView) convertView.findViewById(R.id.tv_is_top);
			holder.priceTextView = (TextView) convertView.findViewById(R.id.tv_house_list_price);
			holder.photoImageView = (ImageView) convertView.findViewById(R.id.img_house_list_photo);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
			// Without this reset, a row whose new item has no photos would keep the old item's
			// image.
			holder.photoImageView.setImageResource(R.drawable.default_image);
			holder.isTopTextView.setVisibility(View.INVISIBLE);
		}
		HouseModel info = list.get(position);
		holder.nameTextView.setText(info.getTitle());
		String houseInfo=String.format(context.getString(R.string.house_info), info.getHousedesc(),info.getMeasurearea());
		holder.infoTextView.setText(houseInfo);
		// The marker shows only when both hold. Because it was set back to INVISIBLE on reuse, a
		// row whose item is not on top hides it again.
		if(info.getIstop().equals("1") && isOrder){
			holder.isTopTextView.setVisibility(View.VISIBLE);
		}
		// Keeps only the integer part of the price before the unit is added, e.g. "1200.50" gives
		// "1200".
		String priceWithUnit=info.getPrice().split("\\.")[0]+DecodeUtils.decode(info.getPriceunit());
		String price=String.format(context.getString(R.string.house_list_price), priceWithUnit,DateUtils.getDate(context,info.getAddtime()));
		// Html.fromHtml applies any markup in the formatted price resource.
		holder.priceTextView.setText(Html.fromHtml(price));
		// Only the first photo's thumbnail is shown, fetched from the server base
		// ConstantParam.IP.
		if(info.getPhotostr()!=null&&info.getPhotostr().size()>0){
			Log.i("chen", "image url=="+info.getPhotostr().get(0).getThumb_img());
			imageUtils.loadImage(holder.photoImageView, ConstantParam.IP+info.getPhotostr().get(0).getThumb_img(), null);
		}
		return convertView;

	}

	private class ViewHolder {
		TextView priceTextView,nameTextView,infoTextView,isTopTextView;
		ImageView photoImageView;
	}

}

/*
 * Fills rows of a call list from ShopModel items with a decoded shop name, decoded phone and the
 * first photo thumbnail. Rows are recycled through a ViewHolder stored in the view's tag. The
 * image is set to the default on every call, so a shop without photos never shows another shop's
 * picture.
 */
package dorvatra.xinchang.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huahan.utils.adapter.SimpleBaseAdapter;

import java.util.List;

import dorvatra.xinchang.R;
import dorvatra.xinchang.constant.ConstantParam;
import dorvatra.xinchang.model.ShopModel;
import dorvatra.xinchang.utils.DecodeUtils;

public class MyCallListAdapter extends SimpleBaseAdapter<ShopModel> {
	/**
	 * Counts getView calls only for the debug log.
	 */
	private int count=0;
	public MyCallListAdapter(Context context, List<ShopModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.i("anan", "count=="+(count++)+"posi=="+position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_mycalllist, null);
			holder = new ViewHolder();
			holder.shopnameTextView = (TextView) convertView.findViewById(R.id.tv_calllist_shopname);
			holder.callTextView = (TextView) convertView.findViewById(R.id.tv_calllist_call);
			holder.shopImageView = (ImageView) convertView.findViewById(R.id.img_calllist);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Runs for both new and reused rows, so the default shows until a thumbnail loads and
		// remains when the shop has no photos.
		holder.shopImageView.setImageResource(R.drawable.default_image);
		ShopModel model = list.get(position);
		holder.shopnameTextView.setText(DecodeUtils.decode(model.getShopname()));
		holder.callTextView.setText(DecodeUtils.decode(model.getShopphone()));
		// Loads only when the photo list is non-null and non-empty. Only the first entry's
		// thumbnail is used.
		if (null != model.getPhotostr() && model.getPhotostr().size() > 0)
			imageUtils.loadImage(holder.shopImageView, DecodeUtils.decode(ConstantParam.IP+model.getPhotostr().get(0).getThumb_img()), null);
		return convertView;

	}

	public class ViewHolder {
		TextView shopnameTextView,callTextView;
		ImageView shopImageView;
	}

}

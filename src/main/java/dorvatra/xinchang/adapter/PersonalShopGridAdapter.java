/*
 * Binds shop image thumbnails into square grid cells sized so four fit across the screen. Each
 * getView reuses a recycled row through its ViewHolder tag, resets the image to the placeholder
 * when recycled, then sizes the cell and starts a load from the server address joined with the
 * decoded thumbnail path.
 */
package dorvatra.xinchang.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.huahan.utils.adapter.SimpleBaseAdapter;
import com.huahan.utils.tools.DensityUtils;
import com.huahan.utils.tools.LoggerUtils;
import com.huahan.utils.tools.ScreenUtils;

import java.util.List;

import dorvatra.xinchang.R;
import dorvatra.xinchang.constant.ConstantParam;
import dorvatra.xinchang.model.ShopInfoImageModel;
import dorvatra.xinchang.utils.DecodeUtils;

public class PersonalShopGridAdapter extends SimpleBaseAdapter<ShopInfoImageModel> {

	public PersonalShopGridAdapter(Context context, List<ShopInfoImageModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_sale_order_details, null);

			holder.imageView = (ImageView) convertView.findViewById(R.id.iv_sale_order_photo);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			// Only recycled rows need this; the placeholder hides the previous item's picture
			// until the new load finishes.
			holder.imageView.setImageResource(R.drawable.default_image);
		}

		// Four equal columns once 20dp is taken off the width; at density 3 a 1080px screen gives
		// (1080 - 60) / 4 = 255px, and the height copies it so cells stay square.
		int width = (ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 20)) / 4;
		int height = width;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
		holder.imageView.setLayoutParams(lp);
		imageUtils.loadImage(holder.imageView, ConstantParam.IP + DecodeUtils.decode(list.get(position).getThumb_img()), null);
		LoggerUtils.i("xiao", "lujing=="+list.get(position).getThumb_img());
		return convertView;
	}

	private class ViewHolder {
		ImageView imageView;
	}

}

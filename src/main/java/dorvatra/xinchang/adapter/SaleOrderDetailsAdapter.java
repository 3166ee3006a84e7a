/*
 * Shows each order photo as a large image, placeholder first and then its big image loaded from
 * the server address joined with the decoded path. When the load reports a bitmap, getRightBitmap
 * resizes the view to screen width by 200dp with side and top margins, switches it to center crop
 * and sets the bitmap.
 */
package dorvatra.xinchang.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.huahan.utils.adapter.SimpleBaseAdapter;
import com.huahan.utils.tools.DensityUtils;
import com.huahan.utils.tools.ImageUtils;
import com.huahan.utils.tools.ScreenUtils;

import java.util.List;

import dorvatra.xinchang.R;
import dorvatra.xinchang.constant.ConstantParam;
import dorvatra.xinchang.model.SalePhotoModel;
import dorvatra.xinchang.utils.DecodeUtils;

public class SaleOrderDetailsAdapter extends SimpleBaseAdapter<SalePhotoModel> {

	public SaleOrderDetailsAdapter(Context context, List<SalePhotoModel> list) {
		super(context, list);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_sale_order_details, null);

			holder.imageView = (ImageView) convertView.findViewById(R.id.iv_sale_order_photo);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			// Recycled views drop the earlier photo before the new load starts.
			holder.imageView.setImageResource(R.drawable.default_big);
		}

		// A final copy lets the anonymous listener reach the holder.
		final ViewHolder viewHolder = holder;
		imageUtils.loadImage(holder.imageView, ConstantParam.IP + DecodeUtils.decode(list.get(position).getBig_img()), new ImageUtils.OnLoadFinishListener() {

			@Override
			public void onLoadFinishListener(Bitmap bitmap) {
				// Layout changes wait for the loaded bitmap, so until then the view keeps the size
				// its row layout gives it.
				getRightBitmap(bitmap, viewHolder.imageView);
			}
		});
		return convertView;
	}

	private class ViewHolder {
		ImageView imageView;
	}
	private void getRightBitmap(Bitmap bitmap,ImageView imageView){
		// 宽度铺满屏幕，高度固定 200dp，居中裁剪
		int width=ScreenUtils.getScreenWidth(context);
		int imageHeight=DensityUtils.dip2px(context, 200);
		LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(width,imageHeight);
		lp.gravity=Gravity.CENTER_HORIZONTAL;
		// At density 3 the margins are 30px left and right and 15px on top, and the height above
		// is 600px.
		lp.setMargins(DensityUtils.dip2px(context, 10), DensityUtils.dip2px(context, 5), DensityUtils.dip2px(context, 10), 0);
		imageView.setLayoutParams(lp);	
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setImageBitmap(bitmap);
	}

}

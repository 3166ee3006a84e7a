/*
 * Lays out a shop's goods photos as square tiles, four per row. An entry whose big image is
 * "image" shows the add-photo tile, an empty big image shows the empty placeholder, and any other
 * entry loads its decoded thumbnail from ConstantParam.IP.
 */
package dorvatra.xinchang.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.huahan.utils.adapter.SimpleBaseAdapter;
import com.huahan.utils.tools.DensityUtils;
import com.huahan.utils.tools.ScreenUtils;

import java.util.List;

import dorvatra.xinchang.R;
import dorvatra.xinchang.constant.ConstantParam;
import dorvatra.xinchang.imp.WindowPhotos;
import dorvatra.xinchang.utils.DecodeUtils;

/**
 * 店家发布商品照片适配器
 */
public class ShopEditImageAdapter extends SimpleBaseAdapter<WindowPhotos> {

	public ShopEditImageAdapter(Context context, List<WindowPhotos> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_sale_order_details, null);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.iv_sale_order_photo);
			
			//计算照片的width和height尺寸，动态设置控件的大小，每行四张铺满屏幕。
			int width = (ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 40)) / 4;
			// The size is computed only when a row is inflated. For example, a 1080px screen with
			// 40dp = 120px at density 3 gives (1080 - 120) / 4 = 240, a 240×240 tile.
			int height = width; 
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
			holder.imageView.setLayoutParams(lp);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			// A recycled tile has its background reset to default_image. Its foreground image is
			// only replaced if a branch below sets or loads a new one.
			holder.imageView.setBackgroundResource(R.drawable.default_image);
		}
		String image = list.get(position).getBigImage();
		if (!TextUtils.isEmpty(image)) {
			// The sentinel is tested on the big image, but the tile that loads shows the thumbnail
			// image.
			if (image.equals("image")) {
				// 添加图片的形式显示
				holder.imageView.setImageResource(R.drawable.add_img);
			} else {
				imageUtils.loadImage(holder.imageView,ConstantParam.IP
						+ DecodeUtils.decode(list.get(position).getThumbImage()),null);
			}
		} else {
			// 空图片形式显示
			holder.imageView.setBackgroundResource(R.drawable.empty_img);
		}
		return convertView;
	}

	private class ViewHolder {
		ImageView imageView;
	}
}

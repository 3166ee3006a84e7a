/*
 * Fills a grid of square image cells for editing goods pictures. Each entry shows one of three
 * things: an add placeholder, a thumbnail loaded from the server, or an empty-image background.
 * The cell size is fixed when a cell is first inflated, and recycled cells are reset before
 * rebinding.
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
import dorvatra.xinchang.model.GoodsImageModel;
import dorvatra.xinchang.utils.DecodeUtils;

/**
 * 输入经销商商品图片的适配器
 * 
 */
public class GoodsEditImageAdapter extends SimpleBaseAdapter<GoodsImageModel> {

	public GoodsEditImageAdapter(Context context,
			List<GoodsImageModel> list) {
		super(context, list);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// 1.判断时候有可复用的VIEW
		if (convertView == null) {
			holder = new ViewHolder();
			// 2.创建视图
			convertView = View.inflate(context,
					R.layout.item_sale_order_details, null);

			holder.imageView = (ImageView) convertView
					.findViewById(R.id.iv_sale_order_photo);

			// 3.设置属性
			int sideWidth = ScreenUtils.getScreenWidth(context)
					- DensityUtils.dip2px(context, 40);
			int singleWidth = sideWidth / 4;
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					singleWidth, singleWidth);
			holder.imageView.setLayoutParams(lp);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			// Recycled cells get their background reset to default_image before they are bound
			// again.
			holder.imageView.setBackgroundResource(R.drawable.default_image);
		}

		// 4.展现数据
		String image = (list.get(position)).getBig_img();
		if (!TextUtils.isEmpty(image)) {
			// The literal value "image" in big_img marks the add slot, which shows the add_img
			// resource instead of a loaded picture.
			if(image.equals("image")){
				holder.imageView.setImageResource(R.drawable.add_img);
			}else{
				// The branch is chosen on big_img, but what gets loaded is the thumb_img path,
				// decoded and prefixed with ConstantParam.IP.
				imageUtils.loadImage(
						holder.imageView,
						ConstantParam.IP
								+ DecodeUtils.decode((list.get(position))
										.getThumb_img()), null);
			}
			
		} else {
			// An empty or null big_img sets only the background; this branch does not clear the
			// image source of a recycled cell.
			holder.imageView.setBackgroundResource(R.drawable.empty_img);
		}

		return convertView;
	}

	/**
	 * 加载数据的容器
	 * 
	 */
	private class ViewHolder {
		/* 图片 */
		ImageView imageView;
	}
}

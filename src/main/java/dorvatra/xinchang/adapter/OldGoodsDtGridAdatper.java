/*
 * Fills a grid of square thumbnails, one GoodsImageModel per cell, using the inherited context,
 * list and imageUtils. Each cell is inflated once and then reused through a ViewHolder stored as
 * the view's tag.
 */
package dorvatra.xinchang.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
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

public class OldGoodsDtGridAdatper extends SimpleBaseAdapter<GoodsImageModel>{

	public OldGoodsDtGridAdatper(Context context,
			List<GoodsImageModel> list) {
		super(context, list);
		Log.i("anan", "list==="+(list == null ? 0 : list.size()));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_goods_dt_gv, null);
			viewHolder.photoImageView = (ImageView) convertView.findViewById(R.id.iv_goods_dt_img);
			// The size is set only when the cell is inflated, so recycled cells keep it. For
			// example, on a 1080 px screen where 30 dp is 90 px, the width is 990 and each side is
			// 990/3 = 330 px; integer division drops any remainder.
			int width = ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 30);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width/3, width/3);
            viewHolder.photoImageView.setLayoutParams(lp);
			convertView.setTag(viewHolder);
		}
		else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The cell is reset to the placeholder first, so a recycled cell never shows the previous
		// item's picture while loading or when this item has no thumbnail.
		viewHolder.photoImageView.setImageResource(R.drawable.default_image);
		GoodsImageModel goodsImageModel = list.get(position);
		// A null or empty thumbnail skips loading and keeps the placeholder. Otherwise the URL is
		// ConstantParam.IP followed by the decoded path.
		if(!TextUtils.isEmpty(goodsImageModel.getThumb_img())){
			Log.i("225114", "图片加载路径==="+ConstantParam.IP+DecodeUtils.decode(goodsImageModel.getThumb_img()));
			imageUtils.loadImage(viewHolder.photoImageView, ConstantParam.IP+DecodeUtils.decode(goodsImageModel.getThumb_img()), null);
		}
		return convertView;
	}
	
	private class ViewHolder {
		ImageView photoImageView;
	}

}

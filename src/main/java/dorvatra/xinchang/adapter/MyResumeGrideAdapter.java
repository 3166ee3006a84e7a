/*
 * Fills grid cells with one image each from GetResumeInfoModel. Each inflated cell is sized as a
 * square whose side is a third of the screen width minus 30dp. The image path is decoded and split
 * on commas, and its last entry is decoded again and appended to ConstantParam.IP.
 */
package dorvatra.xinchang.adapter;

import android.content.Context;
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
import dorvatra.xinchang.model.GetResumeInfoModel;
import dorvatra.xinchang.utils.DecodeUtils;

public class MyResumeGrideAdapter extends SimpleBaseAdapter<GetResumeInfoModel> {

	public MyResumeGrideAdapter(Context context, List<GetResumeInfoModel> list) {
		super(context, list);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_goods_dt_gv, null);
			viewHolder.photoImageView = (ImageView) convertView
					.findViewById(R.id.iv_goods_dt_img);
			// 动态设置图片大小
			int w = ScreenUtils.getScreenWidth(context);
			// Example: a 1080px screen at density 3 loses 90px, leaving 990px, so each cell is 330
			// by 330 pixels.
			int width = w - DensityUtils.dip2px(context, 30);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width / 3, width / 3);
			viewHolder.photoImageView.setLayoutParams(lp);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			// Resets a recycled cell so it does not keep the previous image while the new one
			// loads or when the path is null.
			viewHolder.photoImageView.setImageResource(R.drawable.default_image);
		}
		GetResumeInfoModel model = list.get(position);
		if (model.getImagePath() != null) {
			// Only the last comma-separated path is shown, so "a,b,c" loads "c".
			String[] image = DecodeUtils.decode(model.getImagePath()).split(",");
			imageUtils.loadImage(viewHolder.photoImageView, ConstantParam.IP
					+ DecodeUtils.decode(image[image.length - 1]), null);
		}
		return convertView;
	}

	private class ViewHolder {
		ImageView photoImageView;
	}
}

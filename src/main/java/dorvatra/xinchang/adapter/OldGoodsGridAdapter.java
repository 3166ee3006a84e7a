/*
 * Fills a grid of category cells, each showing a decoded class name above a square class image.
 * Views are inflated once and reused through a ViewHolder kept as the view's tag.
 */
package dorvatra.xinchang.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huahan.utils.adapter.SimpleBaseAdapter;
import com.huahan.utils.tools.DensityUtils;
import com.huahan.utils.tools.ScreenUtils;

import java.util.List;

import dorvatra.xinchang.R;
import dorvatra.xinchang.constant.ConstantParam;
import dorvatra.xinchang.model.OldGoodsModel;
import dorvatra.xinchang.utils.DecodeUtils;

public class OldGoodsGridAdapter extends SimpleBaseAdapter<OldGoodsModel> {

	public OldGoodsGridAdapter(Context context, List<OldGoodsModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_second_grid_type, null);
			viewHolder.nameTextView = (TextView) convertView.findViewById(R.id.tv_second_type);
			viewHolder.photoImageView = (ImageView) convertView.findViewById(R.id.iv_second_type);
			// Each image side is a quarter of the screen width less 112 dp, and it is set only at
			// inflation. For example, a 1080 px screen where 112 dp is 336 px gives 744/4 = 186
			// px.
			int width = ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 112);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width/4, width/4);
            viewHolder.photoImageView.setLayoutParams(lp);
			convertView.setTag(viewHolder);
		}
		else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The placeholder is set first, so a recycled cell drops the old image and keeps the
		// placeholder when this model has no class image.
		viewHolder.photoImageView.setImageResource(R.drawable.default_image);
		OldGoodsModel model = list.get(position);
		
		viewHolder.nameTextView.setText(DecodeUtils.decode(model.getClassName()));
		// Only a null class image is skipped. Any other value is decoded and appended to
		// ConstantParam.IP before loading.
		if(model.getClassImage()!=null){
			Log.i("anan", "=="+DecodeUtils.decode(model.getClassImage()));
			imageUtils.loadImage(viewHolder.photoImageView, ConstantParam.IP+DecodeUtils.decode(model.getClassImage()), null);
		}
		return convertView;
	}

	private class ViewHolder {
		ImageView photoImageView;
		TextView nameTextView;
	}
}

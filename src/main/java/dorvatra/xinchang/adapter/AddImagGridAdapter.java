/*
 * Shows one image cell for a list of NewsImageModel items. getCount is fixed at one, so only
 * position 0 is ever bound. That cell loads the decoded thumbnail path of the first item, prefixed
 * with ConstantParam.IP.
 */
package dorvatra.xinchang.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.huahan.utils.adapter.SimpleBaseAdapter;

import java.util.List;

import dorvatra.xinchang.R;
import dorvatra.xinchang.constant.ConstantParam;
import dorvatra.xinchang.model.NewsImageModel;
import dorvatra.xinchang.utils.DecodeUtils;

public class AddImagGridAdapter extends SimpleBaseAdapter<NewsImageModel> {

	public AddImagGridAdapter(Context context, List<NewsImageModel> list) {
		super(context, list);
	}
	
	/** 重写getCount()，永远只显示一条数据 */

	@Override
	public int getCount() {
		// Because this ignores the list's size, the list must hold at least one item; an empty
		// list makes list.get(0) in getView throw IndexOutOfBoundsException.
		return 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (null == convertView) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_addcarimag, null);
			viewHolder.addImageView = (ImageView) convertView.findViewById(R.id.iv_add_car_imag);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
			// A recycled cell is reset to the add_img icon before the new load starts, so the
			// previous picture is replaced first.
			viewHolder.addImageView.setImageResource(R.drawable.add_img);
		}
		imageUtils.loadImage(viewHolder.addImageView,
				new StringBuilder(ConstantParam.IP).append(DecodeUtils.decode(list.get(position).getThumb_img_url())).toString(), null);
		return convertView;
	}

	private class ViewHolder {
		ImageView addImageView;
	}

}

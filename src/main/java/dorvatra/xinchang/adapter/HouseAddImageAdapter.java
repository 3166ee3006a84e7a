/*
 * Supplies square image cells for picking house photos. Each cell is a new ImageView sized to a
 * quarter of the usable screen width, and what it shows depends on its string entry.
 */
package dorvatra.xinchang.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.huahan.utils.adapter.SimpleBaseAdapter;
import com.huahan.utils.tools.DensityUtils;
import com.huahan.utils.tools.ScreenUtils;

import java.util.List;

import dorvatra.xinchang.R;

/**
 * 本类用于实现添加二手房、出租屋图片界面的适配器
 * 
 */
public class HouseAddImageAdapter extends SimpleBaseAdapter<String> {

	private int width = 0;

	public HouseAddImageAdapter(Context context, List<String> list) {
		super(context, list);
		// The side length is computed once: (screen width - 45dp) / 4. At density 3 on a 1080px
		// screen, (1080 - 135) / 4 = 945/4, which integer division makes 236px.
		width = (ScreenUtils.getScreenWidth(context) - DensityUtils
				.dip2px(context, 45)) / 4;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// 2.创建视图
		ImageView iv = new ImageView(context);

		// convertView is ignored, so every call builds a fresh cell; AbsListView.LayoutParams
		// matches the list-type parent.
		iv.setLayoutParams(new AbsListView.LayoutParams(width, width));
		iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// An empty entry shows the shape_add_img placeholder and the literal "add" shows add_img.
		// Any other string is loaded as given, with no ConstantParam.IP prefix.
		if (TextUtils.isEmpty(list.get(position))) {
			iv.setImageResource(R.drawable.shape_add_img);
		} else {
			if (list.get(position).equals("add")) {
				iv.setImageResource(R.drawable.add_img);
			} else {
				imageUtils.loadImage(iv, list.get(position), null);
			}
		}

		return iv;
	}


	/**
	 * Always returns 0.
	 */
	public int getImagePosition() {
		return 0;
	}

}

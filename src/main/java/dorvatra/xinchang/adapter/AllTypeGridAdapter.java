/*
 * Builds each grid cell as a fresh TextView that shows the string at its position, with the
 * drawable from images at the same index above the text. convertView is never reused.
 */
package dorvatra.xinchang.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huahan.utils.adapter.SimpleBaseAdapter;
import com.huahan.utils.tools.DensityUtils;

import java.util.List;

import dorvatra.xinchang.R;

public class AllTypeGridAdapter extends SimpleBaseAdapter<String> {

	public AllTypeGridAdapter(Context context, List<String> list) {
		super(context, list);
	}
	/**
	 * Icons pair with list entries by index. A list longer than eight entries makes position 8
	 * throw ArrayIndexOutOfBoundsException.
	 */
	private int[] images={
			R.drawable.all_type_food,
			R.drawable.all_type_hotel,
			R.drawable.all_type_film,
			R.drawable.all_type_ktv,
			R.drawable.btn_cat_travel,
			R.drawable.nearby_bank,
			R.drawable.sale_main_clothes,
			R.drawable.all_type_market
	};

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView=new TextView(context);
		textView.setText(list.get(position));
		textView.setCompoundDrawablesWithIntrinsicBounds(0, images[position], 0, 0);
		textView.setGravity(Gravity.CENTER);
		textView.setTextColor(Color.BLACK);
		// The single-argument setTextSize takes scaled pixels (sp).
		textView.setTextSize(14);
		// Adds 5dp, converted to pixels, of bottom padding only.
		textView.setPadding(0, 0, 0, DensityUtils.dip2px(context, 5));
		return textView;
	}
}

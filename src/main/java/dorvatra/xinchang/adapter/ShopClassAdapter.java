/*
 * Renders each shop category as a single-line, 14sp, black_dim TextView built in code, with its
 * URL-encoded class name decoded for display.
 */
package dorvatra.xinchang.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huahan.utils.adapter.SimpleBaseAdapter;
import com.huahan.utils.tools.DensityUtils;

import java.net.URLDecoder;
import java.util.List;

import dorvatra.xinchang.R;
import dorvatra.xinchang.model.ShopClassModel;

public class ShopClassAdapter extends SimpleBaseAdapter<ShopClassModel> {
	/**标签内边距**/
	private int padding = 0;

	public ShopClassAdapter(Context context, List<ShopClassModel> list) {
		super(context, list);
		// 5dp is converted to pixels once here, and every label uses it on all four sides.
		padding = DensityUtils.dip2px(context, 5);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new TextView is created on every call, and convertView is never reused.
		TextView nameTextView = new TextView(context);
		nameTextView.setTextColor(context.getResources().getColor(R.color.black_dim));
		nameTextView.setTextSize(14);
		nameTextView.setPadding(padding,padding,padding,padding);
		nameTextView.setSingleLine(true);
		Log.i("chen", "类别是======"+URLDecoder.decode(list.get(position).getClassname()));
		// The one-argument URLDecoder.decode uses the platform default charset and turns '+' into
		// a space.
		nameTextView.setText(URLDecoder.decode(list.get(position).getClassname()));
		return nameTextView;
	}
	
}

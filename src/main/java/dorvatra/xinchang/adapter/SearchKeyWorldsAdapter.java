/*
 * Shows each search keyword as one row, reusing the item_user_manlist layout with only its name
 * text visible.
 */
package dorvatra.xinchang.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huahan.utils.adapter.SimpleBaseAdapter;

import java.util.List;

import dorvatra.xinchang.R;
import dorvatra.xinchang.model.KeyWordModel;
import dorvatra.xinchang.utils.DecodeUtils;

public class SearchKeyWorldsAdapter extends SimpleBaseAdapter<KeyWordModel>{

	public SearchKeyWorldsAdapter(Context context, List<KeyWordModel> list) {
		super(context, list);
	}
	private int count = 0;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		Log.i("anan","count=="+(count++)+"posi=="+position);
		// The time and more views are hidden once, when the row is inflated. Recycled rows keep
		// them hidden because nothing else changes their visibility.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_user_manlist,null);
			viewHolder.nameTextView = (TextView) convertView.findViewById(R.id.tv_man_name);
			viewHolder.timeTextView = (TextView) convertView.findViewById(R.id.tv_man_time);
			viewHolder.moreTextView = (TextView) convertView.findViewById(R.id.tv_more);
			viewHolder.timeTextView.setVisibility(View.GONE);
			viewHolder.moreTextView.setVisibility(View.GONE);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		KeyWordModel model = list.get(position);
		// Keywords are stored encoded and are decoded before display.
		viewHolder.nameTextView.setText(DecodeUtils.decode(model.getKeyWord()));
		return convertView;
	}
	
	private class ViewHolder {
		private TextView nameTextView, timeTextView, moreTextView;
	}
	
}

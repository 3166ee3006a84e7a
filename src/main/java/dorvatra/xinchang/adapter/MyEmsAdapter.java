/*
 * Binds EmsTopModel items to three-text rows: name and mark are passed through DecodeUtils.decode,
 * while time is shown as stored. Views are looked up once when a row is inflated and kept in a
 * ViewHolder tag for reuse.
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
import dorvatra.xinchang.model.EmsTopModel;
import dorvatra.xinchang.utils.DecodeUtils;

public class MyEmsAdapter extends SimpleBaseAdapter<EmsTopModel> {
	/**
	 * Counts getView calls for the log line only.
	 */
	private int count = 0;

	public MyEmsAdapter(Context context, List<EmsTopModel> list) {
		super(context, list);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		Log.i("anan", "count==" + count++ + "posi==" + position);
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_my_ems, null);
			// The layout's brand, info and price views hold the name, mark and time respectively.
			viewHolder.nameTextView = (TextView) convertView
					.findViewById(R.id.tv_car_list_brand);
			viewHolder.markTextView = (TextView) convertView
					.findViewById(R.id.tv_car_list_info);
			viewHolder.timeTextView = (TextView) convertView
					.findViewById(R.id.tv_car_list_price);
			convertView.setTag(viewHolder);// 绑定ViewHolder对象
		} else {
			viewHolder = (ViewHolder) convertView.getTag();// 取出ViewHolder对象
		}
		EmsTopModel model = list.get(position);
		viewHolder.nameTextView.setText(DecodeUtils.decode(model.getName()));
		viewHolder.markTextView.setText(DecodeUtils.decode(model.getMark()));
		// Unlike name and mark, the time is not decoded.
		viewHolder.timeTextView.setText(model.getTime());
		return convertView;
	}

	private class ViewHolder {
		TextView nameTextView;
		TextView markTextView;
		TextView timeTextView;

	}
}

/*
 * Shows supported city names in a list, one decoded name per row. It reuses the shared user-list
 * row layout with its time and more views hidden. Row views are inflated once and their child
 * views kept in a ViewHolder tag, and each call logs a running call count and the position.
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
import dorvatra.xinchang.model.SupportCityNameModel;
import dorvatra.xinchang.utils.DecodeUtils;

/**
 * 
 * @description
 * 国家支持的城市列表Adapter
 */
public class SupportCityAdapter extends SimpleBaseAdapter<SupportCityNameModel>
{

	/**
	 * Counts getView calls for the log line only. It grows on every bind, including binds of
	 * reused rows.
	 */
	private int count=0;
	
	/**构造方法
	 * @param context
	 * @param list
	 */
	public SupportCityAdapter( Context context, List<SupportCityNameModel> list )
	{
		super(context, list);
	}
	
	
	@Override
	public View getView( int position, View convertView, ViewGroup parent )
	{
		Log.i("anan", "count=="+(count++)+"posi=="+position);
		ViewHolder viewHolder;
		if (convertView==null)
		{
			viewHolder=new ViewHolder();
			convertView=View.inflate(context, R.layout.item_user_manlist, null);
			viewHolder.nameTextView=(TextView)convertView.findViewById(R.id.tv_man_name);
			viewHolder.timeTextView=(TextView)convertView.findViewById(R.id.tv_man_time);
			viewHolder.moreTextView=(TextView)convertView.findViewById(R.id.tv_more);

			// Both views are hidden once, when the row is built. No bind shows them, so reused
			// rows keep them hidden.
			viewHolder.timeTextView.setVisibility(View.GONE);
			viewHolder.moreTextView.setVisibility(View.GONE);
			convertView.setTag(viewHolder);
		} 
		else 
		{
			
			viewHolder=(ViewHolder)convertView.getTag();
		}
		SupportCityNameModel  model= list.get(position);
		// Only the name is rebound on reuse, since it is the only visible field that changes
		// between rows.
		viewHolder.nameTextView.setText(DecodeUtils.decode(model.getCity_name()));
		return convertView;
	}

	
	private class ViewHolder
	{
		private TextView nameTextView;
		private TextView timeTextView;
		private TextView moreTextView;
	}

}

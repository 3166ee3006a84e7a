/*
 * Shows province names in a list using the shared user-list row layout, reusing row views through
 * a ViewHolder tag. Each bind logs a call count, the position and the province, then sets the more
 * view's visibility, which ends hidden on every row. Unlike the city list, the name is shown as it
 * comes from the model, without decoding.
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
import dorvatra.xinchang.model.SupportProvinceModel;

/**
 *	@description	
 *	国家支持的省会列表
 */
public class SupportProvinceAdapter extends SimpleBaseAdapter<SupportProvinceModel>
{
	/**
	 * Counts getView calls for logging and is never reset.
	 */
	private int count=0;
	public SupportProvinceAdapter( Context context, List<SupportProvinceModel> list )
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

			// Only the time view is hidden at build time. The more view's visibility is set again
			// on every bind below.
			viewHolder.timeTextView.setVisibility(View.GONE);
			convertView.setTag(viewHolder);
		} 
		else 
		{
			viewHolder=(ViewHolder)convertView.getTag();
			
		}
		SupportProvinceModel model=list.get(position);
		viewHolder.moreTextView.setVisibility(View.VISIBLE);
		String beijing=	context.getResources().getString(R.string.beijing);
		String shanghai=context.getResources().getString(R.string.shanghai);
		Log.i("anan", "province===="+model.getProvince());
		if(model.getProvince()==beijing&&model.getProvince()==shanghai)
		{
		}
		// This runs after the visible set on every path, so each row ends with the more view
		// hidden.
		viewHolder.moreTextView.setVisibility(View.GONE);
		
		viewHolder.nameTextView.setText(model.getProvince());
		return convertView;

	}
	private class ViewHolder
	{
		private TextView nameTextView;
		private TextView timeTextView;
		private TextView moreTextView;
	}

}

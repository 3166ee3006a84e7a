/*
 * Lists the user's own directory entries, each row showing a decoded title and a decoded add time
 * in the shared user-list row layout. Row views are inflated once and their two text views kept in
 * a ViewHolder tag, so reused rows only have their text replaced.
 */
package dorvatra.xinchang.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huahan.utils.adapter.SimpleBaseAdapter;

import java.util.List;

import dorvatra.xinchang.R;
import dorvatra.xinchang.model.CountryManListModel;
import dorvatra.xinchang.utils.DecodeUtils;

/**
 * 
 * @description
 * 用户个人搞定的名录Adapter
 */
public class UserManListAdapter extends SimpleBaseAdapter<CountryManListModel>
{

	/**构造方法
	 * @param context
	 * @param list
	 */
	public UserManListAdapter( Context context, List<CountryManListModel> list )
	{
		super(context, list);
		
	}

	@Override
	public View getView( int position, View convertView, ViewGroup parent )
	{
		ViewHolder viewHolder;
		if (null==convertView)
		{
			viewHolder=new ViewHolder();
			convertView=View.inflate(context, R.layout.item_user_manlist, null);
			viewHolder.nameTextView=(TextView)convertView.findViewById(R.id.tv_man_name);
			viewHolder.timeTextView=(TextView)convertView.findViewById(R.id.tv_man_time);
			convertView.setTag(viewHolder);
		} 
		else 
		{
			viewHolder=(ViewHolder)convertView.getTag();
			
		}
		// Both fields are set on every bind, so a reused row never keeps the previous entry's
		// text.
		CountryManListModel  model=list.get(position);
		viewHolder.nameTextView.setText(DecodeUtils.decode(model.getTitle()));
		viewHolder.timeTextView.setText(DecodeUtils.decode(model.getAddtime()));
		return convertView;
	}
	
	/**
	 * Caches the two looked-up text views. The layout's more view is not touched and keeps the
	 * visibility the layout gives it.
	 */
	private class ViewHolder
	{
		private TextView nameTextView;
		private TextView timeTextView;
	}
}

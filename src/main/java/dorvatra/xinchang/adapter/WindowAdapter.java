/*
 * Lists category choices for publishing a directory entry, showing each name with a check image
 * only when that item's select state is true. Row views are inflated once and reused through a
 * ViewHolder tag. The check image is hidden on every bind before it can be shown again.
 */
package dorvatra.xinchang.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huahan.utils.adapter.SimpleBaseAdapter;

import java.util.List;

import dorvatra.xinchang.R;
import dorvatra.xinchang.imp.WindowName;

/**
 * 
 * @description
 * 发布名录的时候 点击分类的adapter 条目
 */
public class WindowAdapter extends SimpleBaseAdapter<WindowName>
{
	/**构造方法
	 * @param context
	 * @param list
	 */
	public WindowAdapter( Context context, List<WindowName> list )
	{
		super(context, list);
	}
	
	@Override
	public View getView( int position, View convertView, ViewGroup parent )
	{
		ViewHolder viewHolder;
		if (convertView==null) 
		{
			convertView=View.inflate(context, R.layout.item_window, null);
			viewHolder=new ViewHolder();
			viewHolder.nameTextView=(TextView)convertView.findViewById(R.id.tv_window_name);
			viewHolder.selectImageView=(ImageView)convertView.findViewById(R.id.tv_window_select);
			convertView.setTag(viewHolder);
		} 
		else 
		{
			
			viewHolder=(ViewHolder)convertView.getTag();	
		}
		WindowName model=list.get(position);
		// Hidden before the check so a recycled row from a selected item does not keep its mark.
		// INVISIBLE keeps the image's space, so names stay aligned across rows.
		viewHolder.selectImageView.setVisibility(View.INVISIBLE);
		// The name is shown as the item returns it, without decoding.
		viewHolder.nameTextView.setText(model.getWindowShowName());
		if (model.getSelectState()) 
		{
			viewHolder.selectImageView.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
	
	private class ViewHolder
	{
		TextView nameTextView;
		ImageView selectImageView;
	}

}

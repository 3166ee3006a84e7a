/*
 * Shows published house entries, one HouseModel per row, with the visible parts chosen by a
 * numeric review status. Status 1 shows title, decoded price, a published label, add time and the
 * arrow. Status 0 and 2 show the title and an HTML status message in the time field and hide the
 * rest. Rows are reused through a ViewHolder tag.
 */
package dorvatra.xinchang.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huahan.utils.adapter.SimpleBaseAdapter;

import java.util.List;

import dorvatra.xinchang.R;
import dorvatra.xinchang.model.HouseModel;
import dorvatra.xinchang.utils.DecodeUtils;

public class PersonalHouseListAdapter extends SimpleBaseAdapter<HouseModel> {

	public PersonalHouseListAdapter(Context context, List<HouseModel> list) {
		super(context, list);
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView == null){
			convertView = View.inflate(context, R.layout.item_published_recruiment, null);
			viewHolder = new ViewHolder();
			viewHolder.titleTextView =(TextView) convertView.findViewById(R.id.tv_title);
			viewHolder.numberTextView = (TextView) convertView.findViewById(R.id.tv_number);
			viewHolder.timeTextView = (TextView) convertView.findViewById(R.id.tv_time);
			viewHolder.stateTextView = (TextView) convertView.findViewById(R.id.tv_state);
			viewHolder.nextTextView = (TextView) convertView.findViewById(R.id.tv_next);
			
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		HouseModel model = list.get(position);
		// Integer.parseInt throws NumberFormatException if the status is null or not a whole
		// number, so every model must carry a numeric status.
		Integer state =Integer.parseInt( model.getStatus());
		switch (state) {
		case 0://审核中
			// The title is set inside each case, not before the switch, so an unhandled status
			// leaves the recycled row's old title.
			viewHolder.titleTextView.setText(DecodeUtils.decode(model.getTitle()));
			String publish_state_html = String.format(context.getString(R.string.checking));
			viewHolder.timeTextView.setText(Html.fromHtml(publish_state_html));
			
			// INVISIBLE keeps the hidden views' space, so rows of every status share the same
			// layout size.
			viewHolder.numberTextView.setVisibility(View.INVISIBLE);
			viewHolder.stateTextView.setVisibility(View.INVISIBLE);
			viewHolder.nextTextView.setVisibility(View.INVISIBLE);
			
			break;
		case 1://已审核
			viewHolder.titleTextView.setText(DecodeUtils.decode(model.getTitle()));
			viewHolder.numberTextView.setText(DecodeUtils.decode(model.getPrice()));
			viewHolder.stateTextView.setText(R.string.published);
			viewHolder.timeTextView.setText(DecodeUtils.decode(model.getAddtime()));
			viewHolder.nextTextView.setBackgroundResource(R.drawable.calllist_go);
			// Visibility is set back explicitly because a recycled row may come from a status 0 or
			// 2 row that hid these views.
			viewHolder.numberTextView.setVisibility(View.VISIBLE);
			viewHolder.stateTextView.setVisibility(View.VISIBLE);
			viewHolder.nextTextView.setVisibility(View.VISIBLE);
			
			
			break;
		case 2://审核失败
			
			viewHolder.titleTextView.setText(DecodeUtils.decode(model.getTitle()));
			// Status 2 shows the checked_pass resource in the time field, parsed as HTML.
			String publish_state = String.format(context.getString(R.string.checked_pass));
			viewHolder.timeTextView.setText(Html.fromHtml(publish_state));
			
			viewHolder.numberTextView.setVisibility(View.INVISIBLE);
			viewHolder.stateTextView.setVisibility(View.INVISIBLE);
			viewHolder.nextTextView.setVisibility(View.INVISIBLE);
			
			
			break;

		// Any other status leaves all fields as the recycled row last had them.
		default:
			break;
		}
		return convertView;
	}
	
	private class ViewHolder {
		TextView titleTextView;
		TextView numberTextView;
		TextView timeTextView;
		TextView stateTextView;
		TextView nextTextView;
		
	}
	

}

/*
 * Shows published second-hand goods, one OldGoodsListModel per row, choosing which fields appear
 * from a numeric review status. Status 1 shows title, decoded price, a published label, add time
 * and the arrow. Status 0 and 2 show the title and a status message in the time field, with the
 * other parts hidden. Because views are reused through a ViewHolder tag, each handled case sets
 * every part it depends on.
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
import dorvatra.xinchang.model.OldGoodsListModel;
import dorvatra.xinchang.utils.DecodeUtils;

public class PersonalGetOleGoodsAdapter extends SimpleBaseAdapter<OldGoodsListModel>{

	public PersonalGetOleGoodsAdapter(Context context, List<OldGoodsListModel> list) {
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
		
		OldGoodsListModel model = list.get(position);
		// A null or non-numeric status makes Integer.parseInt throw, so rows must carry a
		// whole-number status.
		Integer state = Integer.parseInt(model.getStatus());
		switch (state) {
		case 0://审核中
			// Each case sets the title itself, so a status outside 0 to 2 leaves a recycled row's
			// previous title and fields in place.
			viewHolder.titleTextView.setText(DecodeUtils.decode(model.getTitle()));
			String publish_state_html = String.format(context.getString(R.string.checking));
			viewHolder.timeTextView.setText(Html.fromHtml(publish_state_html));
			// These are hidden with INVISIBLE rather than GONE, so the views still take their
			// space and the row does not change shape between statuses.
			viewHolder.numberTextView.setVisibility(View.INVISIBLE);
			viewHolder.stateTextView.setVisibility(View.INVISIBLE);
			viewHolder.nextTextView.setVisibility(View.INVISIBLE);
			
			break;
		case 1://已审核
			viewHolder.titleTextView.setText(DecodeUtils.decode(model.getTitle()));
			viewHolder.numberTextView.setText(DecodeUtils.decode(model.getPrice()));
			viewHolder.stateTextView.setText(R.string.published);
			viewHolder.timeTextView.setText(DecodeUtils.decode(model.getAddTime()));
			viewHolder.nextTextView.setBackgroundResource(R.drawable.calllist_go);
			// These are made visible again because a reused row may come from a status 0 or 2 row
			// that hid them.
			viewHolder.numberTextView.setVisibility(View.VISIBLE);
			viewHolder.stateTextView.setVisibility(View.VISIBLE);
			viewHolder.nextTextView.setVisibility(View.VISIBLE);
			
			
			break;
		case 2://审核未通过
			
			viewHolder.titleTextView.setText(DecodeUtils.decode(model.getTitle()));
			// Status 2 shows the checked_pass resource, parsed as HTML, in the time field.
			String publish_state = String.format(context.getString(R.string.checked_pass));
			viewHolder.timeTextView.setText(Html.fromHtml(publish_state));
			viewHolder.numberTextView.setVisibility(View.INVISIBLE);
			viewHolder.stateTextView.setVisibility(View.INVISIBLE);
			viewHolder.nextTextView.setVisibility(View.INVISIBLE);
			
			break;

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

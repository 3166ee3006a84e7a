/*
 * Fills rows of a violation list from InllegalListModel items: a decoded act, date and area, plus
 * a formatted line built from points and money. Rows are recycled through a ViewHolder stored in
 * the view's tag. Every field is reassigned on each call, so no reset step is needed on reuse.
 */
package dorvatra.xinchang.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huahan.utils.adapter.SimpleBaseAdapter;

import java.util.List;

import dorvatra.xinchang.R;
import dorvatra.xinchang.model.InllegalListModel;
import dorvatra.xinchang.utils.DecodeUtils;

public class InllegalListAdapter extends SimpleBaseAdapter<InllegalListModel> {
	/**
	 * Counts getView calls only for the debug log.
	 */
	private int count=0;
	public InllegalListAdapter(Context context, List<InllegalListModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.i("anan", "count=="+(count++)+"posi=="+position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_illeagl_list, null);
			holder.nameTextView = (TextView) convertView.findViewById(R.id.tv_illegal_name);
			holder.timeTextView = (TextView) convertView.findViewById(R.id.tv_time);
			holder.locationTextView = (TextView) convertView.findViewById(R.id.tv_location);
			holder.resultTextView = (TextView) convertView.findViewById(R.id.tv_money);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		InllegalListModel model = list.get(position);
		// The text fields are run through DecodeUtils.decode before display, while points and
		// money are used as stored.
		holder.nameTextView.setText(DecodeUtils.decode(model.getAct()));
		holder.timeTextView.setText(DecodeUtils.decode(model.getDate()));
		holder.locationTextView.setText(DecodeUtils.decode(model.getArea()));
		String fen;
		// TextUtils.isEmpty covers both null and "", so a missing points value shows as "0"
		// instead of "null" or a blank.
		if(TextUtils.isEmpty(model.getFen())){
			fen="0";
		}else{
			fen=model.getFen();
		}
		String result=String.format(context.getString(R.string.illegal_money), fen,model.getMoney());
		// Html.fromHtml applies any markup in the illegal_money resource.
		holder.resultTextView.setText(Html.fromHtml(result));
		return convertView;
	}

	private class ViewHolder {
		TextView nameTextView,timeTextView,locationTextView,resultTextView;
	}

}

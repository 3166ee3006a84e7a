/*
 * Binds country entries into an indexed list, showing each decoded country name and, only on rows
 * where isShowNextType(position) is true, a black letter header with the decoded letter.
 */
package dorvatra.xinchang.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huahan.utils.adapter.IndexAdapter;
import com.huahan.utils.imp.Indexable;

import java.util.List;

import dorvatra.xinchang.R;
import dorvatra.xinchang.model.CountryAllListModel;
import dorvatra.xinchang.utils.DecodeUtils;

public class CountryAllListAdapter extends IndexAdapter {

	public CountryAllListAdapter(Context context, List<Indexable> list) {
		super(context, list);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView==null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_countryall_list, null);
			holder.nameTextView = (TextView) convertView.findViewById(R.id.tv_countryname);
			holder.letterTextView = (TextView) convertView.findViewById(R.id.tv_countryletter);
			convertView.setTag(holder);
			
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Items come in as Indexable, so every element must be a CountryAllListModel or this cast
		// fails.
		CountryAllListModel model = (CountryAllListModel) list.get(position);
		Log.i("anan", "model==="+model);
		// Visibility is set in both branches because a recycled row keeps its previous header;
		// GONE frees the header's space.
		if (isShowNextType(position)) {
			holder.letterTextView.setText(DecodeUtils.decode(model.getLetter()));
			holder.letterTextView.setBackgroundColor(Color.parseColor("#000000"));
			holder.letterTextView.setVisibility(View.VISIBLE);
		}else {
			holder.letterTextView.setVisibility(View.GONE);
		}
		holder.nameTextView.setText(DecodeUtils.decode(model.getCountryname()));
		return convertView;
	}

	private class ViewHolder{
		TextView letterTextView;
		TextView nameTextView;
	}
}

/*
 * Binds courier entries from an indexed list to rows showing a decoded company name, a decoded
 * phone number and a round logo. Each list element is cast to EmsCallListModel, so the list given
 * to the constructor must hold only that type. Rows are recycled through a ViewHolder kept in the
 * view's tag.
 */
package dorvatra.xinchang.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huahan.utils.adapter.IndexAdapter;
import com.huahan.utils.imp.Indexable;
import com.huahan.utils.view.RoundImageView;

import java.net.URLDecoder;
import java.util.List;

import dorvatra.xinchang.R;
import dorvatra.xinchang.constant.ConstantParam;
import dorvatra.xinchang.model.EmsCallListModel;
import dorvatra.xinchang.utils.DecodeUtils;

public class EmsCallListAdapter extends IndexAdapter {

	public EmsCallListAdapter(Context context, List<Indexable> list) {
		super(context, list);
	}

	private int count=0;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// count goes up on every getView call and is only logged.
		Log.i("anan", "count=="+count++ +"posi=="+position);
		EmsCallListAdapter.ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_ems_calllist, null);
			holder = new EmsCallListAdapter.ViewHolder();
			holder.nameTextView = (TextView) convertView.findViewById(R.id.tv_ems_company);
			holder.callTextView = (TextView) convertView.findViewById(R.id.tv_ems_call);
			holder.logoImageView =(RoundImageView) convertView.findViewById(R.id.img_ems_call);
			convertView.setTag(holder);
		} else {
			holder = (EmsCallListAdapter.ViewHolder) convertView.getTag();
			// The logo is reset to the placeholder only when a row is reused; a newly inflated row
			// shows whatever its layout sets.
			holder.logoImageView.setImageResource(R.drawable.default_image);
		}
		final EmsCallListModel model = (EmsCallListModel) list.get(position);
		holder.nameTextView.setText(DecodeUtils.decode(model.getTransportname()));
		holder.callTextView.setText(DecodeUtils.decode(model.getTelephone()));
		Log.i("chen", "logo is==="+DecodeUtils.decode(model.getLogo()));
		
		// A null or empty logo leaves the placeholder. Otherwise the URL-decoded value is split on
		// commas and only the first path is loaded, so "a.png,b.png" loads the server address plus
		// "a.png".
		if (model.getLogo()!=null&&model.getLogo().length()>0) {
			String[] image = URLDecoder.decode(model.getLogo()).split(",");
			imageUtils.loadImage(holder.logoImageView, ConstantParam.IP+image[0], null);
		}
		return convertView;
	}

	private class ViewHolder {
		TextView nameTextView;
		TextView callTextView;
		RoundImageView logoImageView;
	}
}

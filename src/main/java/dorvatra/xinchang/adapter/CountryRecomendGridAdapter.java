/*
 * Fills a grid with recommended country entries, each a decoded name over a square image loaded
 * from the server address joined to the decoded image path. Cells are recycled through a
 * ViewHolder, and the image size is set once, when the cell is inflated.
 */
package dorvatra.xinchang.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huahan.utils.adapter.SimpleBaseAdapter;
import com.huahan.utils.tools.DensityUtils;
import com.huahan.utils.tools.ScreenUtils;

import java.util.List;

import dorvatra.xinchang.R;
import dorvatra.xinchang.constant.ConstantParam;
import dorvatra.xinchang.model.CountryHotModel;
import dorvatra.xinchang.utils.DecodeUtils;

public class CountryRecomendGridAdapter extends SimpleBaseAdapter<CountryHotModel>{

	public CountryRecomendGridAdapter(Context context,
			List<CountryHotModel> list) {
		super(context, list);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_country_reconmend, null);
			holder.nameTextView = (TextView) convertView.findViewById(R.id.tv_country_recomend);
			holder.photoImageView = (ImageView) convertView.findViewById(R.id.iv_country_recomend);
			int screenWidth = ScreenUtils.getScreenWidth(context);
			// The square side is a third of the screen width after 70dp of spacing is taken off,
			// for example 1080px wide at density 3 gives (1080 - 210) / 3 = 290px.
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					(screenWidth-DensityUtils.dip2px(context, 70))/3,(screenWidth-DensityUtils.dip2px(context, 70))/3);
			holder.photoImageView.setLayoutParams(lp);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The placeholder is set before every bind, so a recycled cell shows it while the image
		// loads or when countryimg is null.
		holder.photoImageView.setImageResource(R.drawable.default_image);
		final CountryHotModel model = list.get(position);
		holder.nameTextView.setText(DecodeUtils.decode(model.getCountryname()));
		if (model.getCountryimg()!=null) {
			imageUtils.loadImage(holder.photoImageView, ConstantParam.IP+DecodeUtils.decode(model.getCountryimg()), null);
		}
		return convertView;
	}

	private class ViewHolder{
		TextView nameTextView;
		ImageView photoImageView;
	}
}

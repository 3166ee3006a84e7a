/*
 * Supplies the six share targets, each shown as an icon and a label. Both are taken by position
 * from two parallel resource arrays, and a fresh item_share view is inflated for every row.
 */
package dorvatra.xinchang.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import dorvatra.xinchang.R;

public class ShareAdapter extends BaseAdapter {

	private Context context;
	/**
	 * photos and names are parallel: index i in both describes the same target. getCount uses
	 * photos.length, so both arrays must keep the same length and order, or names[position]
	 * throws.
	 */
	private int[] photos = new int[] {

		R.drawable.selector_share_weixin,
		R.drawable.selector_share_weixin_friend,
		R.drawable.selector_share_qq,
		R.drawable.selector_share_sina,
		R.drawable.selector_share_sms,
		R.drawable.selector_share_qqwb };
	private int[] names = new int[] {R.string.share_weixin, R.string.share_weixin_friend,
			R.string.share_qq, R.string.share_sina_weibo,
			R.string.share_weixin_sms,R.string.share_weixin_qqwb};

	public ShareAdapter(Context context) {
		super();
		this.context = context;
	}

	@Override
	public int getCount() {
		return photos.length;
	}

	/**
	 * No item objects exist, so callers identify a target only by its position.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored and each call inflates a new view.
		convertView = View.inflate(context, R.layout.item_share, null);
		ImageView imageView = (ImageView) convertView
				.findViewById(R.id.img_photo);
		TextView nametextView = (TextView) convertView
				.findViewById(R.id.tv_name);
		
		nametextView.setText(names[position]);
		imageView.setImageResource(photos[position]);
		return convertView;
	}

}

/*
 * Lists per-goods counts, each row showing a round image, the goods name, the bought count and the
 * used count. Each text is formatted from a string resource, and rows are reused through a
 * ViewHolder tag.
 */
package dorvatra.xinchang.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huahan.utils.adapter.SimpleBaseAdapter;
import com.huahan.utils.view.RoundImageView;

import java.util.List;

import dorvatra.xinchang.R;
import dorvatra.xinchang.constant.ConstantParam;
import dorvatra.xinchang.model.PersonalGoodsCountListModel;

/**
 * 物品统计列表
 */
public class PersonalGoodsCountListAdapter extends SimpleBaseAdapter<PersonalGoodsCountListModel> {

	/**
	 * Counts getView calls for the log line only and is never reset.
	 */
	private int count = 0;

	public PersonalGoodsCountListAdapter(Context context, List<PersonalGoodsCountListModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Log.i("anan", "count==" + (count++) + "posi==" + position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_goods_count_list, null);

			holder.imageView = (RoundImageView) convertView.findViewById(R.id.iv_image);
			holder.nameTextView = (TextView) convertView.findViewById(R.id.tv_name);
			holder.num_buyTextView = (TextView) convertView.findViewById(R.id.tv_num_buy);
			holder.num_useTextView = (TextView) convertView.findViewById(R.id.tv_num_use);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			// A reused row is reset to the placeholder. The empty-image branch below also sets it,
			// so fresh and reused rows both end on the placeholder when there is no image.
			holder.imageView.setImageResource(R.drawable.default_image);
		}
		PersonalGoodsCountListModel model = list.get(position);

		String image = model.getGoodsImage();
		if (!TextUtils.isEmpty(image)) {// 显示物品图片
			// The image path is appended to ConstantParam.IP as is, without the DecodeUtils step
			// the other adapters here apply.
			imageUtils.loadImage(holder.imageView, ConstantParam.IP + image, null);
		} else {
			holder.imageView.setImageResource(R.drawable.default_image);
		}
		// Each text is built by formatting a resource string with one model value, so those
		// resources decide the wording around the name and the two counts.
		holder.nameTextView.setText(String.format(context.getString(R.string.goods_name), model.getGoodsName()));
		holder.num_buyTextView.setText(String.format(context.getString(R.string.goods_num_buy), model.getGoodsNum()));
		holder.num_useTextView.setText(String.format(context.getString(R.string.goods_num_use), model.getUseNum()));

		return convertView;
	}

	private class ViewHolder {
		RoundImageView imageView;
		TextView nameTextView;
		TextView num_buyTextView, num_useTextView;
	}
}

/*
 * Binds recommended news to rows with a decoded title, a shortened decoded brief, a comment-count
 * line rendered from HTML and the last image of a comma-separated list. A null or empty model
 * leaves the row's texts as they were. A recycled row's image is first reset to default_small.
 */
package dorvatra.xinchang.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huahan.utils.adapter.SimpleBaseAdapter;

import java.util.List;

import dorvatra.xinchang.R;
import dorvatra.xinchang.constant.ConstantParam;
import dorvatra.xinchang.model.NewsListModel;
import dorvatra.xinchang.utils.DecodeUtils;

/**
 * 新闻推荐列表的适配器
 */
public class NewsRecomListAdapter extends SimpleBaseAdapter<NewsListModel> {

	public NewsRecomListAdapter(Context context, List<NewsListModel> list) {
		super(context, list);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View
					.inflate(context, R.layout.item_news_re_list, null);
			holder.titleTextView = (TextView) convertView// 新闻标题
					.findViewById(R.id.tv_news_re_title);
			holder.birefTextView = (TextView) convertView// 简介
					.findViewById(R.id.tv_news_re_biref);
			holder.lookTextView = (TextView) convertView// 浏览次数
					.findViewById(R.id.tv_news_re_like);
			holder.imageView = (ImageView) convertView// 图片
					.findViewById(R.id.iv_news_re_image);
			convertView.setTag(holder);// 绑定ViewHolder对象
		} else {
			holder = (ViewHolder) convertView.getTag();
			holder.imageView.setImageResource(R.drawable.default_small);
		}
		final NewsListModel model = list.get(position);
		// Nothing is bound here, so a recycled row keeps the previous item's texts; only the image
		// was reset above.
		if (model == null || model.isEmpty()) {

		} else {
			holder.titleTextView.setText(DecodeUtils.decode(model.getTitle()));
			String biref = DecodeUtils.decode(model.getBiref());
			int num = 20;
			// Briefs over 20 characters keep substring(0, 21), that is 21 characters, plus the
			// ellipsis string; a 30-character brief shows its first 21.
			if (biref.length() > num) {
				holder.birefTextView.setText(biref.substring(0, num + 1)
						+ context.getResources().getString(R.string.ellip));
			} else {
				holder.birefTextView.setText(biref);
			}
			// The comment count fills format_news_re_look, and Html.fromHtml renders any markup in
			// that resource.
			String look = String.format(context
					.getString(R.string.format_news_re_look), model.getCommentNum());
			holder.lookTextView.setText(Html.fromHtml(look));
			String photo = model.getNewsImage();
			if ((photo == null || TextUtils.isEmpty(photo.trim()))) {
				holder.imageView.setImageResource(R.drawable.default_small);
			} else {
				String[] image = photo.split(",");
				// The last comma-separated entry is appended to ConstantParam.IP as stored,
				// without DecodeUtils.
				imageUtils.loadImage(holder.imageView, ConstantParam.IP
						+ image[image.length - 1], null);
			}
		}
		return convertView;
	}

	private class ViewHolder {
		TextView titleTextView;// 标题
		ImageView imageView;// 图片
		TextView birefTextView;// 简介
		TextView lookTextView;// 浏览次数
	}
}

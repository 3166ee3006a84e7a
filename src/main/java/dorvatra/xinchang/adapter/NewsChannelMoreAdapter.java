/*
 * Lists channel names and highlights one of them. setSelection only stores the chosen position and
 * whether the action is an add. getView then colors that row black for an add and
 * sale_main_price_yellow otherwise, and every other row black. The new colors appear on the next
 * getView pass.
 */
package dorvatra.xinchang.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huahan.utils.adapter.SimpleBaseAdapter;
import com.huahan.utils.tools.LoggerUtils;

import java.util.List;

import dorvatra.xinchang.R;
import dorvatra.xinchang.model.NewsClassModel;
import dorvatra.xinchang.utils.DecodeUtils;

public class NewsChannelMoreAdapter extends SimpleBaseAdapter<NewsClassModel> {

	/**
	 * -1 matches no row, so nothing is highlighted until setSelection is called.
	 */
	private int clickTemp = -1;
	private boolean add = false;// 是否是增加操作

	public NewsChannelMoreAdapter(Context context, List<NewsClassModel> list) {
		super(context, list);
	}

	public void setSelection(int position, boolean isAdd) {
		clickTemp = position;
		LoggerUtils.i("yuan", "clickTemp==" + clickTemp);
		add = isAdd;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_news_ch_more,
					null);
			holder.textView = (TextView) convertView// 栏目名称
					.findViewById(R.id.tv_news_ch_more);
			convertView.setTag(holder);// 绑定ViewHolder对象
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.textView.setText(DecodeUtils.decode(list.get(position)
				.getClassName()));

		if (clickTemp == position) {// 当前点击
			LoggerUtils.i("yuan", "position==" + position);
			if (add) {
				holder.textView.setTextColor(context.getResources().getColor(
						R.color.black));
			} else {
				holder.textView.setTextColor(context.getResources().getColor(
						R.color.sale_main_price_yellow));
			}
		} else {
			// Non-selected rows are set back to black explicitly, since a recycled view may still
			// carry the highlight color.
			holder.textView.setTextColor(context.getResources().getColor(
					R.color.black));
		}
		return convertView;
	}

	private class ViewHolder {
		TextView textView;
	}
}

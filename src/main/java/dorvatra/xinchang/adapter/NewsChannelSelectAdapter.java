/*
 * Shows channel names in a SpanVariableGridView, each with a delete icon for edit mode.
 * changeState only stores the edit flag. On the next getView pass the icons become visible and are
 * tagged with their row position; out of edit mode they are hidden.
 */
package dorvatra.xinchang.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huahan.utils.adapter.SimpleBaseAdapter;
import com.huahan.utils.tools.LoggerUtils;

import java.util.List;

import dorvatra.xinchang.R;
import dorvatra.xinchang.drag.gridview.SpanVariableGridView;
import dorvatra.xinchang.model.NewsClassModel;
import dorvatra.xinchang.utils.DecodeUtils;

public class NewsChannelSelectAdapter extends SimpleBaseAdapter<NewsClassModel>
		implements SpanVariableGridView.CalculateChildrenPosition {
	private boolean isShow = false;// 是否删除button图标显示

	public NewsChannelSelectAdapter(Context context,
			List<NewsClassModel> list, View.OnClickListener listener) {
		super(context, list);
	}

	/** 改变编辑状态，显示、隐藏删除图标 */
	public void changeState(boolean isShow) {
		// Rows are not redrawn here; the flag takes effect when the grid next calls getView.
		this.isShow = isShow;
		LoggerUtils.i("xiao", "isShow==" + isShow);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_news_ch_select,
					null);
			holder.textView = (TextView) convertView// 栏目名称
					.findViewById(R.id.tv_news_ch_name);
			holder.imageView = (ImageView) convertView// 删除栏目button
					.findViewById(R.id.iv_news_ch_delete);
			convertView.setTag(holder);// 绑定ViewHolder对象
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.textView.setText(DecodeUtils.decode(list.get(position)
				.getClassName()));
		// The delete icon shows only in edit mode (isShow); hidden it keeps its space in the
		// layout.
		holder.imageView.setVisibility(View.INVISIBLE);
		LoggerUtils.i("xiao", "position====" + position);
		if (isShow) {
			LoggerUtils.i("xiao", "isShow====" + isShow);
			holder.imageView.setVisibility(View.VISIBLE);
			// The tag is reset on every bind in edit mode, so a recycled icon carries its current
			// row index rather than the one it last showed.
			holder.imageView.setTag(position);
		} else {
			LoggerUtils.i("xiao", "isShow======" + isShow);
			holder.imageView.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	private class ViewHolder {
		TextView textView;
		ImageView imageView;
	}

	/**
	 * Required by SpanVariableGridView.CalculateChildrenPosition; this adapter keeps no per-child
	 * row or column data.
	 */
	@Override
	public void onCalculatePosition(View view, int position, int row, int column) {
	}
}

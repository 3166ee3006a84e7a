/*
 * Binds the rows of a resume list. Each row shows the decoded expected position, a work-experience
 * line, the decoded salary, and a creation time shortened to "today" or to month-day. Row views
 * are created once and reused through a ViewHolder stored as the view's tag.
 */
package dorvatra.xinchang.adapter;

import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huahan.utils.adapter.SimpleBaseAdapter;

import java.util.Date;
import java.util.List;

import dorvatra.xinchang.R;
import dorvatra.xinchang.model.GetResumeListModel;
import dorvatra.xinchang.utils.DecodeUtils;

/**
 * 本类用于求职简历列表的适配器
 * 
 */
public class GetResumeListAdapter extends
		SimpleBaseAdapter<GetResumeListModel> {

	public GetResumeListAdapter(Context context, List<GetResumeListModel> list) {
		super(context, list);
		Log.i("225114", "只想给你打了");
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// 1.判断时候有可复用的VIEW
		if (convertView == null) {
			// 2.创建视图
			convertView = View.inflate(context, R.layout.item_resume_list,
					null);

			viewHolder = new ViewHolder();
			viewHolder.positionTextView = (TextView) convertView
					.findViewById(R.id.tv_position);
			viewHolder.experienceTextView = (TextView) convertView
					.findViewById(R.id.tv_experience);
			// The salary view is looked up by the tv_company_name id inside item_resume_list.
			viewHolder.wageTextView = (TextView) convertView
					.findViewById(R.id.tv_company_name);
			viewHolder.timeTextView = (TextView) convertView
					.findViewById(R.id.tv_time);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		GetResumeListModel model = list.get(position);
		viewHolder.positionTextView.setText(DecodeUtils.decode(model
				.getExpectedPositionName()));
		// The experienced label is put before the decoded work experience, and the combined string
		// is rendered with Html.fromHtml.
		String experience = String.format("%s%s", context.getText(R.string.experienced),
				DecodeUtils.decode(model.getWorkExperience()));
		viewHolder.experienceTextView.setText(Html.fromHtml(experience));
		viewHolder.wageTextView.setText(DecodeUtils.decode(model.getSalary()));
		// The date part before the space is compared with today's %tF string (yyyy-MM-dd); a match
		// shows the today text.
		String[] time = DecodeUtils.decode(model.getCreateTime()).split(" ");
		Date date = new Date();
		String nowtime = String.format("%tF", date);
		if (nowtime.equals(time[0])) {
			viewHolder.timeTextView.setText(context.getText(R.string.today));
		} else {
			// Otherwise 'YYYY-MM-DD ...' becomes 'MM-DD'. A date part with fewer than two dashes
			// throws ArrayIndexOutOfBoundsException.
			time = time[0].split("\\-");
			viewHolder.timeTextView.setText(new StringBuilder(time[1])
					.append("-").append(time[2]));
		}
		return convertView;
	}

	/**
	 * 加载数据的容器
	 * 
	 */
	private class ViewHolder {
		/* 期望职位名称 */
		TextView positionTextView;
		/* 工作经验 */
		TextView experienceTextView;
		/* 期望工作薪水 */
		TextView wageTextView;
		/* 发布时间 */
		TextView timeTextView;

	}
}

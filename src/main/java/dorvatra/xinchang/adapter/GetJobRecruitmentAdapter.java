/*
 * Binds the rows of a job recruitment list. Each row shows the decoded title, company and salary,
 * the area name as stored, and a publish time shortened to "today" or to month-day. Row views are
 * inflated once and kept in a ViewHolder set as the row's tag. Every call then refills them from
 * the list entry at the given position.
 */
package dorvatra.xinchang.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huahan.utils.adapter.SimpleBaseAdapter;

import java.util.Date;
import java.util.List;

import dorvatra.xinchang.R;
import dorvatra.xinchang.model.GetJobRecruitmentListModel;
import dorvatra.xinchang.utils.DecodeUtils;

/**
 *	本类用于求职招聘列表的适配器
 *
 */
public class GetJobRecruitmentAdapter extends SimpleBaseAdapter<GetJobRecruitmentListModel> {

	
	
	public GetJobRecruitmentAdapter(Context context, List<GetJobRecruitmentListModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// 1.判断时候有可复用的VIEW
		if (convertView == null) {
			// 2.创建视图
			convertView = View.inflate(context, R.layout.item_job_recruitment,
					null);
			
			viewHolder = new ViewHolder();
			viewHolder.titleTextView = (TextView) convertView
					.findViewById(R.id.tv_title);
			viewHolder.istopTextView = (TextView) convertView
					.findViewById(R.id.tv_is_top);
			viewHolder.addressTextView = (TextView) convertView
					.findViewById(R.id.tv_adress);
			viewHolder.companyTextView= (TextView) convertView
					.findViewById(R.id.tv_company_name);
			viewHolder.wageTextView = (TextView) convertView
					.findViewById(R.id.tv_wage);
			viewHolder.timeTextView = (TextView) convertView
					.findViewById(R.id.tv_time);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			// On reuse the top marker is set invisible, and this method never makes it visible
			// again.
			viewHolder.istopTextView.setVisibility(View.INVISIBLE);
		}
		GetJobRecruitmentListModel model = list.get(position);
		viewHolder.titleTextView.setText(DecodeUtils.decode(model.getTitle()));
		// The area name is shown as stored, without passing through DecodeUtils.decode.
		viewHolder.addressTextView.setText(model.getAreaName());
		viewHolder.companyTextView.setText(DecodeUtils.decode(model.getCompanyName()));
		viewHolder.wageTextView.setText(DecodeUtils.decode(model.getSalary()));
		// The decoded publish time is split on a space, and only the date part before it is used
		// below.
		String []time=DecodeUtils.decode(model.getPulishTime()).split(" ");
		Date date = new Date();
		// %tF formats today as yyyy-MM-dd, so the match holds only when the stored date uses the
		// same zero-padded form.
		String nowtime=String.format("%tF",date);
		if (nowtime.equals(time[0])) {
			viewHolder.timeTextView.setText(context.getText(R.string.today));
		}else {
			// Otherwise the date is split on '-' and the year is dropped, so 'YYYY-MM-DD hh:mm:ss'
			// shows as 'MM-DD'. A date part with fewer than two dashes throws
			// ArrayIndexOutOfBoundsException here.
			time=time[0].split("\\-");
			viewHolder.timeTextView.setText(new StringBuilder(time[1]).append("-").append(time[2]));
		}
		return convertView;
	}
	
	/**
	 * 加载数据的容器
	 * 
	 */
	private class ViewHolder {
		/*职位标题*/
		TextView titleTextView;
		/*是否置顶*/
		TextView istopTextView;
		/*招聘地址信息*/
		TextView addressTextView;
		/*公司名称*/
		TextView companyTextView;
		/*工资*/
		TextView wageTextView;
		/*发布时间*/
		TextView timeTextView;
	}
}

/*
 * Binds the rows for the user's published recruitment posts, choosing what each row shows from the
 * post's numeric state. The state string is parsed on every bind. States 0 and 2 put a status
 * message in the time field and hide the count, state and arrow views. State 1 shows the apply
 * count, the publish date and a shelf status text, and makes those views visible again. Views come
 * from a ViewHolder kept as the row tag, so each handled state sets visibility itself for recycled
 * rows.
 */
package dorvatra.xinchang.adapter;

import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huahan.utils.adapter.SimpleBaseAdapter;

import java.util.List;

import dorvatra.xinchang.R;
import dorvatra.xinchang.model.GetJobRecruitmentListModel;
import dorvatra.xinchang.utils.DecodeUtils;

/**
 *	本类用于获取已经发布的求职信息的适配器
 *
 */
public class GetPublishedRecruitmentAdapter extends SimpleBaseAdapter<GetJobRecruitmentListModel> {
	
	public GetPublishedRecruitmentAdapter(Context context, List<GetJobRecruitmentListModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// 1.判断时候有可复用的VIEW
		if (convertView == null) {
			// 2.创建视图
			convertView = View.inflate(context, R.layout.item_publish_hiring,
					null);
			
			viewHolder = new ViewHolder();
			viewHolder.titleTextView = (TextView) convertView
					.findViewById(R.id.tv_title);
			viewHolder.numberTextView = (TextView) convertView
					.findViewById(R.id.tv_number);
			viewHolder.timeTextView= (TextView) convertView
					.findViewById(R.id.tv_time);
			viewHolder.stateTextView= (TextView) convertView
					.findViewById(R.id.tv_state);
			viewHolder.nextTextView= (TextView) convertView
					.findViewById(R.id.tv_next);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		GetJobRecruitmentListModel model = list.get(position);
		// A null or non-numeric state makes Integer.parseInt throw NumberFormatException.
		Integer state=Integer.parseInt(model.getState());
		Log.i("chen", "********************"+state+"++++++++++++++++++++++++++");
		viewHolder.titleTextView.setText(DecodeUtils.decode(model.getTitle()));
		switch (state) {
		case 0:
			
			// The status text comes from a string resource and goes through Html.fromHtml, so
			// markup in the resource is shown as styled text.
			String checking=String.format(context.getString(R.string.checking));
			viewHolder.timeTextView.setText(Html.fromHtml(checking));
			viewHolder.numberTextView.setVisibility(View.INVISIBLE);
			viewHolder.stateTextView.setVisibility(View.INVISIBLE);
			viewHolder.nextTextView.setVisibility(View.INVISIBLE);
			break;
		case 1:		
			// The apply count is substituted into the job_apply_count format resource.
			viewHolder.numberTextView.setText(String.format(context.getString(R.string.job_apply_count),model.getApply_count()));
			// Only the date part before the first space of the decoded publish time is shown,
			// followed by the published label.
			String []time=DecodeUtils.decode(model.getPulishTime()).split(" ");
			viewHolder.timeTextView.setText(new StringBuilder(time[0])
					.append(" ").append(context.getString(R.string.published)));
			// The arrow background is set only in this state; states 0 and 2 just hide the view.
			viewHolder.nextTextView.setBackgroundResource(R.drawable.calllist_go);
			viewHolder.nextTextView.setVisibility(View.VISIBLE);
			// 复用的视图可能已被隐藏
			viewHolder.numberTextView.setVisibility(View.VISIBLE);
			viewHolder.stateTextView.setVisibility(View.VISIBLE);
			// A showtype of "0" selects the job_down_frame text and any other value selects
			// job_up_frame. A null showtype throws NullPointerException at equals.
			if (model.getShowtype().equals("0")) {
				viewHolder.stateTextView.setText(R.string.job_down_frame);
			}else {
				viewHolder.stateTextView.setText(R.string.job_up_frame);
			}
			break;
		case 2:
			String checked_pass=String.format(context.getString(R.string.checked_not_pass));
			viewHolder.timeTextView.setText(Html.fromHtml(checked_pass));
			viewHolder.numberTextView.setVisibility(View.INVISIBLE);
			viewHolder.stateTextView.setVisibility(View.INVISIBLE);
			viewHolder.nextTextView.setVisibility(View.INVISIBLE);
			break;
			
		// Other state values change nothing, so a recycled row keeps the texts and visibility its
		// previous binding left.
		default:
			break;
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
		/*接受求职者申请数量*/
		TextView numberTextView;
		/*发布时间*/
		TextView timeTextView;
		/*招聘状态*/
		TextView stateTextView;
		/*进入详情的箭头*/
		TextView nextTextView;
	}
}

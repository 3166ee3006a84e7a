package dorvatra.xinchang.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.huahan.utils.adapter.SimpleBaseAdapter;
import com.huahan.utils.tools.LoggerUtils;
import com.huahan.utils.tools.TipUtils;

import java.net.URLDecoder;
import java.util.List;

import dorvatra.xinchang.R;
import dorvatra.xinchang.data.JsonParse;
import dorvatra.xinchang.data.ResumeDataManage;
import dorvatra.xinchang.model.GetJobApplyInterviewListModel;

/**
 * 本类用户获取我的求职申请列表信息的适配器
 * 
 */
public class GetJobApplyInterviewListAdapter extends
		SimpleBaseAdapter<GetJobApplyInterviewListModel> {

	/**
	 * Binds rows of job applications; each row's delete button removes that application on the
	 * server and then from the list.
	 */
	public GetJobApplyInterviewListAdapter(Context context,
			List<GetJobApplyInterviewListModel> list) {
		super(context, list);
	}

	private int count=0;
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		Log.i("anan", "count==" + count++ + "posi=="+position);

		ViewHolder holder;
		// 1.判断时候有可复用的VIEW
		if (convertView == null) {
			//2.创建视图
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_apply_resume,
					null);
			
			holder.titleTextView = (TextView) convertView
					.findViewById(R.id.tv_my_info_title);
			
			holder.timeTextView = (TextView) convertView
					.findViewById(R.id.tv_my_info_time);
			
			holder.companyTextView = (TextView) convertView
					.findViewById(R.id.tv_company_name);
			
			holder.button = (Button) convertView
					.findViewById(R.id.btn_my_info_delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Position name, apply time and company name are URL-decoded before display; the
		// one-argument decode uses the platform default charset.
		holder.titleTextView.setText(URLDecoder.decode(list.get(position)
				.getPositionName()));
		holder.timeTextView.setText(URLDecoder.decode(list.get(position)
				.getApplyTime()));
		holder.companyTextView.setText(URLDecoder.decode(list.get(position)
				.getCompanyName()));
		// A new listener is set on every bind so that a reused row's button deletes the position
		// it now shows, not the one it was first inflated for.
		holder.button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				deleteJobApplyInterview(position);
			}
		});
		return convertView;
	}

	/**
	 * 加载数据的容器
	 * 
	 */
	private class ViewHolder {
		/* 职位标题名称 */
		TextView titleTextView;
		/* 申请时间 */
		TextView timeTextView;
		/* 公司名称 */
		TextView companyTextView;
		/* 删除按钮 */
		Button button;

	}

	/**
	 * Worker-thread results come back through this Handler, so the toast and the list change run
	 * on the thread that built the adapter. Message what 0 carries the response code in arg1 and
	 * the row's model in obj, so that an earlier removal does not shift it.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				int code = msg.arg1;
				Object model = msg.obj;
				switch (code) {
				// Only code 100 removes the row and refreshes the list; every other code only
				// shows a toast, and unlisted codes get the delete-failed text.
				case 100:
					TipUtils.showToast(context, R.string.delete_success);
					list.remove(model);
					notifyDataSetChanged();
					break;
				case 101:
					TipUtils.showToast(context, R.string.delete_fail);
					break;
				case 103:
					TipUtils.showToast(context, R.string.unknown_error);
					break;
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;
				default:
					TipUtils.showToast(context, R.string.delete_fail);
					break;
				}
				break;
			default:
				break;
			}
		};
	};

	/**
	 * The network call runs on its own thread so the caller's thread is not blocked; the row is
	 * taken when its delete is tapped.
	 */
	private void deleteJobApplyInterview(final int position) {
		final GetJobApplyInterviewListModel model = list.get(position);
		new Thread(new Runnable() {

			@Override
			public void run() {
				String idStr=model.getID();
				String result = ResumeDataManage.deleteJobApplyInterview(idStr);
				int code=JsonParse.getResponceCode(result);
				LoggerUtils.i("data", "result===" + result);
				Message msg = handler.obtainMessage();
				msg.what = 0;
				msg.arg1 = code;
				msg.obj = model;
				handler.sendMessage(msg);
			}
		}).start();
	}
}

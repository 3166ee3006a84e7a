/*
 * Binds collected items to rows that show a type label, a URL-decoded title, the collect date (or
 * a today label) and a delete button. Pressing delete stores the row index in posi and opens a
 * confirmation dialog. Confirming shows a progress dialog and starts a worker thread that reads
 * the item id at posi, calls ResumeDataManage.delCollect, parses the response code and sends it to
 * handler. The handler dismisses the progress dialog and toasts the outcome. On code 100 it also
 * removes the row at posi and refreshes, so posi is the state the click, the thread and the
 * handler share.
 */
package dorvatra.xinchang.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.huahan.utils.adapter.SimpleBaseAdapter;
import com.huahan.utils.tools.LoggerUtils;
import com.huahan.utils.tools.TipUtils;

import java.net.URLDecoder;
import java.util.Date;
import java.util.List;

import dorvatra.xinchang.MycollectActivity;
import dorvatra.xinchang.R;
import dorvatra.xinchang.data.JsonParse;
import dorvatra.xinchang.data.ResumeDataManage;
import dorvatra.xinchang.model.MycollectModel;

public class MyCollectAdapter extends SimpleBaseAdapter<MycollectModel> {
	/**
	 * Counts getView calls; the count is only written to the log.
	 */
	private int count = 0;
	private String collectNames[]=null;
	/**
	 * Row index of the most recently pressed delete button; delCollect and the handler both read
	 * it after the click.
	 */
	private int posi;
	public MyCollectAdapter(MycollectActivity context, List<MycollectModel> list) {
		super(context, list);
		activity=context;
		// Type labels are indexed from zero, while the model's type is counted from one (see
		// getView).
		collectNames=context.getResources().getStringArray(R.array.collect_type);
	}
	/**
	 * The no-argument Handler constructor binds it to the looper of the thread that builds the
	 * adapter, which is where handleMessage runs after the worker thread's sendMessage.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Closes the dialog opened in delCollect before any outcome is shown, whatever the
			// code.
			TipUtils.dismissProgressDialog();
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:// 删除后的处理
				int code = msg.arg1;
				switch (code) {
				case 100:
					TipUtils.showToast(context, R.string.delete_success);
					list.remove(posi);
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
			}
		}
	};
	private MycollectActivity activity;

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		Log.i("anan", "count==" + count++ + "posi==" + position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_my_collect, null);
			holder.titleTextView = (TextView) convertView//标题
					.findViewById(R.id.tv_title);
			holder.timeTextView = (TextView) convertView//时间
					.findViewById(R.id.tv_time);
			holder.typeTextView = (TextView) convertView//收藏的类型
					.findViewById(R.id.tv_type);
			holder.button = (Button) convertView//删除按钮
					.findViewById(R.id.btn_my_info_delete);
			holder.photoImageView=(ImageView) convertView.findViewById(R.id.iv_collect_image);
			holder.photoImageView.setVisibility(View.GONE);
			convertView.setTag(holder);// 绑定ViewHolder对象
		} else {
			holder = (ViewHolder) convertView.getTag();// 取出ViewHolder对象
		}
		MycollectModel model=list.get(position);
		String type=model.getType();
		int collectType=1;
		// An empty or null type falls back to 1; otherwise the string is parsed, so "3" gives
		// index 2 below. A non-numeric type makes Integer.valueOf throw NumberFormatException.
		if(!TextUtils.isEmpty(type))collectType=Integer.valueOf(type);
		holder.typeTextView.setText(collectNames[collectType-1]);
		// 标题
		holder.titleTextView.setText(URLDecoder.decode(list.get(position).getTitle()));
		// The decoded time is split on the space, so a value shaped like YYYY-MM-DD hh:mm:ss
		// leaves the date part in time[0].
		String[] time=URLDecoder.decode(model.getCollectTime()).split(" ");
		// 时间
		Date date=new Date();
		// %tF formats today as YYYY-MM-DD, the same shape as time[0], so a plain string compare
		// tells whether the item was collected today.
		String nowtime=String.format("%tF", date);
		if(nowtime.equals(time[0])){
			holder.timeTextView.setText(context.getText(R.string.today));
		}else{
			// Other days show only month and day: splitting YYYY-MM-DD on the hyphen puts them in
			// time[1] and time[2].
			time=time[0].split("\\-");
			holder.timeTextView.setText(time[1]+"-"+time[2]);
		}
		
		// 删除功能
		holder.button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// position is captured per bind, so posi gets the index of the row whose button
				// was pressed.
				posi = position;
				showHintDialog();
				Log.i("chen", "$$$$$$$$$点击事件删除信息$$$$$$$$$$$$$");
			}
		});
		return convertView;
	}

	private class ViewHolder {
		TextView titleTextView;
		TextView timeTextView;
		TextView typeTextView;
		Button button;
		ImageView photoImageView;
	}

	private void delCollect() {
		TipUtils.showProgressDialog(context, R.string.deling);
		new Thread(new Runnable() {

			@Override
			public void run() {
				Log.i("chen", "$$$$$$$$$执行删除事件$$$$$$$$$$$$$");
				// The id is read on the worker thread from the row at posi, not at the moment of
				// the click.
				String id = list.get(posi).getID();
				String result = ResumeDataManage
						.delCollect(id);
				int code = JsonParse.getResponceCode(result);
				LoggerUtils.i("data", "result===" + result);
				// what 0 routes the message to the delete case of handler; arg1 carries the parsed
				// response code.
				Message msg = handler.obtainMessage();
				msg.what = 0;
				msg.arg1 = code;
				handler.sendMessage(msg);
			}
		}).start();
	}
	/**
	 * 删除提示框
	 */
	private void showHintDialog() {
		// The dialog is built on the activity instance rather than on the adapter's context field.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.hint);
		builder.setMessage(R.string.quit_del_news);
		builder.setPositiveButton(R.string.quit_yes,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Only the positive button starts the delete; the negative one just
						// dismisses the dialog.
						delCollect();
					}
				});
		builder.setNegativeButton(R.string.negative,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}
}

/*
 * Binds each message in the list to a row showing its title, date, category label and a delete
 * button, inside the SwipeListView given to the constructor. Pressing the button shows a progress
 * dialog and runs the server delete on a new thread. That thread posts a message with what 0 and
 * the row position in arg2 to handler, which runs on the thread that created the adapter. The
 * handler dismisses the dialog, closes the swiped row, removes the entry from list and refreshes,
 * so list is only shortened there.
 */
package dorvatra.xinchang.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.huahan.utils.adapter.SimpleBaseAdapter;
import com.huahan.utils.tools.FormatUtils;
import com.huahan.utils.tools.LoggerUtils;
import com.huahan.utils.tools.TipUtils;

import java.util.List;

import dorvatra.xinchang.R;
import dorvatra.xinchang.drag.listview.SwipeListView;
import dorvatra.xinchang.manager.MessageManager;
import dorvatra.xinchang.model.PersonalInfoListModel;
import dorvatra.xinchang.utils.DecodeUtils;

/**
 * 我的信息列表
 */
public class PersonalInfoListAdapter extends SimpleBaseAdapter<PersonalInfoListModel> {

	/**
	 * Kept so the handler can call closeAnimate on the deleted row once the server call has
	 * returned.
	 */
	private SwipeListView listView;
	public PersonalInfoListAdapter(Context context,
			List<PersonalInfoListModel> list,SwipeListView listView) {
		super(context, list);
		this.listView = listView;
	}
	/**
	 * Feeds only the log line below; the post-increment logs the value from before this call.
	 */
	private int count = 0;
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Log.i("anan", "count=="+count+++"posi=="+position);
		ViewHolder holder = null;
		// New rows inflate the layout and cache their four views in a ViewHolder tag. Recycled
		// rows reuse that tag, so every view filled below keeps whatever it showed for its earlier
		// row unless it is set again here.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_info_list, null);
			holder.titleTextView = (TextView) convertView.findViewById(R.id.tv_my_info_title);
			holder.timeTextView = (TextView) convertView.findViewById(R.id.tv_my_info_time);
			holder.typeTextView = (TextView) convertView.findViewById(R.id.tv_my_info_type);
			holder.button = (Button) convertView.findViewById(R.id.btn_my_info_delete);
			convertView.setTag(holder);
			
		} else {
			holder = (ViewHolder) convertView.getTag();
			
		}
		// State "0" gives black title text and any other value gives gray; a null state throws
		// here.
		if (list.get(position).getState().equals("0")) {
			holder.titleTextView.setTextColor(context.getResources().getColor(R.color.black));
		} else {
			holder.titleTextView.setTextColor(context.getResources().getColor(R.color.sale_main_text_gray));
		}
		
		
		
		holder.titleTextView.setText(DecodeUtils.decode(list.get(position).getTitle()));
		// The add time is decoded and then reformatted from the "yyyy-MM-dd HH:mm:ss" pattern to
		// "yyyy-MM-dd", so only the date part is shown.
		holder.timeTextView.setText(FormatUtils.getFormatDateString(
				"yyyy-MM-dd HH:mm:ss",
				"yyyy-MM-dd",
				com.huahan.utils.tools.DecodeUtils.decode(list.get(position).getAddTime())));
		
		String Type = list.get(position).getType();
		LoggerUtils.i("chenyuan", "posi=="+position+"==="+list.get(position).getTitle()+"==="+Type);
		// A null or empty type falls back to "1" and is labelled like case 1; a non-numeric type
		// makes parseInt throw.
		if(TextUtils.isEmpty(Type)){
			Type = "1";
		}
		int type = Integer.parseInt(Type);
		
		// Types 1 to 13 and 15 each map to one label. 14 and any other number leave the label
		// untouched, so a recycled row keeps the label of the row it showed before.
		switch (type) {
		case 1:
			holder.typeTextView.setText(context.getText(R.string.info_house));
			break;
		case 2:
			holder.typeTextView.setText(context.getText(R.string.info_old_car));
			break;
		case 3:
			holder.typeTextView.setText(context.getText(R.string.info_old_goods));
			break;
		case 4:
			holder.typeTextView.setText(context.getText(R.string.info_countryside));
			break;
		case 5:
			holder.typeTextView.setText(context.getText(R.string.info_countryside_man));
			break;
		case 6:
			holder.typeTextView.setText(context.getText(R.string.info_talent));
			break;
		case 7:
			holder.typeTextView.setText(context.getText(R.string.info_new));
			break;
		case 8:
			holder.typeTextView.setText(context.getText(R.string.info_sale));
			break;
		case 9:
			holder.typeTextView.setText(context.getText(R.string.info_shop));
			break;
		case 10:
			holder.typeTextView.setText(context.getText(R.string.info_scenic));
			break;
		case 11:
			holder.typeTextView.setText(context.getText(R.string.info_friend_care));
			break;
		case 12:
			holder.typeTextView.setText(context.getText(R.string.comm_circle));
			break;
		case 13:
			holder.typeTextView.setText(context.getText(R.string.sale_order));
			break;
		case 15:
			holder.typeTextView.setText(context.getText(R.string.info_notify));
			break;

		default:
			break;
		}
		// A new listener is set on every bind, so the button of a recycled row deletes the
		// position it shows now and not its earlier one.
		holder.button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteSystemInfo(position);
			}
		});
		return convertView;
	}

	private class ViewHolder {
		TextView titleTextView;
		TextView timeTextView;
		TextView typeTextView;
		Button button;
	}
	
	/**
	 * The position captured at click time selects the message ID sent to the server, and the same
	 * position is sent back in arg2 for removal.
	 */
	private void deleteSystemInfo(final int position) {
		TipUtils.showProgressDialog(context, R.string.deleting);
		new Thread(new Runnable() {
			@Override
			public void run() {
				MessageManager.getInstance(context).deleteSystemMessage(list.get(position).getMsgID());
				Message msg = handler.obtainMessage();
				msg.what = 0;
				msg.arg2 = position;
				handler.sendMessage(msg);
			}
		}).start();
	}
	/**
	 * Only what 0 is handled. The dialog is dismissed first, then the row's swipe is closed before
	 * the entry at that index is removed and the list redrawn.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			TipUtils.dismissProgressDialog();
			switch (msg.what) {
			case 0:
				int posi = msg.arg2;
				TipUtils.showToast(context, R.string.delete_success);
				listView.closeAnimate(posi);
				list.remove(posi);
				notifyDataSetChanged();
				break;

			default:
				break;
			}
		};
	};
}

/*
 * Shows the current user's system messages read through MessageManager. onLoad fetches the list on
 * a worker thread and posts to handler, which shows either the empty view or a
 * PersonalInfoListAdapter bound to the SwipeListView. A tap marks the message read, both in the
 * store and in the list in memory, and then hands the message's type and IDs to
 * SystemMessageManager to navigate.
 */
package dorvatra.xinchang;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import java.util.List;

import dorvatra.xinchang.adapter.PersonalInfoListAdapter;
import dorvatra.xinchang.drag.listview.SwipeListView;
import dorvatra.xinchang.manager.MessageManager;
import dorvatra.xinchang.manager.SystemMessageManager;
import dorvatra.xinchang.model.PersonalInfoListModel;
import dorvatra.xinchang.utils.UserInfoUtils;

/**
 * 系统消息列表：左滑一行可删除，点击设为已读
 */
public class PersonalInfoListActivity extends MainBaseActivity implements OnItemClickListener {
	private SwipeListView listView;
	/**
	 * Written by the worker thread in onLoad and read on the main thread by handler and
	 * onItemClick.
	 */
	private List<PersonalInfoListModel> list;
	private PersonalInfoListAdapter adapter;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// An empty list shows the no_personal_info view, and no adapter is set.
			if (list.size() == 0) {
				onFirstLoadNoData(R.string.no_personal_info, R.drawable.personal_info_no);
				return;
			}
			onFirstLoadSuccess();
			// The adapter also receives the list view itself, besides the data.
			adapter = new PersonalInfoListAdapter(context, list, listView);
			listView.setAdapter(adapter);
		}
	};

	@Override
	protected void initView() {
		View view = View.inflate(context, R.layout.activity_personal_info_list, null);
		listView = getView(view, R.id.lv_personal_info);
		addViewToContainer(view);
	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.user_entry_msg);
		// Loading starts as soon as the title is set, with no separate trigger.
		onLoad();
	}

	@Override
	protected void initListeners() {
		listView.setOnItemClickListener(this);
	}

	@Override
	protected void onLoad() {
		super.onLoad();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Messages are looked up by the stored "user_id".
				list = MessageManager.getInstance(context).getSystemMessageList(
						UserInfoUtils.getUserParam(context, "user_id"));
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		PersonalInfoListModel model = list.get(position);
		// The read state is written to storage first, and then the row in memory is updated.
		MessageManager.getInstance(context).updateSystemMessage(model.getMsgID());
		// Setting state "1" on the shown model lets the row redraw at once without reloading the
		// list.
		model.setState("1");
		adapter.notifyDataSetChanged();
		// The final true is passed through to SystemMessageManager.jumpToActivity together with
		// the message type, the logo ID and the message ID.
		SystemMessageManager.jumpToActivity(context, model.getType(), model.getLogoID(), model.getMsgID(), true);
	}
}

/*
 * Shows the local user's conversations from MessageManager, one row per friend with the latest
 * message and unread count, and opens ChatActivity on tap. Loading runs on every onResume, so
 * counts changed in a chat appear on return. A worker thread fills list, and the main-thread
 * handler then shows either the empty state or a fresh adapter.
 */
package dorvatra.xinchang.im;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import java.util.List;

import dorvatra.xinchang.MainBaseActivity;
import dorvatra.xinchang.R;
import dorvatra.xinchang.adapter.MessageHisAdapter;
import dorvatra.xinchang.imp.MessageListInfo;
import dorvatra.xinchang.manager.MessageManager;
import dorvatra.xinchang.utils.UserInfoUtils;

/**
 * 我的私信：本地保存的会话，点击进入聊天
 */
public class MessageHisActivity extends MainBaseActivity implements OnItemClickListener {
	private ListView listView;
	/**
	 * Replaced wholesale by each load; getChatList always returns a new list, never null.
	 */
	private List<MessageListInfo> list;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (list.size() == 0) {
				onFirstLoadNoData(R.string.letter_no_data, 0);
				return;
			}
			onFirstLoadSuccess();
			// A new adapter is set each time because list now refers to a new object.
			listView.setAdapter(new MessageHisAdapter(context, list));
		}
	};

	@Override
	protected void initView() {
		listView = new ListView(context);
		addViewToContainer(listView);
	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.user_entry_letter);
	}

	@Override
	protected void initListeners() {
		listView.setOnItemClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Forces a full reload on every return to this screen.
		onLoad();
	}

	@Override
	protected void onLoad() {
		super.onLoad();
		new Thread(new Runnable() {
			@Override
			public void run() {
				list = MessageManager.getInstance(context).getChatList(UserInfoUtils.getUserParam(context, "user_id"));
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MessageListInfo model = list.get(position);
		// Marks every message with this friend as read before opening the chat, so the count is
		// zero when onResume reloads the list.
		MessageManager.getInstance(context).updateChatReadState(UserInfoUtils.getUserParam(context, "user_id"),
				model.getUserID());
		Intent intent = new Intent(context, ChatActivity.class);
		// ChatActivity receives the friend's ID, name and photo under "id", "name" and "head".
		intent.putExtra("id", model.getUserID());
		intent.putExtra("name", model.getUserName());
		intent.putExtra("head", model.getUserPhoto());
		startActivity(intent);
	}
}

/*
 * Keeps system notices and private chat messages in two local SQLite tables behind one
 * process-wide instance. Every public method is synchronized on that instance. Each one opens the
 * database, runs one statement or query and closes it, so calls never overlap on the helper. Chat
 * rows pair the local user in user_id with the friend in receiver_id. A row's local id comes back
 * from insert and is later used to attach the server id and send state. Read state can be changed
 * by server id or for a whole user-friend pair.
 */
package dorvatra.xinchang.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.huahan.utils.tools.FormatUtils;

import java.util.ArrayList;
import java.util.List;

import dorvatra.xinchang.db.DBHelper;
import dorvatra.xinchang.imp.MessageListInfo;
import dorvatra.xinchang.model.ChatListModel;
import dorvatra.xinchang.model.MessageModel;
import dorvatra.xinchang.model.PersonalInfoListModel;
import dorvatra.xinchang.model.PushInfoModel;
import dorvatra.xinchang.model.PushModel;

/**
 * 本地消息：推送来的系统消息(system_msg)和私信(chat_msg)
 */
public class MessageManager {
	/**
	 * Version number handed to DBHelper on construction.
	 */
	private static final int VERSION = 4;
	/**
	 * Lazily created singleton, reached only through getInstance.
	 */
	private static MessageManager manager;
	private DBHelper helper;

	private MessageManager(Context context) {
		helper = new DBHelper(context, VERSION);
	}

	public static synchronized MessageManager getInstance(Context context) {
		if (manager == null) {
			// Holding the application context keeps the singleton from retaining the Activity that
			// first called it.
			manager = new MessageManager(context.getApplicationContext());
		}
		return manager;
	}

	/**
	 * 保存一条系统消息，未读
	 * 
	 * @return 行ID
	 */
	public synchronized long insertSystemMessage(PushModel model, String userID) {
		PushInfoModel info = model.getPushInfoModel();
		ContentValues values = new ContentValues();
		values.put("user_id", userID);
		values.put("title", model.getContent());
		values.put("logoid", info.getLogid());
		values.put("type", info.getType());
		// The timestamp is the device's current time at insertion.
		values.put("addtime", FormatUtils.getNowFormatDateString("yyyy-MM-dd HH:mm:ss"));
		// "0" is the unread value that getNoReadSystemMessageCount counts and updateSystemMessage
		// replaces with "1".
		values.put("state", "0");
		SQLiteDatabase db = helper.getWritableDatabase();
		// SQLiteDatabase.insert returns -1 when the row cannot be written.
		long row = db.insert("system_msg", null, values);
		db.close();
		return row;
	}

	/**
	 * 系统消息设为已读
	 */
	public synchronized void updateSystemMessage(String msgID) {
		ContentValues values = new ContentValues();
		values.put("state", "1");
		SQLiteDatabase db = helper.getWritableDatabase();
		db.update("system_msg", values, "id=?", new String[] { msgID });
		db.close();
	}

	public synchronized int deleteSystemMessage(String msgID) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// Returns the number of rows removed, which is 0 when no row has that id.
		int count = db.delete("system_msg", "id=?", new String[] { msgID });
		db.close();
		return count;
	}

	/**
	 * 用户的系统消息，新的在前
	 */
	public synchronized List<PersonalInfoListModel> getSystemMessageList(String userID) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// An unknown user gives an empty list, never null.
		Cursor cursor = db.query("system_msg", null, "user_id=?", new String[] { userID }, null, null, "id desc");
		List<PersonalInfoListModel> list = new ArrayList<PersonalInfoListModel>();
		while (cursor.moveToNext()) {
			PersonalInfoListModel model = new PersonalInfoListModel();
			// Columns are looked up by name, so the table's column order does not matter here.
			model.setMsgID(cursor.getString(cursor.getColumnIndex("id")));
			model.setTitle(cursor.getString(cursor.getColumnIndex("title")));
			model.setLogoID(cursor.getString(cursor.getColumnIndex("logoid")));
			model.setType(cursor.getString(cursor.getColumnIndex("type")));
			model.setAddTime(cursor.getString(cursor.getColumnIndex("addtime")));
			model.setState(cursor.getString(cursor.getColumnIndex("state")));
			list.add(model);
		}
		cursor.close();
		db.close();
		return list;
	}

	/**
	 * 用户未读的系统消息数
	 */
	public synchronized int getNoReadSystemMessageCount(String userID) {
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor cursor = db.query("system_msg", null, "user_id=? and state=?", new String[] { userID, "0" }, null,
				null, null);
		// Counts matching rows through the cursor rather than with a count(*) query.
		int count = cursor.getCount();
		cursor.close();
		db.close();
		return count;
	}

	/**
	 * 保存一条私信
	 * 
	 * @return 行ID，即本地的消息ID
	 */
	public synchronized long insert(MessageModel model) {
		ContentValues values = new ContentValues();
		values.put("user_id", model.getUserID());
		values.put("user_image", model.getUserHeadImage());
		values.put("receiver_id", model.getReceiverID());
		values.put("receiver_name", model.getReceiverName());
		values.put("receiver_image", model.getReceiverImage());
		values.put("media_type", model.getMessageMediaType());
		values.put("msg_from", model.getMessageFrom());
		values.put("content", model.getMessageContent());
		values.put("send_state", model.getMessageSendState());
		values.put("msg_time", model.getMessageTime());
		values.put("remark", model.getRemark());
		// The boolean is stored as "1" or "0" and read back by comparing with "1".
		values.put("listene", model.isListene() ? "1" : "0");
		values.put("server_id", model.getMsgServerID());
		values.put("read_state", model.getReadState());
		SQLiteDatabase db = helper.getWritableDatabase();
		// The returned row id is the msgID that updateMessageServerIDAndState and
		// updateVoiceListeneState later match against the id column.
		long row = db.insert("chat_msg", null, values);
		db.close();
		return row;
	}

	/**
	 * 用户和好友之间ID小于msgID的私信，新的在前
	 */
	public synchronized List<MessageModel> getMessageListByUser(String userID, String friendUserID, String msgID) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// Passing the smallest id already loaded returns every older message for the pair, with no
		// row limit.
		Cursor cursor = db.query("chat_msg", null, "user_id=? and receiver_id=? and id<?",
				new String[] { userID, friendUserID, msgID }, null, null, "id desc");
		List<MessageModel> list = new ArrayList<MessageModel>();
		while (cursor.moveToNext()) {
			MessageModel model = new MessageModel();
			model.setMsgID(cursor.getString(cursor.getColumnIndex("id")));
			model.setUserID(cursor.getString(cursor.getColumnIndex("user_id")));
			model.setUserHeadImage(cursor.getString(cursor.getColumnIndex("user_image")));
			model.setReceiverID(cursor.getString(cursor.getColumnIndex("receiver_id")));
			model.setReceiverName(cursor.getString(cursor.getColumnIndex("receiver_name")));
			model.setReceiverImage(cursor.getString(cursor.getColumnIndex("receiver_image")));
			model.setMessageMediaType(cursor.getString(cursor.getColumnIndex("media_type")));
			model.setMessageFrom(cursor.getString(cursor.getColumnIndex("msg_from")));
			model.setMessageContent(cursor.getString(cursor.getColumnIndex("content")));
			model.setMessageSendState(cursor.getString(cursor.getColumnIndex("send_state")));
			model.setMessageTime(cursor.getString(cursor.getColumnIndex("msg_time")));
			model.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
			model.setListene("1".equals(cursor.getString(cursor.getColumnIndex("listene"))));
			model.setMsgServerID(cursor.getString(cursor.getColumnIndex("server_id")));
			model.setReadState(cursor.getString(cursor.getColumnIndex("read_state")));
			list.add(model);
		}
		cursor.close();
		db.close();
		return list;
	}

	/**
	 * 发送成功：记下服务器的消息ID，状态设为已发送("2")
	 */
	public synchronized void updateMessageServerIDAndState(String msgID, String serverID) {
		ContentValues values = new ContentValues();
		values.put("server_id", serverID);
		values.put("send_state", "2");
		// msgID is the local row id returned by insert.
		update(values, "id=?", msgID);
	}

	public synchronized void updateMessageReadState(String msgServerID, String readState) {
		ContentValues values = new ContentValues();
		values.put("read_state", readState);
		// Matched on server_id, so every row carrying that server id changes, and rows that have
		// no server id yet are not touched.
		update(values, "server_id=?", msgServerID);
	}

	/**
	 * 语音设为已听
	 */
	public synchronized void updateVoiceListeneState(String msgID) {
		ContentValues values = new ContentValues();
		values.put("listene", "1");
		update(values, "id=?", msgID);
	}

	/**
	 * 用户的会话：每个好友最后一条私信和未读数，新的在前
	 */
	public synchronized List<MessageListInfo> getChatList(String userID) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// The innermost query picks the highest id per friend for this user, and the correlated
		// count adds that pair's unread rows. Example: friend A has ids 5 and 8 and friend B has
		// id 7, all unread. The result is the row for 8, then the row for 7, with counts 2 and 1.
		Cursor cursor = db.rawQuery("select receiver_id, receiver_name, receiver_image, msg_time, content, media_type,"
				+ " (select count(*) from chat_msg u where u.user_id=c.user_id and u.receiver_id=c.receiver_id and u.read_state='0')"
				+ " from chat_msg c where id in (select max(id) from chat_msg where user_id=? group by receiver_id) order by id desc",
				new String[] { userID });
		List<MessageListInfo> list = new ArrayList<MessageListInfo>();
		while (cursor.moveToNext()) {
			// Columns 0 to 6 are receiver_id, receiver_name, receiver_image, msg_time, content,
			// media_type and the unread count. They match the constructor's order of ID, name,
			// photo, and media_type is read as an int.
			list.add(new ChatListModel(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3),
					cursor.getString(4), cursor.getInt(5), cursor.getInt(6)));
		}
		cursor.close();
		db.close();
		return list;
	}

	/**
	 * 和好友的私信全部设为已读
	 */
	public synchronized void updateChatReadState(String userID, String friendUserID) {
		ContentValues values = new ContentValues();
		values.put("read_state", "1");
		SQLiteDatabase db = helper.getWritableDatabase();
		// Covers every row for the pair, whatever its send state.
		db.update("chat_msg", values, "user_id=? and receiver_id=?", new String[] { userID, friendUserID });
		db.close();
	}

	/**
	 * Not synchronized itself; in this class it is called only from synchronized methods, and it
	 * always targets chat_msg.
	 */
	private void update(ContentValues values, String where, String value) {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.update("chat_msg", values, where, new String[] { value });
		db.close();
	}
}

/*
 * Keeps read-state records for personal messages in the msg_read table. Each record holds a
 * message's id, title, logo id, add time, type, system info id and a state string. insert, delete,
 * deleteAll and getReadState work on a new thread per call, which first takes the manager's
 * monitor; changeState and resetReadState run on the caller's thread while holding that monitor.
 * Query results reach the listener through a Handler bound to the thread that built the manager.
 */
package dorvatra.xinchang.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import dorvatra.xinchang.db.DBHelper;
import dorvatra.xinchang.model.PsersonalInfoReadModel;

public class PersonalInfoManager {
	/**
	 * Tied to the constructing thread's Looper; it handles no messages itself and only runs posted
	 * GetDataTask instances.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			default:
				break;
			}
		}

	};
	private DBHelper helper;
	private static final int VERSION = 4;

	public PersonalInfoManager(Context context) {
		helper = new DBHelper(context, VERSION);
	}

	/**
	 * Runs on the caller's thread and sets state to "1" when isRead is true, or "0" when it is
	 * false, on the rows whose id equals msgId. If no row has that id, update changes nothing and
	 * no row is created, so a message must be inserted first for its state to be kept.
	 */
	public synchronized void changeState(String msgId,boolean isRead)
	{
		SQLiteDatabase db = helper.getWritableDatabase();
	    String where = MsgClass.Msg_ID + "=?";
	    String[] whereValue = { msgId };

	    ContentValues values = new ContentValues();

	    if(isRead)
	    {
	    	values.put(MsgClass.Msg_State, "1");
	    }
	    else
	    {
	    	values.put(MsgClass.Msg_State, "0");
	    }
	    db.update(MsgClass.TABLE_NAME, values, where, whereValue);
	}
	/**
	 * Adds one record on a worker thread. The state is copied from the model as it is, while
	 * changeState writes only "1" or "0".
	 */
	public synchronized void insert(final PsersonalInfoReadModel model) {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				synchronized (PersonalInfoManager.this) {
					SQLiteDatabase db = helper.getWritableDatabase();
					ContentValues values = new ContentValues();
					values.put(MsgClass.Msg_ID, model.getID());
					values.put(MsgClass.Msg_Title, model.getTitle());
					values.put(MsgClass.Msg_Logo_Id, model.getLogoID());
					values.put(MsgClass.Msg_Add_Time, model.getAddTime());
					values.put(MsgClass.Msg_Type, model.getType());
					values.put(MsgClass.Msg_System_Info_Id, model.getSystemInfoID());
					values.put(MsgClass.Msg_State, model.getState());	
					db.insert(MsgClass.TABLE_NAME, null, values);
					db.close();
				}
			}
		}).start();
		
	}
	
	/**
	 * Deletes by message id on a new thread, which holds the manager's lock while it works.
	 */
	public synchronized void delete(final String id) {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				synchronized (PersonalInfoManager.this) {
					SQLiteDatabase db = getDataBase();
					db.delete(MsgClass.TABLE_NAME, MsgClass.Msg_ID + "=?", new String[] { id });
					db.close();
				}
			}
		}).start();

	}
	/**
	 * Empties msg_read on a worker thread under the manager's lock.
	 */
	public synchronized  void deleteAll() {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				synchronized (PersonalInfoManager.this) {
					SQLiteDatabase db = getDataBase();
					db.delete(MsgClass.TABLE_NAME, null, null);
					db.close();
				}
			}
		}).start();
	}
	
	/**
	 * Re-entered by workers that already hold the monitor, so it does not block them.
	 */
	public synchronized SQLiteDatabase getDataBase() {
		return helper.getWritableDatabase();
	}
	
	/**
	 * Replaces every record on the caller's thread: it deletes all rows, then inserts one per
	 * model; a null list leaves the table empty.
	 */
	public synchronized void resetReadState(List<PsersonalInfoReadModel> selectList) {
		SQLiteDatabase db = getDataBase();
		db.delete(MsgClass.TABLE_NAME, null, null);
		if (selectList != null)
		{
			for (PsersonalInfoReadModel model : selectList)
			{
				ContentValues values = new ContentValues();
				values.put(MsgClass.Msg_ID, model.getID());
				values.put(MsgClass.Msg_Title, model.getTitle());
				values.put(MsgClass.Msg_Logo_Id, model.getLogoID());
				values.put(MsgClass.Msg_Add_Time, model.getAddTime());
				values.put(MsgClass.Msg_Type, model.getType());
				values.put(MsgClass.Msg_System_Info_Id, model.getSystemInfoID());
				values.put(MsgClass.Msg_State, model.getState());
				db.insert(MsgClass.TABLE_NAME, null, values);
			}	
		}
		db.close();
	}
	
	/**
	 * Reads every record on a worker, copies the seven columns into models, closes the cursor and
	 * the database, then posts the list so the listener runs on the handler's thread; an empty
	 * table gives an empty list.
	 */
	public void getReadState(final OnGetDataListener listener) {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				synchronized (PersonalInfoManager.this) {
					SQLiteDatabase db = getDataBase();
					Cursor cursor = db.query(MsgClass.TABLE_NAME, null, null, null, null, null, null);
					ArrayList<PsersonalInfoReadModel> list = new ArrayList<PsersonalInfoReadModel>();
					if (cursor.getCount() > 0)
					{
						while (cursor.moveToNext())
						{
							PsersonalInfoReadModel model = new PsersonalInfoReadModel();
							model.setState(cursor.getString(cursor.getColumnIndex(MsgClass.Msg_State)));
							model.setTitle(cursor.getString(cursor.getColumnIndex(MsgClass.Msg_Title)));
							model.setLogoID(cursor.getString(cursor.getColumnIndex(MsgClass.Msg_Logo_Id)));
							model.setAddTime(cursor.getString(cursor.getColumnIndex(MsgClass.Msg_Add_Time)));
							model.setType(cursor.getString(cursor.getColumnIndex(MsgClass.Msg_Type)));
							model.setSystemInfoID(cursor.getString(cursor.getColumnIndex(MsgClass.Msg_System_Info_Id)));
							model.setID(cursor.getString(cursor.getColumnIndex(MsgClass.Msg_ID)));
						
							list.add(model);
						}
					}
					cursor.close();
					db.close();
					GetDataTask task = new GetDataTask(list, listener);
					handler.post(task);
				}
			}
		}).start();
		
	}
	
	/**
	 * Delivers one result list; with a null listener the list is dropped.
	 */
	private class GetDataTask implements Runnable {

		public GetDataTask(ArrayList<PsersonalInfoReadModel> list, OnGetDataListener listener) {
			this.listener = listener;
			this.list = list;
		}

		private OnGetDataListener listener;
		private ArrayList<PsersonalInfoReadModel> list;

		@Override
		public void run() {
			if (listener != null) {
				listener.onGetDataFinish(list);
			}
		}
	}

	/**
	 * Column names for msg_read. Msg_ID is the key that changeState and delete use to find a
	 * record.
	 */
	public static class MsgClass {
		public static final String TABLE_NAME = "msg_read";//表名
		public static final String Msg_ID = "id";
		public static final String Msg_Title = "title";
		public static final String Msg_Logo_Id = "logoid";
		public static final String Msg_Add_Time = "addtime";
		public static final String Msg_Type = "type";
		public static final String Msg_System_Info_Id = "systeminfoid";
		public static final String Msg_State = "state";
		
	}
	
	
	/**
	 * Receives getReadState results on the thread that constructed the manager.
	 */
	public interface OnGetDataListener {
		public void onGetDataFinish(ArrayList<PsersonalInfoReadModel> list);
	}
}

/*
 * Caches news list items in the news_info table of SQLite and reads them back for a listener.
 * resetData works at once on the caller's thread. insert, delete and deleteAll each start a new
 * thread, and that thread takes the manager's monitor before it touches the database, so only one
 * operation uses the database at a time. Reads work the same way, but the result list is posted
 * through a Handler, so the listener is called back on the thread that built the manager and not
 * on the worker.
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
import dorvatra.xinchang.model.NewsInfoModel;

public class NewsInfoManager {
	/**
	 * Built with no Looper argument, so it binds to the Looper of the thread that constructs the
	 * manager, and that thread must have one or the constructor throws. Its handleMessage acts on
	 * no message; the handler only runs the GetDataTask objects posted to it.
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
	/**
	 * Passed to DBHelper as the schema version; the other managers in this package pass the same
	 * value.
	 */
	private static final int VERSION = 4;

	public NewsInfoManager(Context context) {
		helper = new DBHelper(context, VERSION);
	}
	
	/**
	 * The inserts run later on the new thread, under the same lock, so that no other call closes
	 * the shared database while they use it. A null list still opens and closes the database.
	 */
	public synchronized void insert(final List<NewsInfoModel> cacheList) {
		// The caller's lock is held only while the thread starts. Threads from back-to-back calls
		// are not sure to take the lock in call order, so a deleteAll followed by an insert may
		// run in either order.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				synchronized (NewsInfoManager.this) {
					SQLiteDatabase db = helper.getWritableDatabase();
					if (cacheList != null)
					{
						for (NewsInfoModel newsInfoModel : cacheList)
						{
							ContentValues values = new ContentValues();
							// Eight model fields map one-to-one onto the NewsClass columns, and
							// getCacheNews reads back the same eight.
							values.put(NewsClass.Class_ID, newsInfoModel.getClassId());
							values.put(NewsClass.Top_Image, newsInfoModel.getTopImage());
							values.put(NewsClass.Top_Id, newsInfoModel.getTopId());
							values.put(NewsClass.News_ID, newsInfoModel.getNewsId());
							values.put(NewsClass.News_Image, newsInfoModel.getNewsImage());
							values.put(NewsClass.News_Title, newsInfoModel.getTitle());
							values.put(NewsClass.News_Biref, newsInfoModel.getBiref());
							values.put(NewsClass.Comm_Num, newsInfoModel.getCommentNum());
						
							db.insert(NewsClass.TABLE_NAME, null, values);
						}	
					}
					db.close();
				}
			}
		}).start();
		
	}
	/**
	 * Replaces the cached rows of one class: the worker removes every row whose classid equals id,
	 * then inserts cacheList. Example: id "3" and a list of five class-3 items leaves exactly
	 * those five rows for class 3. Inserted rows take their classid from each model, not from id,
	 * so a model of another class is stored under its own class.
	 */
	public synchronized void delete(final String id, final List<NewsInfoModel> cacheList) {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				synchronized (NewsInfoManager.this) {
					SQLiteDatabase db = getDataBase();
					// The delete and the inserts after it run under one hold of the lock, so
					// getCacheNews never sees a class half replaced.
					db.delete(NewsClass.TABLE_NAME, NewsClass.Class_ID + "=?", new String[] { id });
					if (cacheList != null)
					{
						for (NewsInfoModel newsInfoModel : cacheList)
						{
							ContentValues values = new ContentValues();
							values.put(NewsClass.Class_ID, newsInfoModel.getClassId());
							values.put(NewsClass.Top_Image, newsInfoModel.getTopImage());
							values.put(NewsClass.Top_Id, newsInfoModel.getTopId());
							values.put(NewsClass.News_ID, newsInfoModel.getNewsId());
							values.put(NewsClass.News_Image, newsInfoModel.getNewsImage());
							values.put(NewsClass.News_Title, newsInfoModel.getTitle());
							values.put(NewsClass.News_Biref, newsInfoModel.getBiref());
							values.put(NewsClass.Comm_Num, newsInfoModel.getCommentNum());
						
							db.insert(NewsClass.TABLE_NAME, null, values);
						}
					}
					db.close();
				}
			}
		}).start();

	}
	/**
	 * With a null where clause SQLiteDatabase.delete removes every row, so the table ends up
	 * empty.
	 */
	public synchronized  void deleteAll() {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				synchronized (NewsInfoManager.this) {
					SQLiteDatabase db = getDataBase();
					db.delete(NewsClass.TABLE_NAME, null, null);
					db.close();
				}
			}
		}).start();
	}
	
	/**
	 * Synchronized on the same monitor the workers hold, so a worker that calls it re-enters
	 * without blocking. Each caller here closes the returned database when done.
	 */
	public synchronized SQLiteDatabase getDataBase() {
		return helper.getReadableDatabase();
	}
	/**
	 * Runs wholly on the caller's thread and holds the lock throughout, so it blocks while a
	 * worker holds the lock. The table is emptied first and then refilled from cacheList; a null
	 * list leaves it empty.
	 */
	public synchronized void resetData(List<NewsInfoModel> cacheList) {
		SQLiteDatabase db = getDataBase();
		db.delete(NewsClass.TABLE_NAME, null, null);
		if (cacheList != null)
		{
			for (NewsInfoModel newsInfoModel : cacheList)
			{
				ContentValues values = new ContentValues();
				values.put(NewsClass.Class_ID, newsInfoModel.getClassId());
				values.put(NewsClass.Top_Image, newsInfoModel.getTopImage());
				values.put(NewsClass.Top_Id, newsInfoModel.getTopId());
				values.put(NewsClass.News_ID, newsInfoModel.getNewsId());
				values.put(NewsClass.News_Image, newsInfoModel.getNewsImage());
				values.put(NewsClass.News_Title, newsInfoModel.getTitle());
				values.put(NewsClass.News_Biref, newsInfoModel.getBiref());
				values.put(NewsClass.Comm_Num, newsInfoModel.getCommentNum());
				
				db.insert(NewsClass.TABLE_NAME, null, values);
			}
		}
		db.close();
	}
	
	/**
	 * The query runs on its own thread, under the manager's lock. An empty table yields an empty
	 * list, never null. The query has no ORDER BY, so rows come back in no fixed order.
	 */
	public void getCacheNews(final OnGetDataListener listener) {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				synchronized (NewsInfoManager.this) {
					SQLiteDatabase db = getDataBase();
					// All-null arguments select every column of every row.
					Cursor cursor = db.query(NewsClass.TABLE_NAME, null, null, null, null, null, null);
					ArrayList<NewsInfoModel> list = new ArrayList<NewsInfoModel>();
					if (cursor.getCount() > 0)
					{
						while (cursor.moveToNext())
						{
							NewsInfoModel model = new NewsInfoModel();
							model.setClassId(cursor.getString(cursor.getColumnIndex(NewsClass.Class_ID)));
							model.setTopImage(cursor.getString(cursor.getColumnIndex(NewsClass.Top_Image)));
							model.setTopId(cursor.getString(cursor.getColumnIndex(NewsClass.Top_Id)));
							model.setNewsId(cursor.getString(cursor.getColumnIndex(NewsClass.News_ID)));
							model.setNewsImage(cursor.getString(cursor.getColumnIndex(NewsClass.News_Image)));
							model.setTitle(cursor.getString(cursor.getColumnIndex(NewsClass.News_Title)));
							model.setBiref(cursor.getString(cursor.getColumnIndex(NewsClass.News_Biref)));
							model.setCommentNum(cursor.getString(cursor.getColumnIndex(NewsClass.Comm_Num)));
							list.add(model);
						}
					}
					// Both are closed before the callback is posted, so the listener gets a plain
					// list that no longer depends on the cursor.
					cursor.close();
					db.close();
					GetDataTask task = new GetDataTask(list, listener);
					// post returns at once; the task runs later on the handler's thread, after the
					// worker has left the lock.
					handler.post(task);
				}
			}
		}).start();
		
	}
	
	/**
	 * Carries one result list to the listener on the handler's thread; with a null listener it
	 * does nothing, though the query has still run.
	 */
	private class GetDataTask implements Runnable {

		public GetDataTask(ArrayList<NewsInfoModel> list, OnGetDataListener listener) {
			this.listener = listener;
			this.list = list;
		}

		private OnGetDataListener listener;
		private ArrayList<NewsInfoModel> list;

		@Override
		public void run() {
			if (listener != null) {
				listener.onGetDataFinish(list);
			}
		}
	}
	
	

	/**
	 * Column names used both to write rows and to read them back; delete matches rows on classid.
	 */
	public static class NewsClass {
		public static final String TABLE_NAME = "news_info";//表名
		public static final String Class_ID = "classid";
		public static final String Top_Image = "topimage";
		public static final String Top_Id = "topid";
		public static final String News_ID = "id";
		public static final String News_Image = "newsimage";
		public static final String News_Title = "title";
		public static final String News_Biref = "biref";
		public static final String Comm_Num = "num";
	}
	
	
	/**
	 * Called on the thread that constructed the manager, once per getCacheNews call.
	 */
	public interface OnGetDataListener {
		public void onGetDataFinish(ArrayList<NewsInfoModel> list);
	}
	
	
}

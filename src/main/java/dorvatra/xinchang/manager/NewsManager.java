/*
 * Stores news classes as id and name pairs in the news_class table and reads them back. insert,
 * delete and deleteAll each start a new thread that takes the manager's monitor. resetData and
 * updateNewsClass run on the caller's thread under the same monitor and return only when done.
 * getSelectClass reads on a worker and hands the list to the listener through a Handler bound to
 * the thread that built the manager. Each method that opens the database, except getDataBase,
 * closes it before it returns or leaves the lock.
 */
package dorvatra.xinchang.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import dorvatra.xinchang.db.DBHelper;
import dorvatra.xinchang.model.NewsClassModel;

public class NewsManager {
	/**
	 * Bound to the constructing thread's Looper; handleMessage acts on no message, and the handler
	 * only runs posted GetDataTask objects.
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

	public NewsManager(Context context) {
		helper = new DBHelper(context, VERSION);
	}

	/**
	 * The inserts run afterwards on their own thread, under the same lock, so that no other call
	 * closes the shared database while they use it.
	 */
	public synchronized void insert(final List<NewsClassModel> classModels) {
		// classModels must not be null: the loop would throw NullPointerException on the worker
		// thread. resetData instead treats null as an empty list.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				synchronized (NewsManager.this) {
					SQLiteDatabase db = helper.getWritableDatabase();
					// One ContentValues is reused for every row. Each put replaces the earlier
					// value for the same key, and both keys are set on every pass, so no field
					// carries over from one row to the next.
					ContentValues values = new ContentValues();
					for (NewsClassModel newsClassModel : classModels)
					{
						values.put(NewsClass.Class_ID, newsClassModel.getId());
						values.put(NewsClass.Class_Name, newsClassModel.getClassName());	
						db.insert(NewsClass.TABLE_NAME, null, values);
					}	
					db.close();
				}
			}
		}).start();
		
	}
	
	/**
	 * Removes every class row whose classid equals id, on a worker thread under the manager's
	 * lock; if no row matches, nothing is removed.
	 */
	public synchronized void delete(final String id) {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				synchronized (NewsManager.this) {
					SQLiteDatabase db = getDataBase();
					db.delete(NewsClass.TABLE_NAME, NewsClass.Class_ID + "=?", new String[] { id });
					db.close();
				}
			}
		}).start();

	}
	public synchronized  void deleteAll() {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				synchronized (NewsManager.this) {
					SQLiteDatabase db = getDataBase();
					db.delete(NewsClass.TABLE_NAME, null, null);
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
	 * Replaces the whole table on the caller's thread: it empties the table, then inserts each
	 * model's id and name; a null list leaves the table empty.
	 */
	public synchronized void resetData(List<NewsClassModel> selectList) {
		SQLiteDatabase db = getDataBase();
		db.delete(NewsClass.TABLE_NAME, null, null);
		if (selectList != null)
		{
			for (NewsClassModel newsClassModel : selectList)
			{
				ContentValues values = new ContentValues();
				values.put(NewsClass.Class_ID, newsClassModel.getId());
				values.put(NewsClass.Class_Name, newsClassModel.getClassName());
				db.insert(NewsClass.TABLE_NAME, null, values);
			}	
		}
		db.close();
	}
	
	/**
	 * Queries all rows on a worker under the lock, closes the cursor and the database, then posts
	 * the list to the handler's thread; an empty table gives an empty list.
	 */
	public void getSelectClass(final OnGetDataListener listener) {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				synchronized (NewsManager.this) {
					SQLiteDatabase db = getDataBase();
					Cursor cursor = db.query(NewsClass.TABLE_NAME, null, null, null, null, null, null);
					ArrayList<NewsClassModel> list = new ArrayList<NewsClassModel>();
					if (cursor.getCount() > 0)
					{
						while (cursor.moveToNext())
						{
							NewsClassModel model = new NewsClassModel();
							model.setClassName(cursor.getString(cursor.getColumnIndex(NewsClass.Class_Name)));
							model.setId(cursor.getString(cursor.getColumnIndex(NewsClass.Class_ID)));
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
	
	private class GetDataTask implements Runnable {

		public GetDataTask(ArrayList<NewsClassModel> list, OnGetDataListener listener) {
			this.listener = listener;
			this.list = list;
		}

		private OnGetDataListener listener;
		private ArrayList<NewsClassModel> list;

		@Override
		public void run() {
			if (listener != null) {
				listener.onGetDataFinish(list);
			}
		}
	}

	public static class NewsClass {
		public static final String TABLE_NAME = "news_class";//表名
		public static final String Class_ID = "classid";
		public static final String Class_Name = "classname";
	}
	
	
	public interface OnGetDataListener {
		public void onGetDataFinish(ArrayList<NewsClassModel> list);
	}
	
	/**
	 * Prunes the stored classes against the given list and returns what remains. With a non-empty
	 * classModels, each stored classid missing from it is deleted; new classes in classModels are
	 * not added. Example: stored 1, 2, 3 and given 2, 3, 4 deletes 1 and returns 2 and 3. With a
	 * null or empty list nothing is deleted and all stored rows are returned.
	 */
	public synchronized List<NewsClassModel> updateNewsClass( List<NewsClassModel> classModels )
	{
		SQLiteDatabase db = getDataBase();
		if( classModels!=null && classModels.size()!=0 )
		{			
			//删除不存在的模块栏目
			Cursor cursor = db.query( NewsClass.TABLE_NAME, null, null, null, null, null, null );
			// An empty table returns at once, and the result is the caller's own list object, not
			// rows read from the table.
			if( cursor.getCount()<1 )
			{
				cursor.close();
				db.close();
				return classModels;
			}
			List<String> ids = new ArrayList<String>();
			if( cursor.getCount()>0 )
			{
				while( cursor.moveToNext() )
				{
					String id = cursor.getString( cursor.getColumnIndex(NewsClass.Class_ID) );
					ids.add(id);
					Log.i( "devuser", "id:"+id );
				}
			}
			cursor.close();
			for( String id : ids )
			{
				boolean exist = false;
				// Linear scan for each stored id, so the check costs stored times given
				// comparisons; the loop keeps going after a match.
				for( int i=0; i<classModels.size(); i++ )
				{
					if( id.equals( classModels.get(i).getId() ) )
					{
						exist = true;
					}
				}
				if( !exist )
				{
					db.delete( NewsClass.TABLE_NAME, NewsClass.Class_ID + "=?", new String[] { id } );
				}
			}
			
		}
		// Re-reads the table after the deletes, so the result shows the pruning; rows come in the
		// order SQLite returns, with no ORDER BY.
		List<NewsClassModel> list = new ArrayList<NewsClassModel>();
		Cursor cursor = db.query( NewsClass.TABLE_NAME, null, null, null, null, null, null );
		if( cursor.getCount()>0 )
		{
			while( cursor.moveToNext() )
			{
				NewsClassModel model = new NewsClassModel();
				model.setClassName(cursor.getString(cursor.getColumnIndex(NewsClass.Class_Name)));
				model.setId(cursor.getString(cursor.getColumnIndex(NewsClass.Class_ID)));
				list.add(model);
			}
		}
		cursor.close();
		db.close();
		return list;
	}
}

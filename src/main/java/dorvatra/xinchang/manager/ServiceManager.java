/*
 * Records shops the user has viewed in the service_Sql table and lists them back. Unlike the other
 * managers here it starts no worker threads and posts no callbacks: each method runs on the
 * caller's thread and opens and closes the database itself. Saving and deleting are synchronized
 * on the manager; listing is not.
 */
package dorvatra.xinchang.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import dorvatra.xinchang.db.DBHelper;
import dorvatra.xinchang.model.ShopImageModel;
import dorvatra.xinchang.model.ShopModel;

public class ServiceManager {

	private DBHelper helper;
	private static final int VERSION = 4;

	public ServiceManager(Context context) {
		helper = new DBHelper(context, VERSION);
	}
	
	/**
	 * Inserts the shop only when no row with this shopid exists. An existing row is left as it is,
	 * so saving the same shopid again with a new name or phone keeps the first values.
	 */
	public synchronized void saveServiceInfo(String shopid,String shopname,String shopphone,String thumb_img) {
		SQLiteDatabase db = helper.getWritableDatabase();
		Log.i("devuser", "最近查看========"+ shopid);
		Cursor cursor = db.query(Service.TABLE_NAME, null, Service.SHOP_ID + "=?", new String[] { shopid }, null, null, null);
		if(cursor.getCount()<=0)
		{
			ContentValues values = new ContentValues();
			values.put(Service.SHOP_ID, shopid);
			values.put(Service.SHOP_SHOPNAME, shopname);
			values.put(Service.SHOP_SHOPPHONE, shopphone);
			values.put(Service.SHOP_THUMB_IMG, thumb_img);
			db.insert(Service.TABLE_NAME, null, values);	
		}
		cursor.close();
		db.close();
		
	}
	
	public List<ShopModel> getServiceList()
	{
		SQLiteDatabase db = helper.getReadableDatabase();
		// Reads every saved shop; an empty table gives an empty list, not null.
		Cursor cursor = db.query(Service.TABLE_NAME, null, null, null, null, null, null);
		List<ShopModel> list = new ArrayList<ShopModel>();
		if (cursor.getCount() > 0)
		{
			while (cursor.moveToNext())
			{
				ShopModel model = new ShopModel();
				model.setShopid(cursor.getString(cursor
						.getColumnIndex(Service.SHOP_ID)));
				model.setShopname(cursor.getString(cursor
						.getColumnIndex(Service.SHOP_SHOPNAME)));
				model.setShopphone(cursor.getString(cursor
						.getColumnIndex(Service.SHOP_SHOPPHONE)));
				// Only one image column is stored, so the single image model gets the thumbnail
				// path as its big, source and thumb image alike.
				ShopImageModel imageModel = new ShopImageModel();
				imageModel.setBig_img(cursor.getString(cursor.getColumnIndex(Service.SHOP_THUMB_IMG)));
				imageModel.setSource_img(cursor.getString(cursor.getColumnIndex(Service.SHOP_THUMB_IMG)));
				imageModel.setThumb_img(cursor.getString(cursor.getColumnIndex(Service.SHOP_THUMB_IMG)));
				ArrayList<ShopImageModel> arrayList = new ArrayList<ShopImageModel>();
				arrayList.add(imageModel);
				model.setPhotostr(arrayList);
				list.add(model);
			}
		}
		cursor.close();
		db.close();
		return list;
		
	}
	
	/**
	 * Removes the row for one shopid on the caller's thread; if nothing matches, nothing is
	 * removed.
	 */
	public synchronized void delete( String id )
	{
		SQLiteDatabase db = helper.getWritableDatabase();
		db.delete( Service.TABLE_NAME, Service.SHOP_ID + "=?", new String[] { id } );
		db.close();
	}
	
	
	public static final class Service {
		public static final String TABLE_NAME = "service_Sql";// 表名
		public static final String SHOP_ID = "shopid";
		public static final String SHOP_SHOPNAME = "shopname";
		public static final String SHOP_SHOPPHONE = "shopphone";
		public static final String SHOP_THUMB_IMG = "thumb_img";
	}
}

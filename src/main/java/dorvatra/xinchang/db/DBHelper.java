package dorvatra.xinchang.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地数据库：快递记录、搜索关键字、最近查看的服务、系统消息的阅读状态、新闻缓存和新闻频道
 */
public class DBHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "xinchang.db";
	private static final String[] TABLES = {
			"ems_Sql(name text, num text, time text, mark text, query text)",
			"search_Sql(key_words text)",
			"service_Sql(shopid text, shopname text, shopphone text, thumb_img text)",
			"msg_read(id text, title text, logoid text, addtime text, type text, systeminfoid text, state text)",
			"news_info(classid text, topimage text, topid text, id text, newsimage text, title text, biref text, num text)",
			"news_class(classid text, classname text)" };

	public DBHelper(Context context, int version) {
		super(context, DB_NAME, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (String table : TABLES) {
			db.execSQL("create table if not exists " + table);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		for (String table : TABLES) {
			db.execSQL("drop table if exists " + table.substring(0, table.indexOf('(')));
		}
		onCreate(db);
	}
}

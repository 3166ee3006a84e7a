/*
 * Creates and upgrades the app's local SQLite database from one list of table definitions. Each
 * TABLES entry is a table name followed by its column list in parentheses. onCreate runs "create
 * table if not exists" on each entry, and onUpgrade drops every table by name and then calls
 * onCreate again, so any version bump discards all locally stored rows.
 */
package dorvatra.xinchang.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地数据库：快递记录、搜索关键字、最近查看的服务、系统消息的阅读状态、新闻缓存和新闻频道、系统消息和私信
 */
public class DBHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "xinchang.db";
	private static final String[] TABLES = {
			"ems_Sql(name text, num text, time text, mark text, query text)",
			"search_Sql(key_words text)",
			"service_Sql(shopid text, shopname text, shopphone text, thumb_img text)",
			"msg_read(id text, title text, logoid text, addtime text, type text, systeminfoid text, state text)",
			"news_info(classid text, topimage text, topid text, id text, newsimage text, title text, biref text, num text)",
			"news_class(classid text, classname text)",
			"system_msg(id integer primary key autoincrement, user_id text, title text, logoid text, type text, addtime text, state text)",
			"chat_msg(id integer primary key autoincrement, user_id text, user_image text, receiver_id text, receiver_name text, receiver_image text, media_type text, msg_from text, content text, send_state text, msg_time text, remark text, listene text, server_id text, read_state text)" };

	/**
	 * The caller picks the schema version; a value higher than that of the stored database makes
	 * SQLiteOpenHelper call onUpgrade.
	 */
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
			// The name is everything before the first '(', e.g. "news_class(classid text,
			// classname text)" gives "news_class". An entry without '(' would make indexOf return
			// -1 and substring throw.
			db.execSQL("drop table if exists " + table.substring(0, table.indexOf('(')));
		}
		onCreate(db);
	}
}

/*
 * Keeps search keywords in the search_Sql table as a short history. addKeyWord inserts a keyword
 * unless the same text is already stored. getKeyWord returns the history newest first and deletes
 * older rows once there are more than 15. delete and clean remove one keyword or all of them.
 */
package dorvatra.xinchang.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import dorvatra.xinchang.db.DBHelper;
import dorvatra.xinchang.model.KeyWordModel;

/**
 * 搜索关键词管理类
 */
public class KeyWordsManager {
    private DBHelper helper;
    private final static int VERSION = 4;

    public KeyWordsManager(Context context) {
        helper = new DBHelper(context, VERSION);
    }

    /**
     * 添加历史记录
     *
     * @param keyWord 搜索关键字信息
     */
    public synchronized void addKeyWord(String keyWord) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // The match is on exact text only; re-adding an existing keyword leaves its row untouched
        // instead of inserting a newer one.
        Cursor cursor = db.query("search_Sql", null, "key_words=?", new String[]{keyWord}, null, null, null);
        if (cursor.getCount() > 0) {
            cursor.close();
        } else {
            cursor.close();
            ContentValues values = new ContentValues();
            values.put("key_words", keyWord);
            db.insert("search_Sql", null, values);
            db.close();
        }
    }

    /**
     * 获取历史记录，超出数量的旧记录会被删除
     *
     * @return 列表信息，最新的在前
     */
    public List<KeyWordModel> getKeyWord() {
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.query("search_Sql", null, null, null, null, null, null);
        List<KeyWordModel> list = new ArrayList<KeyWordModel>();
        List<KeyWordModel> mylist = new ArrayList<KeyWordModel>();
        int i = 0;
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                // Above 15 rows, the earliest rows in cursor order are deleted while reading. With
                // 20 rows, i runs from 1 to 20, the four rows with i below 5 are deleted, and the
                // last 16 are returned.
                if (cursor.getCount() > 15) {
                    i++;
                    if(i < cursor.getCount() - 15){
                        delete(cursor.getString(cursor.getColumnIndex("key_words")));
                    }else{
                        KeyWordModel model = new KeyWordModel();
                        model.setKeyWord(cursor.getString(cursor.getColumnIndex("key_words")));
                        list.add(model);
                    }
                } else {
                    KeyWordModel model = new KeyWordModel();
                    model.setKeyWord(cursor.getString(cursor.getColumnIndex("key_words")));
                    list.add(model);
                }
            }
        }
        cursor.close();
        db.close();
        // Reverses cursor order, so the row read last comes first.
        for (int j = list.size() -1; j >= 0; j --){
            mylist.add(list.get(j));
        }
        return mylist;
    }

    /**
     * 通过关键字删除历史记录
     *
     * @param keyWord 搜索关键字
     */
    public synchronized void delete(String keyWord) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.delete("search_Sql", "key_words=?", new String[]{keyWord});
        db.close();
    }

    /**
     * 清空历史记录
     */
    public synchronized void clean(){
        SQLiteDatabase db = helper.getWritableDatabase();
        // A null where clause deletes every row.
        db.delete("search_Sql", null, null);
        db.close();
    }
}

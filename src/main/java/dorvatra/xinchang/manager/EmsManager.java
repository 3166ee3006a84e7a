/*
 * Stores tracking-number records in the ems_Sql table and reads, prunes and deletes them. Each
 * call opens a database handle from the DBHelper built in the constructor. addEms rejects a number
 * that is already stored, and getEmsList returns every row as an EmsTopModel. checkEmsList parses
 * each row's saved time, which must be text in the yyyy-MM-dd HH:mm:ss form, and calls delete for
 * rows older than seven days.
 */
package dorvatra.xinchang.manager;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.huahan.utils.tools.TipUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import dorvatra.xinchang.R;
import dorvatra.xinchang.db.DBHelper;
import dorvatra.xinchang.model.EmsTopModel;

public class EmsManager {
    private DBHelper helper;
    /**
     * Schema version passed to DBHelper; KeyWordsManager passes the same value to its own helper.
     */
    private final static int VERSION = 4;
    private Context context;

    public EmsManager(Context context) {
        helper = new DBHelper(context, VERSION);
        this.context = context;
    }

    /**
     * 添加快递单号记录，单号已存在时给出提示
     */
    public synchronized void addEms(String name, String num, String time, String mark, String query) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // The duplicate check looks only at the num column, so the same number with a different
        // name or time is still rejected with the ems_haved toast.
        Cursor cursor = db.query("ems_Sql", null, "num=?", new String[]{num}, null, null, null);
        if (cursor.getCount() > 0) {
            TipUtils.showToast(context, R.string.ems_haved);
        } else {
            ContentValues values = new ContentValues();
            values.put("name", name);
            values.put("num", num);
            values.put("time", time);
            values.put("mark", mark);
            values.put("query", query);
            db.insert("ems_Sql", null, values);
            TipUtils.showToast(context, R.string.save_su);
            db.close();
        }
    }

    /**
     * 获取历史记录
     *
     * @return 列表信息
     */
    public List<EmsTopModel> getEmsList() {
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.query("ems_Sql", null, null, null, null, null, null);
        List<EmsTopModel> list = new ArrayList<EmsTopModel>();
        // An empty table gives an empty list; rows come back in whatever order the query yields,
        // since no ordering is requested.
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                EmsTopModel model = new EmsTopModel();
                model.setName(cursor.getString(cursor.getColumnIndex("name")));
                model.setNum(cursor.getString(cursor.getColumnIndex("num")));
                model.setTime(cursor.getString(cursor.getColumnIndex("time")));
                model.setQuery(cursor.getString(cursor.getColumnIndex("query")));
                model.setMark(cursor.getString(cursor.getColumnIndex("mark")));
                list.add(model);
            }
        }
        cursor.close();
        db.close();
        return list;
    }

    /**
     * 删除保存超过7天（604800秒）的记录
     */
    @SuppressLint("SimpleDateFormat")
    public synchronized void checkEmsList() {
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.query("ems_Sql", null, null, null, null, null, null);
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                String num = cursor.getString(cursor.getColumnIndex("num"));
                SimpleDateFormat formatter = new SimpleDateFormat    ("yyyy-MM-dd HH:mm:ss");
                Date curDate    =   new Date(System.currentTimeMillis());//获取当前时间
                Date date = null;
                try {
                    date = formatter.parse(cursor.getString(cursor.getColumnIndex("time")));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // %ts formats a date as seconds since the epoch, so ageSeconds is the record's age in
                // seconds.
                int recordSeconds = Integer.valueOf(   String.format("%ts", date));
                int nowSeconds = Integer.valueOf(   String.format("%ts", curDate));
                int ageSeconds = nowSeconds - recordSeconds;
                // For example, a record 700000 seconds old is deleted, while one 600000 seconds
                // old, or exactly 604800 seconds old, is kept.
                if(ageSeconds > 604800){
                    delete(num);
                }
            }
        }
        cursor.close();
        db.close();
    }

    /**
     * 通过单号删除记录
     *
     * @param num 快递单号
     */
    public synchronized void delete(String num) {
        // Removes every row with this number; a number that is not stored changes nothing.
        SQLiteDatabase db = helper.getWritableDatabase();
        db.delete("ems_Sql", "num=?", new String[]{num});
        db.close();
    }
}

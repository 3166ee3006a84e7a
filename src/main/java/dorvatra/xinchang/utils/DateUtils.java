/*
 * Turns "yyyy-MM-dd HH:mm:ss" style timestamps into short labels for lists. getDate gives either a
 * "today" string or month-day. getChatDate picks between a morning/afternoon time for today, a
 * yesterday time for anything under 24 hours old, a weekday name for anything under seven days
 * old, and otherwise a month-day pattern taken from resources. All comparisons use the device's
 * default time zone, and text that fails to parse is returned as given.
 */
package dorvatra.xinchang.utils;

import android.annotation.SuppressLint;
import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import dorvatra.xinchang.R;

/**
 * <p>
 * 处理时间类
 * </p>
 */
@SuppressLint("SimpleDateFormat")
public class DateUtils {

	/**
	 * 根据传进来的时间返回今天或者月日
	 * 
	 * @param strDate
	 *            传进来的时间格式 2013-7-5 11:11:11
	 * @return
	 */
	public static String getDate(Context context, String strDate) {

		String dateStr = "";

		Date nowDate = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");

		try {
			Date date = dateFormat.parse(strDate);
			// Compares year, month and day of month with now, so any time on today's calendar date
			// counts as today.
			if (date.getYear() == nowDate.getYear()
					&& date.getMonth() == nowDate.getMonth()
					&& date.getDate() == nowDate.getDate()) {

				dateStr = context.getString(R.string.now_date);

			} else {
				dateFormat = new SimpleDateFormat("MM-dd");
				dateStr = dateFormat.format(date);
			}
		} catch (ParseException e) {
			e.printStackTrace();
			// Unparseable text is shown unchanged instead of a label.
			dateStr = strDate;
		}
		return dateStr;
	}

	/**
	 * 获取列表的时间
	 * 
	 * @param context
	 * @param strDate
	 * @return
	 */
	public static String getChatDate(Context context, String strDate,
			String format) {

		// 解析失败时原样返回
		String dateStr = strDate;

		try {
			SimpleDateFormat dateFormat = new SimpleDateFormat(format);
			Date date = dateFormat.parse(strDate);
			// 当前时间
			Date nowDate = new Date(System.currentTimeMillis());

			if (nowDate.getYear() == date.getYear()
					&& nowDate.getMonth() == date.getMonth()
					&& nowDate.getDate() == date.getDate()) {
				SimpleDateFormat sf = new SimpleDateFormat("HH:mm");
				// Hours from 12 upward use the afternoon string, so 12:30 counts as afternoon and
				// 11:59 as morning.
				if (date.getHours() >= 12) {
					dateStr = String.format(
							context.getString(R.string.afternoon),
							sf.format(date));
				} else {
					dateStr = String.format(
							context.getString(R.string.moonning),
							sf.format(date));
				}
			} else if ((System.currentTimeMillis() - date.getTime()) < (1000 * 60 * 60 * 24)) {
				SimpleDateFormat sf = new SimpleDateFormat("HH:mm");
				if (date.getHours() >= 12) {
					dateStr = String.format(
							context.getString(R.string.yes_afternoon),
							sf.format(date));
				} else {
					dateStr = String.format(
							context.getString(R.string.yes_moonning),
							sf.format(date));
				}
			} else if ((System.currentTimeMillis() - date.getTime()) < (1000 * 60 * 60 * 24 * 7)) {
				// getDay returns 0 for Sunday through 6 for Saturday; Sunday maps to week7 and
				// Monday to Saturday to week1 to week6.
				switch (date.getDay()) {
				case 0:
					dateStr = context.getString(R.string.week7);
					break;
				case 1:
					dateStr = context.getString(R.string.week1);
					break;
				case 2:
					dateStr = context.getString(R.string.week2);
					break;
				case 3:
					dateStr = context.getString(R.string.week3);
					break;
				case 4:
					dateStr = context.getString(R.string.week4);
					break;
				case 5:
					dateStr = context.getString(R.string.week5);
					break;
				case 6:
					dateStr = context.getString(R.string.week6);
					break;
				default:
					break;
				}
			} else {
				// The pattern itself comes from resources, so each locale can set its own
				// month-day layout.
				SimpleDateFormat sf = new SimpleDateFormat(
						context.getString(R.string.month_day));
				dateStr = sf.format(date);
			}
		} catch (Exception e) {

		}

		return dateStr;
	}

	/**
	 * 获取列表的时间
	 * 
	 * @param context
	 * @param strDate
	 * @return
	 */
	public static String getChatDate(Context context, String strDate) {
		// Uses the same pattern that getDate expects.
		return getChatDate(context, strDate, "yyyy-MM-dd HH:mm:ss");
	}
}

/*
 * Stand-in for the maker's utility library (com.huahan.utils), which no registry serves:
 * only the members that the app calls, written from its calls.
 */
package com.huahan.utils.tools;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

import dorvatra.xinchang.R;

/**
 * Date formatting and text checks.
 */
public class FormatUtils {
	private static final Pattern PHONE = Pattern.compile("1[3-9]\\d{9}");
	private static final long MINUTE = 60 * 1000L;
	private static final long HOUR = 60 * MINUTE;
	private static final long DAY = 24 * HOUR;

	/** Now, in the pattern. */
	public static String getNowFormatDateString(String pattern) {
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
	}

	/** Parses date in the pattern; never null: text that does not parse gives now. */
	public static Date getFormatDate(String pattern, String date) {
		Date parsed = parse(pattern, date);
		return parsed == null ? new Date() : parsed;
	}

	/**
	 * Re-formats date from inPattern to outPattern; text that does not parse comes back unchanged
	 * (null as "").
	 */
	public static String getFormatDateString(String inPattern, String outPattern, String date) {
		Date parsed = parse(inPattern, date);
		if (parsed == null) {
			return date == null ? "" : date;
		}
		return new SimpleDateFormat(outPattern, Locale.getDefault()).format(parsed);
	}

	/**
	 * A short text for how long ago time was: "just now" under a minute, minutes under an hour,
	 * hours under a day, else the date in monthDayPattern. Text that does not parse comes back
	 * unchanged (null as "").
	 */
	public static String getShortTime(Context context, String time, String inPattern, String monthDayPattern) {
		Date parsed = parse(inPattern, time);
		if (parsed == null) {
			return time == null ? "" : time;
		}
		long diff = System.currentTimeMillis() - parsed.getTime();
		if (diff < MINUTE) {
			return context.getString(R.string.huahan_just_now);
		}
		if (diff < HOUR) {
			return context.getString(R.string.huahan_minutes_ago, (int) (diff / MINUTE));
		}
		if (diff < DAY) {
			return context.getString(R.string.huahan_hours_ago, (int) (diff / HOUR));
		}
		return new SimpleDateFormat(monthDayPattern, Locale.getDefault()).format(parsed);
	}

	/** A mainland mobile number: 11 digits starting with 13..19. */
	public static boolean isPhone(String phone) {
		return phone != null && PHONE.matcher(phone.trim()).matches();
	}

	private static Date parse(String pattern, String date) {
		if (pattern == null || date == null || date.trim().length() == 0) {
			return null;
		}
		try {
			SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
			format.setLenient(false);
			return format.parse(date.trim());
		} catch (ParseException e) {
			return null;
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}

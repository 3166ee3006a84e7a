/*
 * Keeps the logged-in user's fields as strings, plus a boolean do-not-disturb flag, in one private
 * preferences file. Every write uses commit, which writes synchronously, and its returned result
 * is ignored. Login state comes only from the stored user_id.
 */
package dorvatra.xinchang.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import dorvatra.xinchang.model.UserDetailModel;

/**
 * 用户信息的保存和读取
 */
public class UserInfoUtils {
	private static final String NAME = "user_info";
	/** 免打扰模式 */
	private static final String NOTIFY_MODE = "notify_mode";

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 获取用户信息，没有时返回""
	 */
	public static String getUserParam(Context context, String key) {
		return getPreferences(context).getString(key, "");
	}

	public static void saveUserParam(Context context, String key, String value) {
		// A null value removes the key, so later reads return "" again.
		getPreferences(context).edit().putString(key, value).commit();
	}

	/**
	 * 是否登录
	 */
	public static boolean isLogin(Context context) {
		String userID = getUserParam(context, "user_id");
		// Both "" (never saved, or cleared) and "0" count as logged out.
		return !TextUtils.isEmpty(userID) && !"0".equals(userID);
	}

	/**
	 * 保存登录用户的信息
	 */
	public static void saveUserInfo(Context context, UserDetailModel model) {
		SharedPreferences.Editor editor = getPreferences(context).edit();
		// nullToEmpty keeps a null from deleting the key, so every field is present after a login.
		editor.putString("user_id", nullToEmpty(model.getUser_id()));
		editor.putString("user_image", nullToEmpty(model.getUser_image()));
		editor.putString("user_nick_name", nullToEmpty(model.getUser_nick_name()));
		editor.putString("user_integral", nullToEmpty(model.getUser_integral()));
		editor.putString("shop_id", nullToEmpty(model.getShop_id()));
		editor.commit();
	}

	private static String nullToEmpty(String value) {
		return value == null ? "" : value;
	}

	/**
	 * 清除用户信息
	 */
	public static void clear(Context context) {
		// The do-not-disturb flag lives in this same file, so clearing the user info also resets
		// it to off.
		getPreferences(context).edit().clear().commit();
	}

	/**
	 * 免打扰模式是否开启
	 */
	public static boolean isNotifyModeActive(Context context) {
		return getPreferences(context).getBoolean(NOTIFY_MODE, false);
	}

	public static void changeNotifyMode(Context context, boolean active) {
		getPreferences(context).edit().putBoolean(NOTIFY_MODE, active).commit();
	}
}

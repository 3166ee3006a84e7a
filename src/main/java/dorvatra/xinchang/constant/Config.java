/*
 * Static accessors for app resource IDs and the package-name string. ConstantParam builds its
 * broadcast action names from that string.
 */
package dorvatra.xinchang.constant;

import android.content.Context;

import dorvatra.xinchang.R;

/**
 * 应用的配置：名称、图标和包名
 */
public class Config {
	/** 启动页的Logo */
	public static int getSplashIcon() {
		return R.drawable.splash_icon;
	}

	/** 登录页和启动页显示的名称 */
	public static int getLoginName() {
		return R.string.login_name;
	}

	/** 应用图标 */
	public static int getLogoID() {
		return R.drawable.logo;
	}

	/**
	 * String resource ID of the app name.
	 */
	public static int getAppName() {
		return R.string.app_name;
	}

	/** 广播Action的前缀 */
	public static String getPACKAGE_NAME() {
		// Prefix for ACTION_NEW_MSG and the other action names in ConstantParam. Changing it
		// changes all of those actions.
		return "dorvatra.xinchang";
	}

	/** 区域筛选中“全城”的名称 */
	public static String getHouseWholeCity(Context context) {
		return context.getString(R.string.whole_city);
	}
}

/*
 * Formats a distance given as a string of whole metres into localized text: values under 1000 use
 * the metre string, and larger ones are rounded to the nearest kilometre. The two methods differ
 * only in how they treat empty input and values under 10.
 */
package dorvatra.xinchang.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import dorvatra.xinchang.R;

// 一些公用的方法, 只要返回特定类型的数据就好
public class CommonUtils {

	private static final String tag = CommonUtils.class.getName();

	/**
	 * 获取距离信息
	 * 
	 * @param context
	 * @param s
	 * @return
	 */
	public static String getDistanceInfo(Context context, String s) {
		String result = "";
		if(TextUtils.isEmpty(s)) {
			// Empty input shows 10 metres here, while getFriendDistanceInfo shows 0.
			result = String.format(context.getString(R.string.metter), "10");
		}else {
			try {
				int digit = Integer.valueOf(s);
				if(digit < 1000) {
					result = String.format(context.getString(R.string.metter), s);
				}else {
					// Dividing by 1000.0 keeps the fraction, so rounding is to the nearest
					// kilometre: 1499 gives 1 and 1500 gives 2.
					long round = Math.round(digit/1000.0);
					result = String.format(context.getString(R.string.killor_metter), round+"");
				}
			} catch (Exception e) {
				Log.i(tag, "getDistanceInfo 转换异常===="+e.getMessage()+"=="+e.getClass());
				// Text that is not an integer, such as "12.5", throws NumberFormatException and is
				// shown as 0 metres.
				result = String.format(context.getString(R.string.metter), "0");
			}
		}
		return result;
	}
	
	/**
	 * 获取列表的距离信息
	 * 
	 * @param context
	 * @param s
	 * @return
	 */
	public static String getFriendDistanceInfo(Context context, String s) {
		String result = "";
		if(TextUtils.isEmpty(s)) {
			result = String.format(context.getString(R.string.metter), "0");
		}else {
			try {
				int digit = Integer.valueOf(s);
				if(digit < 1000) {
					// Values under 10 are raised to 10, so 3 shows as 10 metres; negative numbers
					// also take this branch.
					if(digit < 10) {
						s = "10";
					}
					result = String.format(context.getString(R.string.metter), s);
				}else {
					long round = Math.round(digit/1000.0);
					result = String.format(context.getString(R.string.killor_metter), round+"");
				}
			} catch (Exception e) {
				Log.i(tag, "getDistanceInfo 转换异常===="+e.getMessage()+"=="+e.getClass());
				result = String.format(context.getString(R.string.metter), "0");
			}
		}
		return result;
	}
}

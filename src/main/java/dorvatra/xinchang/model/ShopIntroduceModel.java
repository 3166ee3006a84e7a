/*
 * Has no fields; isEmpty tests an empty literal and so always returns true.
 */
package dorvatra.xinchang.model;

import android.text.TextUtils;

/**
 * 商户介绍model
 */
public class ShopIntroduceModel {

	/**
	 * @return 总是true
	 */
	public boolean isEmpty() {
		return TextUtils.isEmpty("");
	}
}

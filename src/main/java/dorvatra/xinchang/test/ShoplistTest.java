/*
 * Makes two independent requests, a country message list from CountryDataManage and a main shop
 * class list from ShopDataManage. Each reply is logged under its own tag, without assertions.
 */
package dorvatra.xinchang.test;

import android.test.AndroidTestCase;
import android.util.Log;

import dorvatra.xinchang.data.CountryDataManage;
import dorvatra.xinchang.data.ShopDataManage;

public class ShoplistTest extends AndroidTestCase {

	public void getRightString() {
		String data = CountryDataManage.GetCountryMsgList("1", "31");
		Log.i("devlog", "result is==" + data);
	}

	public void getNetookClassList() {
		String data = ShopDataManage.getMainShopClassList("3");
		Log.i("shoplist", "result is " + data);
	}

}

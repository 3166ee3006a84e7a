/*
 * Fetches a group order list through SaleDataManage with fixed arguments. It then logs the reply
 * together with the int that JsonParse.getResponceCode returns for it, and asserts nothing.
 */
package dorvatra.xinchang.test;

import android.test.AndroidTestCase;
import android.util.Log;

import dorvatra.xinchang.data.JsonParse;
import dorvatra.xinchang.data.SaleDataManage;

public class PersonalSaleTest extends AndroidTestCase{
	
	public void getGroupOrderList(){
		String data = SaleDataManage.getGroupOrderList("1", "2", "935", "0", "", "", "");
		int responceCode = JsonParse.getResponceCode(data);
		Log.i("devlog", "getGroupOrderList result=="+data + "==="+responceCode);
	}
}

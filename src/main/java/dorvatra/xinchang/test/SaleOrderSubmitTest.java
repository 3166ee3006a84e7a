/*
 * Submits one group order through SaleDataManage.addGroupOrderInfo with fixed string arguments. It
 * then logs the reply alongside the int JsonParse.getResponceCode derives from it.
 */
package dorvatra.xinchang.test;

import android.test.AndroidTestCase;
import android.util.Log;

import dorvatra.xinchang.data.JsonParse;
import dorvatra.xinchang.data.SaleDataManage;

public class SaleOrderSubmitTest extends AndroidTestCase {
	
	public void submitSaleOrder(){
		String data = SaleDataManage.addGroupOrderInfo("1", "10", "1", "10", "895", "1", "1");
		int responceCode = JsonParse.getResponceCode(data);
		Log.i("devlog", "getHouseList result=="+data + "==="+responceCode);
	}
}

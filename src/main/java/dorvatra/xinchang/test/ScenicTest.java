/*
 * Requests scenic details for id "11" through ScenicDataManage and logs the raw reply under
 * devlog.
 */
package dorvatra.xinchang.test;

import android.test.AndroidTestCase;
import android.util.Log;

import dorvatra.xinchang.data.ScenicDataManage;

public class ScenicTest extends AndroidTestCase{
	
	public void getHouseList(){
		String data = ScenicDataManage.getScenicDetails("11");
		Log.i("devlog", "getHouseList result=="+data);
	}
	
}

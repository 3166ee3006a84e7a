/*
 * Requests the system advertisement model for id "6" through SystemDataManage and logs the raw
 * reply under devlog.
 */
package dorvatra.xinchang.test;

import android.test.AndroidTestCase;
import android.util.Log;

import dorvatra.xinchang.data.SystemDataManage;

public class PersonalAdDetailsTest extends AndroidTestCase{
	
	public void getSystemAdvertiseModel(){
		String data = SystemDataManage.getSystemAdvertiseModel("6");
		Log.i("devlog", "getNewsList result=="+data);
	}
	
}

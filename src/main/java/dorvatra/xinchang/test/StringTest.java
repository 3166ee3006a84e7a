/*
 * Calls UserCenterDataManage.userDynamicPraise with two fixed ids and logs the returned string
 * under devlog.
 */
package dorvatra.xinchang.test;

import android.test.AndroidTestCase;
import android.util.Log;

import dorvatra.xinchang.data.UserCenterDataManage;

public class StringTest extends AndroidTestCase {
	
	public void getRightString(){
		String data = UserCenterDataManage.userDynamicPraise("118", "889");
		Log.i("devlog", "data is=="+data);
	}
}

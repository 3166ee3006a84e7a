/*
 * Placeholder test case whose only method, getNewsList, has no body.
 */
package dorvatra.xinchang.test;

import android.test.AndroidTestCase;

public class NewsListTest extends AndroidTestCase{
	
	public void getNewsList(){
	}
	
}

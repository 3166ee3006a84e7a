/*
 * Sends one shop edit with fixed values through ShopDataManage.shopEdit and logs the reply under
 * shoplog. It then reads an int from it with the two-argument getResponceCode and the key "code",
 * and logs that too.
 */
package dorvatra.xinchang.test;

import android.test.AndroidTestCase;

import com.huahan.utils.tools.LoggerUtils;

import dorvatra.xinchang.data.JsonParse;
import dorvatra.xinchang.data.ShopDataManage;

public class ShopEditTest extends AndroidTestCase {

	public void shopEdit(){
		// The photo argument joins three paths of the same image, in the source, big and thumbnail
		// folders, with commas.
		String data = ShopDataManage.shopEdit("8502", "天桥店", "示例大道示例广场对面", "13000000002", "赵五", "12.36549", "859.2567", "店铺介绍", 
				"1", "0", "0", "3", "3", "炒菜宵夜", "0", "1", "/UploadImage/ShopInfoPhoto/SourceImg/140823170625994342.jpg," +
						"/UploadImage/ShopInfoPhoto/BigImg/140823170625994342.jpg," +
						"/UploadImage/ShopInfoPhoto/ThumbImg/140823170625994342.jpg", "早8:00-晚10:00");
		LoggerUtils.i("shoplog", "result==" + data);
		int code = JsonParse.getResponceCode(data, "code");
		LoggerUtils.i("shoplog", "code==" + code);
	}

}

/*
 * Instrumented checks that call data-layer and utility methods and write their results to the log
 * instead of asserting on them.
 */
package dorvatra.xinchang.test;

import android.content.Intent;
import android.test.AndroidTestCase;
import android.util.Log;

import com.huahan.utils.tools.StreamUtils;
import com.huahan.utils.tools.SystemUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.PrintWriter;

import dorvatra.xinchang.data.CommonDataManage;
import dorvatra.xinchang.data.JsonParse;
import dorvatra.xinchang.data.SystemDataManage;

/**
 * 通用接口测试
 * 
 */

public class CommenTest extends AndroidTestCase{
	public void getCity(){
		String city=CommonDataManage.getSupportCity();
		// Exercises only the parsing of the raw city response; the parsed value is not kept.
		JsonParse.getCity(city);
	}
	
	public void getRightUserImage(){
	}
	
	
	public void getAdverseInfo(){
		// Requests the advertisement info with argument 0.
		String info = SystemDataManage.getAdverseInfo(0);
		Log.i("chen", "广告=="+info);
	}
	
	
	public void isIntentAvaliable(){
		// Reports whether any activity on the device can handle ACTION_VIEW.
		boolean intentAvailable = SystemUtils.isIntentAvailable(getContext(), Intent.ACTION_VIEW);
		Log.i("chen", "view is==="+intentAvailable);
	}
	
	public void assetTest(){
		try {
			getContext().getResources().getAssets();
			// Only FileNotFoundException is caught; it is logged with its message and exception
			// class.
			File file = new File("file:///android_asset/emotion.txt");
			FileInputStream fis = new FileInputStream(file);
			String content = StreamUtils.streamToString(fis);
			Log.i("chen","result is===" +content);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Log.i("chen", "获取数据失败====="+e.getMessage()+"==="+e.getClass());
		}
	}
	
		public void getNewVersion(){
			String newVersion = SystemDataManage.getNewVersion();
			Log.i("chenyuan","版本信息是======"+newVersion);
		}
	
	public void  testError(){
		try {
			// Integer division by zero throws ArithmeticException, so the catch block always runs.
			int error=1/0;
		} catch (Exception e) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			 // PrintWriter with autoflush over an in-memory buffer collects the stack trace, which
			 // is then turned into a string with the default charset.
			 PrintWriter  pwt = new PrintWriter(baos,true);
			 e.printStackTrace(pwt);
			 pwt.flush();
			 pwt.close();
			 String s = new String(baos.toByteArray());
			 Log.i("yuanchen","错误信息:"+s);
		}
	}
}

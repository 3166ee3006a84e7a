/*
 * Static strings for service endpoints, cache paths, the current location and broadcast names.
 * Every endpoint is built from IP, which is read from a system property once at class load.
 * Setting the property later has no effect. The data classes pass these endpoint strings to
 * WebServiceUtils.
 */
package dorvatra.xinchang.constant;

import android.os.Environment;

/**
 * 常量：服务器地址、接口地址、缓存目录和广播的Action
 */
public class ConstantParam {
	/** 服务器地址，由系统属性xinchang.server设置，默认为本机 */
	public static final String IP = System.getProperty("xinchang.server", "http://127.0.0.1:18090");
	/**
	 * Each service path is appended to IP. CommonDataManage sends to Common_WSDL and
	 * CountryDataManage sends to Country_WSDL.
	 */
	public static final String HOUSE_WSDL = IP + "/WebService/House.asmx";
	public static final String News_WSDL = IP + "/WebService/News.asmx";
	public static final String News_Joke_WSDL = IP + "/WebService/NewsJoke.asmx";
	public static final String System_WSDL = IP + "/WebService/System.asmx";
	public static final String Scenic_WSDL = IP + "/WebService/Scenic.asmx";
	public static final String User_WSDL = IP + "/WebService/UserCenter.asmx";
	public static final String Common_WSDL = IP + "/WebService/Common.asmx";
	public static final String Resume_WSDL = IP + "/WebService/Resume.asmx";
	public static final String Shop_WSDL = IP + "/WebService/Shop.asmx";
	public static final String Sale_WSDL = IP + "/WebService/Sale.asmx";
	public static final String Country_WSDL = IP + "/WebService/Country.asmx";
	public static final String Friends_WSDL = IP + "/WebService/Friends.asmx";
	public static final String SecondHand_WSDL = IP + "/WebService/SecondHand.asmx";
	/** 图片上传 */
	public static final String IMG_UPLOAD = IP + "/Upload/Image.ashx";
	/** 文件（语音）上传 */
	public static final String FILS_UPLOAD = IP + "/Upload/File.ashx";
	/** 私信 */
	public static final String PERSON_LETTER = IP + "/Upload/Letter.ashx";
	/** 分享的网页地址 */
	public static final String Share_URL = IP + "/Share/";
	/** 快递查询(聚合数据)的地址，由系统属性xinchang.ems设置，默认为本机 */
	public static final String EMS_QUERY_URL = System.getProperty("xinchang.ems", IP + "/exp/index");
	/** 违章查询(聚合数据)的地址，由系统属性xinchang.illegal设置，默认为本机 */
	public static final String ILLEGAL_QUERY_URL = System.getProperty("xinchang.illegal", IP + "/wz/query");

	/**
	 * Built at class load from the external storage root. The cache and save folders below all
	 * hang off it.
	 */
	public static final String BASE_CACHE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/XinChang/";
	public static final String IMAGE_CACHE_DIR = BASE_CACHE_DIR + "image/";
	public static final String VOICE_CACHE_DIR = BASE_CACHE_DIR + "voice/";
	public static final String IMAGE_SAVE_CACHE = BASE_CACHE_DIR + "save/";

	/** 当前位置，由定位写入 */
	public static double POSITION_LA = 0;
	/**
	 * Not final, unlike the rest. Both stay 0 until a location fix writes them, so readers before
	 * that get 0, 0.
	 */
	public static double POSITION_LO = 0;

	public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
	public static final String WX_APP_ID = "YOUR_WX_APP_ID";

	/**
	 * Each name is the package string plus a fixed suffix.
	 */
	public static final String ACTION_NEW_MSG = Config.getPACKAGE_NAME() + "_new_msg";
	public static final String ACTION_UPDATE_MESSAGE = Config.getPACKAGE_NAME() + "_update_message";
	public static final String INTENT_START_MAIN_TAB = Config.getPACKAGE_NAME() + "_start_main_tab";
	/**
	 * Fully qualified class name held as a string rather than a class reference.
	 */
	public static final String CHAT_ACTIVITY = "dorvatra.xinchang.im.ChatActivity";
}

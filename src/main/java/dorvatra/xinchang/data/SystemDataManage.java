/*
 * Builds and sends the SOAP requests for system-level operations, namely ads, version check, share
 * records, top-placement orders and the push token, to ConstantParam.System_WSDL. Each method
 * creates a SoapObject for one operation under the shared namespace and adds its arguments as
 * named properties. It returns the raw string from WebServiceUtils.sendRequest, and the methods
 * share no state.
 */
package dorvatra.xinchang.data;

import com.huahan.utils.tools.WebServiceUtils;

import org.ksoap2.serialization.SoapObject;

import dorvatra.xinchang.constant.ConstantParam;

/**
 * 系统相关的数据请求(广告、分享、置顶、推送)
 *
 */
public class SystemDataManage {

	/**
	 * 获取广告信息
	 * @param positionStr 广告位置
	 * @return
	 */
	public static String getAdverseInfo(int positionStr){
		SoapObject request = new SoapObject("http://tempuri.org/", "GetAdverseInfo");
		// positionStr is an int despite its name, so the property goes in as a boxed Integer
		// rather than text, unlike every other parameter in these request classes.
		request.addProperty("positionStr", positionStr);
		return WebServiceUtils.sendRequest(request, ConstantParam.System_WSDL, "http://tempuri.org/", "GetAdverseInfo");
	}

	/**
	 * 获取广告(公告)详情
	 * @param advertiseIDStr 广告ID
	 * @return
	 */
	public static String getSystemAdvertiseModel(String advertiseIDStr){
		SoapObject request = new SoapObject("http://tempuri.org/", "GetSystemAdvertiseModel");
		request.addProperty("advertiseIDStr", advertiseIDStr);
		return WebServiceUtils.sendRequest(request, ConstantParam.System_WSDL, "http://tempuri.org/", "GetSystemAdvertiseModel");
	}

	/**
	 * 获取最新版本
	 * @return
	 */
	public static String getNewVersion(){
		// No properties are added. UserCenterDataManage.getVersionInfo asks User_WSDL for version
		// data through a different operation, so the two calls are not interchangeable.
		SoapObject request = new SoapObject("http://tempuri.org/", "GetNewVersion");
		return WebServiceUtils.sendRequest(request, ConstantParam.System_WSDL, "http://tempuri.org/", "GetNewVersion");
	}

	/**
	 * 添加分享记录
	 * @param userIDStr 用户ID
	 * @param keyIDStr 分享内容的ID
	 * @param typeIDStr 分享类型
	 * @return
	 */
	public static String addShare(String userIDStr,String keyIDStr,String typeIDStr){
		SoapObject request = new SoapObject("http://tempuri.org/", "AddShare");
		request.addProperty("userIDStr", userIDStr);
		request.addProperty("keyIDStr", keyIDStr);
		request.addProperty("typeIDStr", typeIDStr);
		return WebServiceUtils.sendRequest(request, ConstantParam.System_WSDL, "http://tempuri.org/", "AddShare");
	}

	/**
	 * 获取置顶的订单号
	 * @param keyIDStr 信息ID
	 * @param typeStr 信息类型(1房屋,2二手车,3二手物品)
	 * @return
	 */
	public static String getTopOrderNum(String keyIDStr,String typeStr){
		SoapObject request = new SoapObject("http://tempuri.org/", "GetTopOrderNum");
		request.addProperty("keyIDStr", keyIDStr);
		request.addProperty("typeStr", typeStr);
		return WebServiceUtils.sendRequest(request, ConstantParam.System_WSDL, "http://tempuri.org/", "GetTopOrderNum");
	}

	/**
	 * 获取置顶的时间和费用
	 * @param typeStr 信息类型(1房屋,2二手车,3二手物品)
	 * @return
	 */
	public static String getTopTimeList(String typeStr){
		SoapObject request = new SoapObject("http://tempuri.org/", "GetTopTimeList");
		request.addProperty("typeStr", typeStr);
		return WebServiceUtils.sendRequest(request, ConstantParam.System_WSDL, "http://tempuri.org/", "GetTopTimeList");
	}

	/**
	 * 支付订单
	 * @param orderNumStr 订单号
	 * @return 100已支付，101未支付
	 */
	public static String payOrder(String orderNumStr){
		SoapObject request = new SoapObject("http://tempuri.org/", "PayOrder");
		request.addProperty("orderNumStr", orderNumStr);
		// The raw response is returned as is; the paid or unpaid codes named above still have to
		// be read out of it by the caller.
		return WebServiceUtils.sendRequest(request, ConstantParam.System_WSDL, "http://tempuri.org/", "PayOrder");
	}

	/**
	 * 上传推送的设备标识
	 * @param token 推送的设备标识
	 * @param userIDStr 用户ID
	 * @return
	 */
	public static String uploadToken(String token,String userIDStr){
		SoapObject request = new SoapObject("http://tempuri.org/", "UploadToken");
		// Both values are sent exactly as given, and nothing here checks for an empty token or
		// user ID.
		request.addProperty("token", token);
		request.addProperty("userIDStr", userIDStr);
		return WebServiceUtils.sendRequest(request, ConstantParam.System_WSDL, "http://tempuri.org/", "UploadToken");
	}
}

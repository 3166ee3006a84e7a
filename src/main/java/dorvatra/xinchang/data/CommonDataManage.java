/*
 * Builds SOAP requests for the common service and sends them through WebServiceUtils to
 * Common_WSDL. Each method returns the raw response string without parsing it. The result is
 * returned directly, so each call blocks while it runs. Callers must run it off the main thread,
 * as the activities here do with their own threads.
 */
package dorvatra.xinchang.data;

import com.huahan.utils.tools.WebServiceUtils;

import org.ksoap2.serialization.SoapObject;

import dorvatra.xinchang.constant.ConstantParam;

/**
 * 通用的数据请求(收藏、地区、城市、快递公司)
 *
 */
public class CommonDataManage {

	/**
	 * 添加收藏
	 * @param logoIDStr 收藏内容的ID
	 * @param title 标题
	 * @param imagePath 图片
	 * @param userIDStr 用户ID
	 * @param typeStr 收藏类型(1房屋,2二手车,3二手物品,5能人,7新闻,8团购,14朋友圈)
	 * @return
	 */
	public static String addCommonCollect(String logoIDStr,String title,String imagePath,String userIDStr,String typeStr){
		// Property names must match the service's parameter names. All values are sent as strings,
		// including the numeric type code.
		SoapObject request = new SoapObject("http://tempuri.org/", "AddCollect");
		request.addProperty("logoIDStr", logoIDStr);
		request.addProperty("title", title);
		request.addProperty("imagePath", imagePath);
		request.addProperty("userIDStr", userIDStr);
		request.addProperty("typeStr", typeStr);
		return WebServiceUtils.sendRequest(request, ConstantParam.Common_WSDL, "http://tempuri.org/", "AddCollect");
	}

	/**
	 * 获取地区列表
	 * @return
	 */
	public static String getAreaList(){
		// No parameters, so the request carries only the operation name.
		SoapObject request = new SoapObject("http://tempuri.org/", "GetAreaList");
		return WebServiceUtils.sendRequest(request, ConstantParam.Common_WSDL, "http://tempuri.org/", "GetAreaList");
	}

	/**
	 * 获取违章查询支持的城市
	 * @return
	 */
	public static String getSupportCity(){
		// Same empty-request form as getAreaList, sent to a different operation.
		SoapObject request = new SoapObject("http://tempuri.org/", "GetSupportCity");
		return WebServiceUtils.sendRequest(request, ConstantParam.Common_WSDL, "http://tempuri.org/", "GetSupportCity");
	}

	/**
	 * 获取快递公司(查询代码、名字、电话、logo)
	 * @return
	 */
	public static String getEmsCallList(){
		// Returns raw text, which the caller must parse into its own models.
		SoapObject request = new SoapObject("http://tempuri.org/", "GetEmsCallList");
		return WebServiceUtils.sendRequest(request, ConstantParam.Common_WSDL, "http://tempuri.org/", "GetEmsCallList");
	}
}

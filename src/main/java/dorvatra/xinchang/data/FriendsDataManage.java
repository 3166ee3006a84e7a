/*
 * Builds and sends the SOAP calls for the social circle feature. Each static method wraps its
 * arguments in a ksoap2 SoapObject, posts it to ConstantParam.Friends_WSDL through
 * WebServiceUtils.sendRequest, and returns that call's String result unchanged. The methods hold
 * no state and never call each other, so callers may use them in any order.
 */
package dorvatra.xinchang.data;

import com.huahan.utils.tools.WebServiceUtils;

import org.ksoap2.serialization.SoapObject;

import dorvatra.xinchang.constant.ConstantParam;

/**
 * 朋友圈的数据请求
 *
 */
public class FriendsDataManage {

	/**
	 * 获取圈子列表
	 * @return
	 */
	public static String getUserCircleList(){
		// No parameters are added, so the body carries only the operation name. The same name must
		// be given to the SoapObject and to sendRequest, or the two halves of the call name
		// different operations.
		SoapObject request = new SoapObject("http://tempuri.org/", "GetUserCircleList");
		return WebServiceUtils.sendRequest(request, ConstantParam.Friends_WSDL, "http://tempuri.org/", "GetUserCircleList");
	}

	/**
	 * 获取动态详情
	 * @param dynamicIDStr 动态ID
	 * @param userIDStr 用户ID(未登录为0)
	 * @return
	 */
	public static String getUserDynamicModel(String dynamicIDStr,String userIDStr){
		SoapObject request = new SoapObject("http://tempuri.org/", "GetUserDynamicModel");
		request.addProperty("dynamicIDStr", dynamicIDStr);
		// A guest is still sent a user ID: the value is 0, as the doc comment says, not a missing
		// argument.
		request.addProperty("userIDStr", userIDStr);
		return WebServiceUtils.sendRequest(request, ConstantParam.Friends_WSDL, "http://tempuri.org/", "GetUserDynamicModel");
	}

	/**
	 * 获取动态的点赞用户列表
	 * @param pageStr 页码
	 * @param dynamicIDStr 动态ID
	 * @return
	 */
	public static String getUserDynamicPraiseList(String pageStr,String dynamicIDStr){
		SoapObject request = new SoapObject("http://tempuri.org/", "GetUserDynamicPraiseList");
		request.addProperty("pageStr", pageStr);
		request.addProperty("dynamicIDStr", dynamicIDStr);
		return WebServiceUtils.sendRequest(request, ConstantParam.Friends_WSDL, "http://tempuri.org/", "GetUserDynamicPraiseList");
	}

	/**
	 * 关注用户
	 * @param userIDStr 用户ID
	 * @param friendIDStr 被关注的用户ID
	 * @return
	 */
	public static String addUserAttention(String userIDStr,String friendIDStr){
		SoapObject request = new SoapObject("http://tempuri.org/", "AddUserAttention");
		request.addProperty("userIDStr", userIDStr);
		request.addProperty("friendIDStr", friendIDStr);
		return WebServiceUtils.sendRequest(request, ConstantParam.Friends_WSDL, "http://tempuri.org/", "AddUserAttention");
	}

	/**
	 * 获取我关注的用户列表
	 * @param pageStr 页码
	 * @param userIDStr 用户ID
	 * @param laStr 当前纬度
	 * @param loStr 当前经度
	 * @return
	 */
	public static String getUserAttentionList(String pageStr,String userIDStr,String laStr,String loStr){
		SoapObject request = new SoapObject("http://tempuri.org/", "GetUserAttentionList");
		request.addProperty("pageStr", pageStr);
		request.addProperty("userIDStr", userIDStr);
		// Latitude is added before longitude. Both are plain strings, so swapping the arguments
		// compiles and silently sends the coordinates reversed.
		request.addProperty("laStr", laStr);
		request.addProperty("loStr", loStr);
		return WebServiceUtils.sendRequest(request, ConstantParam.Friends_WSDL, "http://tempuri.org/", "GetUserAttentionList");
	}

	/**
	 * 获取附近的人
	 * @param pageStr 页码
	 * @param userIDStr 用户ID(未登录为0)
	 * @param laStr 当前纬度
	 * @param loStr 当前经度
	 * @param sexStr 性别(0不限,1男,2女)
	 * @param timeStr 登录时间(空为不限,0半小时内,1一天内)
	 * @param goalIDStr 交友目的ID(空为不限)
	 * @return
	 */
	public static String getArroundUserList(String pageStr,String userIDStr,String laStr,String loStr,String sexStr,String timeStr,String goalIDStr){
		SoapObject request = new SoapObject("http://tempuri.org/", "GetArroundUserList");
		request.addProperty("pageStr", pageStr);
		request.addProperty("userIDStr", userIDStr);
		request.addProperty("laStr", laStr);
		request.addProperty("loStr", loStr);
		// The filters are forwarded as given. sexStr uses 0 for no limit, but timeStr and
		// goalIDStr use an empty string, so passing 0 for timeStr selects the half-hour filter
		// rather than no limit.
		request.addProperty("sexStr", sexStr);
		request.addProperty("timeStr", timeStr);
		request.addProperty("goalIDStr", goalIDStr);
		return WebServiceUtils.sendRequest(request, ConstantParam.Friends_WSDL, "http://tempuri.org/", "GetArroundUserList");
	}
}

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
	public static String getUserCirdeList(){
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
}

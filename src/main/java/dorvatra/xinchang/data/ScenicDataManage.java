/*
 * Builds and sends the SOAP calls for scenic spots: listing, details, likes and comments. Each
 * method puts its arguments into a SoapObject and sends it with ConstantParam.Scenic_WSDL via
 * WebServiceUtils.sendRequest, returning the String reply. Calls are independent and keep no
 * state.
 */
package dorvatra.xinchang.data;

import com.huahan.utils.tools.WebServiceUtils;

import org.ksoap2.serialization.SoapObject;

import dorvatra.xinchang.constant.ConstantParam;

/**
 * 景区的数据请求
 *
 */
public class ScenicDataManage {

	/**
	 * 获取景区列表
	 * @param pageStr 页码
	 * @param areaIDStr 地区ID
	 * @return
	 */
	public static String getSceniclist(int pageStr,String areaIDStr){
		SoapObject request = new SoapObject("http://tempuri.org/", "GetScenicList");
		// pageStr is an int here, unlike the String page of getScenicCommentList, so the property
		// value is an Integer.
		request.addProperty("pageStr", pageStr);
		request.addProperty("areaIDStr", areaIDStr);
		return WebServiceUtils.sendRequest(request, ConstantParam.Scenic_WSDL, "http://tempuri.org/", "GetScenicList");
	}

	/**
	 * 获取景区详情
	 * @param scenicAreaIDStr 景区ID
	 * @return
	 */
	public static String getScenicDetails(String scenicAreaIDStr){
		SoapObject request = new SoapObject("http://tempuri.org/", "GetScenicDetails");
		request.addProperty("scenicAreaIDStr", scenicAreaIDStr);
		return WebServiceUtils.sendRequest(request, ConstantParam.Scenic_WSDL, "http://tempuri.org/", "GetScenicDetails");
	}

	/**
	 * 景区点赞
	 * @param scenicAreaIDStr 景区ID
	 * @param userIDStr 用户ID
	 * @return
	 */
	public static String scenicClick(String scenicAreaIDStr,String userIDStr){
		// The Java name scenicClick maps to the AddScenicClick operation.
		SoapObject request = new SoapObject("http://tempuri.org/", "AddScenicClick");
		request.addProperty("scenicAreaIDStr", scenicAreaIDStr);
		request.addProperty("userIDStr", userIDStr);
		return WebServiceUtils.sendRequest(request, ConstantParam.Scenic_WSDL, "http://tempuri.org/", "AddScenicClick");
	}

	/**
	 * 添加景区评论
	 * @param content 评论内容
	 * @param userIDStr 用户ID
	 * @param scenicAreaIDStr 景区ID
	 * @param typeStr 消息类型(0文字,2语音)
	 * @return
	 */
	public static String addScenicComment(String content,String userIDStr,String scenicAreaIDStr,String typeStr){
		SoapObject request = new SoapObject("http://tempuri.org/", "AddScenicComment");
		request.addProperty("content", content);
		request.addProperty("userIDStr", userIDStr);
		request.addProperty("scenicAreaIDStr", scenicAreaIDStr);
		// typeStr is the message type, 0 text or 2 voice. No image code is listed, unlike the
		// group-buy comment call, which also allows 1.
		request.addProperty("typeStr", typeStr);
		return WebServiceUtils.sendRequest(request, ConstantParam.Scenic_WSDL, "http://tempuri.org/", "AddScenicComment");
	}

	/**
	 * 获取景区评论列表
	 * @param pageStr 页码
	 * @param scenicAreaIDStr 景区ID
	 * @return
	 */
	public static String getScenicCommentList(String pageStr,String scenicAreaIDStr){
		SoapObject request = new SoapObject("http://tempuri.org/", "GetScenicCommentList");
		request.addProperty("pageStr", pageStr);
		request.addProperty("scenicAreaIDStr", scenicAreaIDStr);
		return WebServiceUtils.sendRequest(request, ConstantParam.Scenic_WSDL, "http://tempuri.org/", "GetScenicCommentList");
	}
}

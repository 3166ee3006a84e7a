/*
 * Wraps each country service operation. Every method builds a SoapObject named after the
 * operation, adds string properties and sends it to Country_WSDL. It returns the raw response text
 * without parsing. Callers parse the result; UserManListActivity, for example, hands it to
 * ModelUtils.getModelList with the "code" and "result" keys. Every argument is a string, so page
 * numbers and coordinates must be converted first, such as page one as "1". Each call blocks until
 * the service answers, so it must run off the main thread.
 */
package dorvatra.xinchang.data;

import com.huahan.utils.tools.WebServiceUtils;

import org.ksoap2.serialization.SoapObject;

import dorvatra.xinchang.constant.ConstantParam;

/**
 * 乡村(能人、特产、聊天)的数据请求
 *
 */
public class CountryDataManage {

	/**
	 * 获取热门和推荐的乡村
	 * @return
	 */
	public static String countryInfoGetHotList(){
		// No parameters; the service decides what counts as hot or recommended.
		SoapObject request = new SoapObject("http://tempuri.org/", "GetCountryHotList");
		return WebServiceUtils.sendRequest(request, ConstantParam.Country_WSDL, "http://tempuri.org/", "GetCountryHotList");
	}

	/**
	 * 获取乡村能人列表
	 * @param pageStr 页码
	 * @param keyWord 关键字
	 * @param countryIDStr 乡村ID
	 * @param userIDStr 用户ID
	 * @return
	 */
	public static String getCountryManList(String pageStr,String keyWord,String countryIDStr,String userIDStr){
		// UserManListActivity passes "1", "", "" and the user ID, so keyword and country go as
		// empty strings.
		SoapObject request = new SoapObject("http://tempuri.org/", "GetCountryManList");
		request.addProperty("pageStr", pageStr);
		request.addProperty("keyWord", keyWord);
		request.addProperty("countryIDStr", countryIDStr);
		request.addProperty("userIDStr", userIDStr);
		return WebServiceUtils.sendRequest(request, ConstantParam.Country_WSDL, "http://tempuri.org/", "GetCountryManList");
	}

	/**
	 * 获取乡村能人详情
	 * @param manIDStr 能人ID
	 * @return
	 */
	public static String countryManGetModel(String manIDStr){
		// Fetches one record by ID. The caller passes the ID from a list row.
		SoapObject request = new SoapObject("http://tempuri.org/", "GetCountryManModel");
		request.addProperty("manIDStr", manIDStr);
		return WebServiceUtils.sendRequest(request, ConstantParam.Country_WSDL, "http://tempuri.org/", "GetCountryManModel");
	}

	/**
	 * 能人或特产点赞
	 * @param keyIDStr 能人或特产ID
	 * @param userIDStr 用户ID
	 * @param typeStr 类型(1能人,2特产)
	 * @return
	 */
	public static String countryManUpdateGreatNum(String keyIDStr,String userIDStr,String typeStr){
		// typeStr tells the service whether keyIDStr is a person or a specialty.
		SoapObject request = new SoapObject("http://tempuri.org/", "UpdateCountryGreatNum");
		request.addProperty("keyIDStr", keyIDStr);
		request.addProperty("userIDStr", userIDStr);
		request.addProperty("typeStr", typeStr);
		return WebServiceUtils.sendRequest(request, ConstantParam.Country_WSDL, "http://tempuri.org/", "UpdateCountryGreatNum");
	}

	/**
	 * 添加乡村评论
	 * @param content 评论内容
	 * @param userIDStr 用户ID
	 * @param keyIDStr 评论对象ID
	 * @param msgTypeStr 消息类型(0文字,1图片,2语音)
	 * @param commentTypeStr 评论类型
	 * @return
	 */
	public static String addCountryComment(String content,String userIDStr,String keyIDStr,String msgTypeStr,String commentTypeStr){
		// msgTypeStr uses the same codes as AddCountryMsg.
		SoapObject request = new SoapObject("http://tempuri.org/", "AddCountryComment");
		request.addProperty("content", content);
		request.addProperty("userIDStr", userIDStr);
		request.addProperty("keyIDStr", keyIDStr);
		request.addProperty("msgTypeStr", msgTypeStr);
		request.addProperty("commentTypeStr", commentTypeStr);
		return WebServiceUtils.sendRequest(request, ConstantParam.Country_WSDL, "http://tempuri.org/", "AddCountryComment");
	}

	/**
	 * 获取乡村评论列表
	 * @param pageStr 页码
	 * @param commentIDStr 评论ID
	 * @param keyIDStr 评论对象ID
	 * @param commentTypeStr 评论类型
	 * @return
	 */
	public static String getCountryCommentList(String pageStr,String commentIDStr,String keyIDStr,String commentTypeStr){
		// All four values go as strings. The page number is text, like the other list calls.
		SoapObject request = new SoapObject("http://tempuri.org/", "GetCountryCommentList");
		request.addProperty("pageStr", pageStr);
		request.addProperty("commentIDStr", commentIDStr);
		request.addProperty("keyIDStr", keyIDStr);
		request.addProperty("commentTypeStr", commentTypeStr);
		return WebServiceUtils.sendRequest(request, ConstantParam.Country_WSDL, "http://tempuri.org/", "GetCountryCommentList");
	}

	/**
	 * 发送乡村聊天消息
	 * @param content 消息内容
	 * @param userIDStr 用户ID
	 * @param countryIDStr 乡村ID
	 * @param msgTypeStr 消息类型(0文字,1图片,2语音)
	 * @return
	 */
	public static String AddCountryMsg(String content,String userIDStr,String countryIDStr,String msgTypeStr){
		// The operation string, not the Java method name, decides which service call runs. The
		// capitalised names here follow that string.
		SoapObject request = new SoapObject("http://tempuri.org/", "AddCountryMsg");
		request.addProperty("content", content);
		request.addProperty("userIDStr", userIDStr);
		request.addProperty("countryIDStr", countryIDStr);
		request.addProperty("msgTypeStr", msgTypeStr);
		return WebServiceUtils.sendRequest(request, ConstantParam.Country_WSDL, "http://tempuri.org/", "AddCountryMsg");
	}

	/**
	 * 获取乡村聊天消息列表
	 * @param pageStr 页码
	 * @param countryIDStr 乡村ID
	 * @return
	 */
	public static String GetCountryMsgList(String pageStr,String countryIDStr){
		// Paged history for one country, requested by page number.
		SoapObject request = new SoapObject("http://tempuri.org/", "GetCountryMsgList");
		request.addProperty("pageStr", pageStr);
		request.addProperty("countryIDStr", countryIDStr);
		return WebServiceUtils.sendRequest(request, ConstantParam.Country_WSDL, "http://tempuri.org/", "GetCountryMsgList");
	}

	/**
	 * 获取最新的乡村聊天消息
	 * @param countryIDStr 乡村ID
	 * @param msgIDStr 最新消息ID
	 * @return
	 */
	public static String GetMsgList(String countryIDStr,String msgIDStr){
		// Keyed by message ID instead of page. Per its doc, that is the newest ID the caller
		// already holds.
		SoapObject request = new SoapObject("http://tempuri.org/", "GetMsgList");
		request.addProperty("countryIDStr", countryIDStr);
		request.addProperty("msgIDStr", msgIDStr);
		return WebServiceUtils.sendRequest(request, ConstantParam.Country_WSDL, "http://tempuri.org/", "GetMsgList");
	}

	/**
	 * 发布乡村特产
	 * @param countryIDStr 乡村ID
	 * @param userIDStr 用户ID
	 * @param title 名称
	 * @param introduction 介绍
	 * @param addTimeStr 添加时间(yyyy-MM-dd)
	 * @param imagePath 图片(source,big,thumb|...)
	 * @param contact 联系人
	 * @param contactPhone 联系电话
	 * @param la 纬度
	 * @param lo 经度
	 * @return
	 */
	public static String addCountrySpecialyInfo(String countryIDStr,String userIDStr,String title,String introduction,String addTimeStr,String imagePath,String contact,String contactPhone,String la,String lo){
		// Ten properties in the order shown. The date must use the yyyy-MM-dd form and the
		// coordinates go as text, for example ConstantParam.POSITION_LA converted to a string.
		SoapObject request = new SoapObject("http://tempuri.org/", "AddCountrySpecialyInfo");
		request.addProperty("countryIDStr", countryIDStr);
		request.addProperty("userIDStr", userIDStr);
		request.addProperty("title", title);
		request.addProperty("introduction", introduction);
		request.addProperty("addTimeStr", addTimeStr);
		request.addProperty("imagePath", imagePath);
		request.addProperty("contact", contact);
		request.addProperty("contactPhone", contactPhone);
		request.addProperty("la", la);
		request.addProperty("lo", lo);
		return WebServiceUtils.sendRequest(request, ConstantParam.Country_WSDL, "http://tempuri.org/", "AddCountrySpecialyInfo");
	}

	/**
	 * 获取全部乡村(按字母排序)
	 * @return
	 */
	public static String getCountryAllList(){
		// No parameters. The sort order is set by the service, not by this code.
		SoapObject request = new SoapObject("http://tempuri.org/", "GetCountryAllList");
		return WebServiceUtils.sendRequest(request, ConstantParam.Country_WSDL, "http://tempuri.org/", "GetCountryAllList");
	}

	/**
	 * 获取乡村特产列表
	 * @param pageStr 页码
	 * @param keyWord 关键字
	 * @param countryIDStr 乡村ID
	 * @param userIDStr 用户ID
	 * @return
	 */
	public static String getCountrySpecialyList(String pageStr,String keyWord,String countryIDStr,String userIDStr){
		// Same four parameters as getCountryManList. UserManListActivity uses it in specialty mode
		// with the same page and filter values.
		SoapObject request = new SoapObject("http://tempuri.org/", "GetCountrySpecialyList");
		request.addProperty("pageStr", pageStr);
		request.addProperty("keyWord", keyWord);
		request.addProperty("countryIDStr", countryIDStr);
		request.addProperty("userIDStr", userIDStr);
		return WebServiceUtils.sendRequest(request, ConstantParam.Country_WSDL, "http://tempuri.org/", "GetCountrySpecialyList");
	}

	/**
	 * 获取乡村特产详情
	 * @param specialyIDStr 特产ID
	 * @return
	 */
	public static String countrySpecialyGetModel(String specialyIDStr){
		// Fetches one specialty by the ID that the list click passes as the "id" extra.
		SoapObject request = new SoapObject("http://tempuri.org/", "GetCountrySpecialyModel");
		request.addProperty("specialyIDStr", specialyIDStr);
		return WebServiceUtils.sendRequest(request, ConstantParam.Country_WSDL, "http://tempuri.org/", "GetCountrySpecialyModel");
	}
}

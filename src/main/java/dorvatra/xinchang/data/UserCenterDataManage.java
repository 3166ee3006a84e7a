/*
 * Builds and sends the SOAP requests for account and social features to ConstantParam.User_WSDL.
 * These cover login, verification code, password reset, profile, points, the dynamic feed with its
 * comments and likes, and the friendship-goal list. Each method wraps its arguments as named
 * properties of one SoapObject under the shared namespace and returns the unparsed string from
 * WebServiceUtils.sendRequest. The methods are independent and keep no state. The shown caller,
 * UserInfoFragment, runs getUserIntegral on a worker thread and parses the reply with JsonParse.
 */
package dorvatra.xinchang.data;

import com.huahan.utils.tools.WebServiceUtils;

import org.ksoap2.serialization.SoapObject;

import dorvatra.xinchang.constant.ConstantParam;

/**
 * 用户中心的数据请求
 *
 */
public class UserCenterDataManage {

	/**
	 * 用户登录
	 * @param tel 手机号
	 * @param pwd 密码
	 * @return
	 */
	public static String login(String tel,String pwd){
		// The server operation is UserLogin, not login; the phone number and password go in under
		// the exact names tel and pwd.
		SoapObject request = new SoapObject("http://tempuri.org/", "UserLogin");
		request.addProperty("tel", tel);
		request.addProperty("pwd", pwd);
		return WebServiceUtils.sendRequest(request, ConstantParam.User_WSDL, "http://tempuri.org/", "UserLogin");
	}

	/**
	 * 获取手机验证码
	 * @param tel 手机号
	 * @return
	 */
	public static String getVerificationCode(String tel){
		SoapObject request = new SoapObject("http://tempuri.org/", "GetVerificationCode");
		request.addProperty("tel", tel);
		return WebServiceUtils.sendRequest(request, ConstantParam.User_WSDL, "http://tempuri.org/", "GetVerificationCode");
	}

	/**
	 * 找回密码(重置密码)
	 * @param tel 手机号
	 * @param pwd 新密码
	 * @return
	 */
	public static String findOutPwd(String tel,String pwd){
		SoapObject request = new SoapObject("http://tempuri.org/", "FindOutPwd");
		// These are the same two properties as login but under the FindOutPwd operation. pwd is
		// the new password to store, and no verification code is part of this request.
		request.addProperty("tel", tel);
		request.addProperty("pwd", pwd);
		return WebServiceUtils.sendRequest(request, ConstantParam.User_WSDL, "http://tempuri.org/", "FindOutPwd");
	}

	/**
	 * 获取最新版本信息
	 * @return
	 */
	public static String getVersionInfo(){
		SoapObject request = new SoapObject("http://tempuri.org/", "GetVersionInfo");
		return WebServiceUtils.sendRequest(request, ConstantParam.User_WSDL, "http://tempuri.org/", "GetVersionInfo");
	}

	/**
	 * 修改置顶订单的状态(绑定置顶时长)
	 * @param userIDStr 用户ID
	 * @param orderNumStr 订单号
	 * @param topIDStr 置顶时长ID
	 * @return
	 */
	public static String updateOrderState(String userIDStr,String orderNumStr,String topIDStr){
		// This top-placement call goes to User_WSDL, while getTopOrderNum, getTopTimeList and
		// payOrder go to System_WSDL; moving it to the other endpoint would reach a different
		// service.
		SoapObject request = new SoapObject("http://tempuri.org/", "UpdateOrderState");
		request.addProperty("userIDStr", userIDStr);
		request.addProperty("orderNumStr", orderNumStr);
		request.addProperty("topIDStr", topIDStr);
		return WebServiceUtils.sendRequest(request, ConstantParam.User_WSDL, "http://tempuri.org/", "UpdateOrderState");
	}

	/**
	 * 获取用户的详细信息
	 * @param userIDStr 用户ID
	 * @return
	 */
	public static String getUserInfo(String userIDStr){
		SoapObject request = new SoapObject("http://tempuri.org/", "GetUserInfo");
		request.addProperty("userIDStr", userIDStr);
		return WebServiceUtils.sendRequest(request, ConstantParam.User_WSDL, "http://tempuri.org/", "GetUserInfo");
	}

	/**
	 * 获取用户的积分
	 * @param userIDStr 用户ID
	 * @return
	 */
	public static String getUserIntegral(String userIDStr){
		SoapObject request = new SoapObject("http://tempuri.org/", "GetUserIntegral");
		// UserInfoFragment reads this reply with JsonParse.getUserInteger; a null from that parse
		// leaves the shown points unchanged.
		request.addProperty("userIDStr", userIDStr);
		return WebServiceUtils.sendRequest(request, ConstantParam.User_WSDL, "http://tempuri.org/", "GetUserIntegral");
	}

	/**
	 * 获取某个用户的资料
	 * @param userIDStr 当前用户ID(未登录为0)
	 * @param friendIDStr 被查看的用户ID
	 * @return
	 */
	public static String getUserModel(String userIDStr,String friendIDStr){
		SoapObject request = new SoapObject("http://tempuri.org/", "GetUserModel");
		// userIDStr is the viewer and friendIDStr the profile being viewed. Per the javadoc a
		// logged-out viewer sends 0, and swapping the two arguments still compiles.
		request.addProperty("userIDStr", userIDStr);
		request.addProperty("friendIDStr", friendIDStr);
		return WebServiceUtils.sendRequest(request, ConstantParam.User_WSDL, "http://tempuri.org/", "GetUserModel");
	}

	/**
	 * 获取朋友圈动态列表
	 * @param pageStr 页码
	 * @param keyWord 关键字
	 * @param circleIDStr 圈子ID
	 * @param userIDStr 用户ID
	 * @param visitUserIDStr 访问者的用户ID
	 * @return
	 */
	public static String getUserDynamicList(String pageStr,String keyWord,String circleIDStr,String userIDStr,String visitUserIDStr){
		SoapObject request = new SoapObject("http://tempuri.org/", "GetUserDynamicList");
		request.addProperty("pageStr", pageStr);
		request.addProperty("keyWord", keyWord);
		request.addProperty("circleIDStr", circleIDStr);
		// userIDStr and visitUserIDStr are separate properties, the owner and the viewer per the
		// javadoc. Both are Strings, so passing them in the wrong order is not caught.
		request.addProperty("userIDStr", userIDStr);
		request.addProperty("visitUserIDStr", visitUserIDStr);
		return WebServiceUtils.sendRequest(request, ConstantParam.User_WSDL, "http://tempuri.org/", "GetUserDynamicList");
	}

	/**
	 * 获取动态的评论列表
	 * @param pageStr 页码
	 * @param dynamicIDStr 动态ID
	 * @return
	 */
	public static String getUserDynamicCommentList(String pageStr,String dynamicIDStr){
		SoapObject request = new SoapObject("http://tempuri.org/", "GetUserDynamicCommentList");
		request.addProperty("pageStr", pageStr);
		request.addProperty("dynamicIDStr", dynamicIDStr);
		return WebServiceUtils.sendRequest(request, ConstantParam.User_WSDL, "http://tempuri.org/", "GetUserDynamicCommentList");
	}

	/**
	 * 添加动态评论
	 * @param content 评论内容
	 * @param userIDStr 用户ID
	 * @param dynamicIDStr 动态ID
	 * @param typeStr 消息类型(0文字,1图片,2语音)
	 * @return
	 */
	public static String addUserDynamicComment(String content,String userIDStr,String dynamicIDStr,String typeStr){
		SoapObject request = new SoapObject("http://tempuri.org/", "AddUserDynamicComment");
		// This sends a plain comment only. To reply to a user, use addDynamicCommentBack, whose
		// extra pUserIDStr names the user replied to.
		request.addProperty("content", content);
		request.addProperty("userIDStr", userIDStr);
		request.addProperty("dynamicIDStr", dynamicIDStr);
		request.addProperty("typeStr", typeStr);
		return WebServiceUtils.sendRequest(request, ConstantParam.User_WSDL, "http://tempuri.org/", "AddUserDynamicComment");
	}

	/**
	 * 添加动态评论或回复评论
	 * @param content 评论内容
	 * @param userIDStr 用户ID
	 * @param pUserIDStr 被回复的用户ID(不是回复时为0)
	 * @param dynamicIDStr 动态ID
	 * @param typeStr 消息类型(0文字,1图片,2语音)
	 * @return
	 */
	public static String addDynamicCommentBack(String content,String userIDStr,String pUserIDStr,String dynamicIDStr,String typeStr){
		SoapObject request = new SoapObject("http://tempuri.org/", "AddDynamicCommentBack");
		request.addProperty("content", content);
		request.addProperty("userIDStr", userIDStr);
		request.addProperty("pUserIDStr", pUserIDStr);
		request.addProperty("dynamicIDStr", dynamicIDStr);
		request.addProperty("typeStr", typeStr);
		return WebServiceUtils.sendRequest(request, ConstantParam.User_WSDL, "http://tempuri.org/", "AddDynamicCommentBack");
	}

	/**
	 * 动态点赞
	 * @param dynamicIDStr 动态ID
	 * @param userIDStr 点赞的用户ID
	 * @return
	 */
	public static String userDynamicPraise(String dynamicIDStr,String userIDStr){
		// The server operation is AddUserDynamicPraise. The arguments here come dynamic ID first
		// and user ID second, the reverse of the comment methods.
		SoapObject request = new SoapObject("http://tempuri.org/", "AddUserDynamicPraise");
		request.addProperty("dynamicIDStr", dynamicIDStr);
		request.addProperty("userIDStr", userIDStr);
		return WebServiceUtils.sendRequest(request, ConstantParam.User_WSDL, "http://tempuri.org/", "AddUserDynamicPraise");
	}

	/**
	 * 发布动态
	 * @param title 动态内容
	 * @param circleIDStr 圈子ID
	 * @param userIDStr 用户ID
	 * @param photoStr 图片(source,big,thumb|...)
	 * @return
	 */
	public static String addUserDynamic(String title,String circleIDStr,String userIDStr,String photoStr){
		SoapObject request = new SoapObject("http://tempuri.org/", "AddUserDynamic");
		// The post text goes in under the property name title, not content as in the comment
		// calls.
		request.addProperty("title", title);
		request.addProperty("circleIDStr", circleIDStr);
		request.addProperty("userIDStr", userIDStr);
		request.addProperty("photoStr", photoStr);
		return WebServiceUtils.sendRequest(request, ConstantParam.User_WSDL, "http://tempuri.org/", "AddUserDynamic");
	}

	/**
	 * 删除动态
	 * @param dynamicIDStr 动态ID
	 * @return
	 */
	public static String deleteCircle(String dynamicIDStr){
		// Despite the Java name, this deletes a dynamic post through DeleteUserDynamic; only the
		// post ID is sent, with no user ID.
		SoapObject request = new SoapObject("http://tempuri.org/", "DeleteUserDynamic");
		request.addProperty("dynamicIDStr", dynamicIDStr);
		return WebServiceUtils.sendRequest(request, ConstantParam.User_WSDL, "http://tempuri.org/", "DeleteUserDynamic");
	}

	/**
	 * 获取交友目的列表
	 * @return
	 */
	public static String getUserGoal(){
		SoapObject request = new SoapObject("http://tempuri.org/", "GetUserGoal");
		return WebServiceUtils.sendRequest(request, ConstantParam.User_WSDL, "http://tempuri.org/", "GetUserGoal");
	}
}

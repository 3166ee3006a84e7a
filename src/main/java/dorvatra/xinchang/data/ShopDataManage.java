/*
 * Builds one SOAP request per shop-related server operation and sends it to the shop endpoint,
 * ConstantParam.Shop_WSDL. Every method takes the same path: it creates a SoapObject with the
 * shared namespace and an operation name, then adds each argument as a named property. It then
 * passes the request, the endpoint, the namespace and that same operation name to
 * WebServiceUtils.sendRequest. The methods keep no state and need no call order, and the reply
 * string comes back unparsed for the caller to read.
 */
package dorvatra.xinchang.data;

import com.huahan.utils.tools.WebServiceUtils;

import org.ksoap2.serialization.SoapObject;

import dorvatra.xinchang.constant.ConstantParam;

/**
 * 商家的数据请求
 *
 */
public class ShopDataManage {

	/**
	 * 获取商家列表
	 * @param pageStr 页码
	 * @param keyWord 关键字
	 * @param areaIDStr 地区ID
	 * @param classIDStr 分类ID
	 * @param markStr 排序标识
	 * @param userIDStr 用户ID
	 * @param tradeIDStr 商圈ID
	 * @return
	 */
	public static String getShoplist(String pageStr,String keyWord,String areaIDStr,String classIDStr,String markStr,String userIDStr,String tradeIDStr){
		// The operation name here and the one passed to sendRequest are the same literal, so
		// renaming the server operation means changing both. Each property name becomes the XML
		// element the server reads a parameter from, so it must match the server's parameter name
		// exactly, case included.
		SoapObject request = new SoapObject("http://tempuri.org/", "GetShopList");
		request.addProperty("pageStr", pageStr);
		request.addProperty("keyWord", keyWord);
		request.addProperty("areaIDStr", areaIDStr);
		request.addProperty("classIDStr", classIDStr);
		request.addProperty("markStr", markStr);
		request.addProperty("userIDStr", userIDStr);
		request.addProperty("tradeIDStr", tradeIDStr);
		// The result of sendRequest is handed back untouched, with no parsing or error check here,
		// so a failed call yields whatever sendRequest returns for it.
		return WebServiceUtils.sendRequest(request, ConstantParam.Shop_WSDL, "http://tempuri.org/", "GetShopList");
	}

	/**
	 * 获取首页(服务、附近)的分类
	 * @param typeStr 类型(3服务,4附近)
	 * @return
	 */
	public static String getMainShopClassList(String typeStr){
		// typeStr is forwarded as given; nothing here checks that it is one of the two listed
		// values.
		SoapObject request = new SoapObject("http://tempuri.org/", "GetMainShopClassList");
		request.addProperty("typeStr", typeStr);
		return WebServiceUtils.sendRequest(request, ConstantParam.Shop_WSDL, "http://tempuri.org/", "GetMainShopClassList");
	}

	/**
	 * 获取商家分类
	 * @param pidStr 父分类ID(-1全部)
	 * @return
	 */
	public static String getShopClassList(String pidStr){
		SoapObject request = new SoapObject("http://tempuri.org/", "GetShopClassList");
		request.addProperty("pidStr", pidStr);
		return WebServiceUtils.sendRequest(request, ConstantParam.Shop_WSDL, "http://tempuri.org/", "GetShopClassList");
	}

	/**
	 * 获取商家的商品列表
	 * @param pageStr 页码
	 * @param shopIDStr 商家ID
	 * @return
	 */
	public static String getGoodsList(String pageStr,String shopIDStr){
		// The page number travels as text, so callers turn their page counter into a string before
		// calling; getShopCommentList uses the same two property names.
		SoapObject request = new SoapObject("http://tempuri.org/", "GetGoodsList");
		request.addProperty("pageStr", pageStr);
		request.addProperty("shopIDStr", shopIDStr);
		return WebServiceUtils.sendRequest(request, ConstantParam.Shop_WSDL, "http://tempuri.org/", "GetGoodsList");
	}

	/**
	 * 获取商品详情
	 * @param goodsIDStr 商品ID
	 * @return
	 */
	public static String getGoodInfoModel(String goodsIDStr){
		SoapObject request = new SoapObject("http://tempuri.org/", "GetGoodInfoModel");
		request.addProperty("goodsIDStr", goodsIDStr);
		return WebServiceUtils.sendRequest(request, ConstantParam.Shop_WSDL, "http://tempuri.org/", "GetGoodInfoModel");
	}

	/**
	 * 获取商家留言列表
	 * @param pageStr 页码
	 * @param shopIDStr 商家ID
	 * @return
	 */
	public static String getShopCommentList(String pageStr,String shopIDStr){
		SoapObject request = new SoapObject("http://tempuri.org/", "GetShopCommentList");
		request.addProperty("pageStr", pageStr);
		request.addProperty("shopIDStr", shopIDStr);
		return WebServiceUtils.sendRequest(request, ConstantParam.Shop_WSDL, "http://tempuri.org/", "GetShopCommentList");
	}

	/**
	 * 添加商家留言
	 * @param content 留言内容
	 * @param userIDStr 用户ID
	 * @param shopIDStr 商家ID
	 * @param commentTypeStr 评论类型(调用方传5)
	 * @param msgTypeStr 消息类型(0文字,1图片,2语音)
	 * @return
	 */
	public static String shopCommentAdd(String content,String userIDStr,String shopIDStr,String commentTypeStr,String msgTypeStr){
		// The server operation is AddShopComment, not the Java method name; the string, not the
		// method name, decides which operation runs.
		SoapObject request = new SoapObject("http://tempuri.org/", "AddShopComment");
		request.addProperty("content", content);
		request.addProperty("userIDStr", userIDStr);
		request.addProperty("shopIDStr", shopIDStr);
		request.addProperty("commentTypeStr", commentTypeStr);
		request.addProperty("msgTypeStr", msgTypeStr);
		return WebServiceUtils.sendRequest(request, ConstantParam.Shop_WSDL, "http://tempuri.org/", "AddShopComment");
	}

	/**
	 * 认领商家
	 * @param shopName 商家名称
	 * @param telphone 联系电话
	 * @param lostr 经度
	 * @param lastr 纬度
	 * @param shopIDStr 商家ID
	 * @param message 认领说明
	 * @param imagePath 图片(source,big,thumb|...)
	 * @param userIDStr 用户ID
	 * @param contact 联系人
	 * @return
	 */
	public static String addShopClaim(String shopName,String telphone,String lostr,String lastr,String shopIDStr,String message,String imagePath,String userIDStr,String contact){
		SoapObject request = new SoapObject("http://tempuri.org/", "AddShopClaim");
		request.addProperty("shopName", shopName);
		request.addProperty("telphone", telphone);
		// Longitude goes in lostr and latitude in lastr, both as text. Because every parameter is
		// a String, swapping the two arguments still compiles and is not caught here.
		request.addProperty("lostr", lostr);
		request.addProperty("lastr", lastr);
		request.addProperty("shopIDStr", shopIDStr);
		request.addProperty("message", message);
		request.addProperty("imagePath", imagePath);
		request.addProperty("userIDStr", userIDStr);
		request.addProperty("contact", contact);
		return WebServiceUtils.sendRequest(request, ConstantParam.Shop_WSDL, "http://tempuri.org/", "AddShopClaim");
	}

	/**
	 * 更新商家的语音介绍
	 * @param shopIDStr 商家ID
	 * @param voicePath 语音路径
	 * @return
	 */
	public static String updateShopVoice(String shopIDStr,String voicePath){
		// Only the voice path string is sent; no audio bytes travel in this request.
		SoapObject request = new SoapObject("http://tempuri.org/", "UpdateShopVoice");
		request.addProperty("shopIDStr", shopIDStr);
		request.addProperty("voicePath", voicePath);
		return WebServiceUtils.sendRequest(request, ConstantParam.Shop_WSDL, "http://tempuri.org/", "UpdateShopVoice");
	}

	/**
	 * 获取商家详情
	 * @param shopIDStr 商家ID
	 * @param userIDStr 用户ID
	 * @return
	 */
	public static String getShopInfoModel(String shopIDStr,String userIDStr){
		SoapObject request = new SoapObject("http://tempuri.org/", "GetShopInfoModel");
		request.addProperty("shopIDStr", shopIDStr);
		request.addProperty("userIDStr", userIDStr);
		return WebServiceUtils.sendRequest(request, ConstantParam.Shop_WSDL, "http://tempuri.org/", "GetShopInfoModel");
	}

	/**
	 * 编辑商家信息
	 * @param shopIDStr 商家ID
	 * @param shopName 商家名称
	 * @param shopAddress 地址
	 * @param shopPhone 电话
	 * @param contact 联系人
	 * @param lostr 经度
	 * @param lastr 纬度
	 * @param shopBiref 商家介绍
	 * @param isRecommendStr 是否推荐
	 * @param isTopStr 是否置顶
	 * @param topIDStr 置顶ID
	 * @param areaIDStr 地区ID
	 * @param classIDStr 分类ID
	 * @param mainBusiness 主营
	 * @param tradeIDStr 商圈ID
	 * @param stateStr 状态
	 * @param photoStr 图片(source,big,thumb)
	 * @param businessHours 营业时间
	 * @return
	 */
	public static String shopEdit(String shopIDStr,String shopName,String shopAddress,String shopPhone,String contact,String lostr,String lastr,String shopBiref,String isRecommendStr,String isTopStr,String topIDStr,String areaIDStr,String classIDStr,String mainBusiness,String tradeIDStr,String stateStr,String photoStr,String businessHours){
		// EditShopInfo takes eighteen String properties in a row, so a misplaced argument still
		// compiles; callers must keep exactly the declared order, since each value lands under the
		// property name of its position.
		SoapObject request = new SoapObject("http://tempuri.org/", "EditShopInfo");
		request.addProperty("shopIDStr", shopIDStr);
		request.addProperty("shopName", shopName);
		request.addProperty("shopAddress", shopAddress);
		request.addProperty("shopPhone", shopPhone);
		request.addProperty("contact", contact);
		request.addProperty("lostr", lostr);
		request.addProperty("lastr", lastr);
		request.addProperty("shopBiref", shopBiref);
		request.addProperty("isRecommendStr", isRecommendStr);
		request.addProperty("isTopStr", isTopStr);
		request.addProperty("topIDStr", topIDStr);
		request.addProperty("areaIDStr", areaIDStr);
		request.addProperty("classIDStr", classIDStr);
		request.addProperty("mainBusiness", mainBusiness);
		request.addProperty("tradeIDStr", tradeIDStr);
		request.addProperty("stateStr", stateStr);
		request.addProperty("photoStr", photoStr);
		request.addProperty("businessHours", businessHours);
		return WebServiceUtils.sendRequest(request, ConstantParam.Shop_WSDL, "http://tempuri.org/", "EditShopInfo");
	}

	/**
	 * 商家信息纠错
	 * @param shopIDStr 商家ID
	 * @param userIDStr 用户ID
	 * @param message 纠错内容
	 * @return
	 */
	public static String addShopError(String shopIDStr,String userIDStr,String message){
		// A correction report carries only the two IDs and the message text, with no images or
		// coordinates as in addShopClaim.
		SoapObject request = new SoapObject("http://tempuri.org/", "AddShopError");
		request.addProperty("shopIDStr", shopIDStr);
		request.addProperty("userIDStr", userIDStr);
		request.addProperty("message", message);
		return WebServiceUtils.sendRequest(request, ConstantParam.Shop_WSDL, "http://tempuri.org/", "AddShopError");
	}
}

/*
 * Builds and sends the SOAP calls for the second-hand market, covering both goods and cars:
 * categories, lists, details, posting, editing and deletion. Each method adds its arguments as
 * named properties on a SoapObject and sends it with ConstantParam.SecondHand_WSDL through
 * WebServiceUtils.sendRequest, returning the String reply. Several Java names differ from the
 * operation they send, so the operation string, not the method name, decides what the server runs.
 * No state is kept.
 */
package dorvatra.xinchang.data;

import com.huahan.utils.tools.WebServiceUtils;

import org.ksoap2.serialization.SoapObject;

import dorvatra.xinchang.constant.ConstantParam;

/**
 * 二手市场(二手物品、二手车)的数据请求
 *
 */
public class SecondHandDataManage {

	/**
	 * 获取二手物品分类
	 * @return
	 */
	public static String getOldGoodsClass(){
		SoapObject request = new SoapObject("http://tempuri.org/", "GetOldGoodsClass");
		return WebServiceUtils.sendRequest(request, ConstantParam.SecondHand_WSDL, "http://tempuri.org/", "GetOldGoodsClass");
	}

	/**
	 * 获取二手物品列表
	 * @param pageStr 页码
	 * @param classIDStr 分类ID
	 * @param areaIDStr 地区ID
	 * @param startPriceStr 最低价
	 * @param endPriceStr 最高价
	 * @param keyWord 关键字
	 * @param userIDStr 用户ID
	 * @param markStr 排序标识
	 * @return
	 */
	public static String getOldGoodsList(String pageStr,String classIDStr,String areaIDStr,String startPriceStr,String endPriceStr,String keyWord,String userIDStr,String markStr){
		SoapObject request = new SoapObject("http://tempuri.org/", "GetOldGoodsList");
		request.addProperty("pageStr", pageStr);
		request.addProperty("classIDStr", classIDStr);
		request.addProperty("areaIDStr", areaIDStr);
		// The price bounds are strings and are not compared here, so a low bound above the high
		// one is sent exactly as given.
		request.addProperty("startPriceStr", startPriceStr);
		request.addProperty("endPriceStr", endPriceStr);
		request.addProperty("keyWord", keyWord);
		request.addProperty("userIDStr", userIDStr);
		request.addProperty("markStr", markStr);
		return WebServiceUtils.sendRequest(request, ConstantParam.SecondHand_WSDL, "http://tempuri.org/", "GetOldGoodsList");
	}

	/**
	 * 获取二手物品详情
	 * @param oldGoodsIDStr 二手物品ID
	 * @return
	 */
	public static String getGoodsModel(String oldGoodsIDStr){
		// getGoodsModel sends the GetOldGoodsModel operation.
		SoapObject request = new SoapObject("http://tempuri.org/", "GetOldGoodsModel");
		request.addProperty("oldGoodsIDStr", oldGoodsIDStr);
		return WebServiceUtils.sendRequest(request, ConstantParam.SecondHand_WSDL, "http://tempuri.org/", "GetOldGoodsModel");
	}

	/**
	 * 删除二手物品
	 * @param oldGoodsIDStr 二手物品ID
	 * @return
	 */
	public static String deleteOldGoodsInfo(String oldGoodsIDStr){
		SoapObject request = new SoapObject("http://tempuri.org/", "DeleteOldGoodsInfo");
		// Deletion is keyed only by the goods ID, with no user ID.
		request.addProperty("oldGoodsIDStr", oldGoodsIDStr);
		return WebServiceUtils.sendRequest(request, ConstantParam.SecondHand_WSDL, "http://tempuri.org/", "DeleteOldGoodsInfo");
	}

	/**
	 * 获取二手车列表
	 * @param pageStr 页码
	 * @param oldcarClassIDStr 车型ID
	 * @param areaStr 地区
	 * @param autoStr 是否自动挡
	 * @param mileageStr 里程
	 * @param lowPriceStr 最低价
	 * @param highPriceStr 最高价
	 * @param strWhereStr 搜索条件
	 * @param strOrder 排序
	 * @param userIDStr 用户ID
	 * @return
	 */
	public static String getCarList(String pageStr,String oldcarClassIDStr,String areaStr,String autoStr,String mileageStr,String lowPriceStr,String highPriceStr,String strWhereStr,String strOrder,String userIDStr){
		// getCarList sends GetOldCarList. Its filters differ from the goods list: areaStr instead
		// of areaIDStr, lowPriceStr and highPriceStr for price, plus free-form strWhereStr and
		// strOrder.
		SoapObject request = new SoapObject("http://tempuri.org/", "GetOldCarList");
		request.addProperty("pageStr", pageStr);
		request.addProperty("oldcarClassIDStr", oldcarClassIDStr);
		request.addProperty("areaStr", areaStr);
		request.addProperty("autoStr", autoStr);
		request.addProperty("mileageStr", mileageStr);
		request.addProperty("lowPriceStr", lowPriceStr);
		request.addProperty("highPriceStr", highPriceStr);
		request.addProperty("strWhereStr", strWhereStr);
		request.addProperty("strOrder", strOrder);
		request.addProperty("userIDStr", userIDStr);
		return WebServiceUtils.sendRequest(request, ConstantParam.SecondHand_WSDL, "http://tempuri.org/", "GetOldCarList");
	}

	/**
	 * 获取二手车详情
	 * @param oldCarIDStr 二手车ID
	 * @return
	 */
	public static String getCarDetail(String oldCarIDStr){
		// getCarDetail sends the GetOldCarModel operation.
		SoapObject request = new SoapObject("http://tempuri.org/", "GetOldCarModel");
		request.addProperty("oldCarIDStr", oldCarIDStr);
		return WebServiceUtils.sendRequest(request, ConstantParam.SecondHand_WSDL, "http://tempuri.org/", "GetOldCarModel");
	}

	/**
	 * 删除二手车
	 * @param oldCarIDStr 二手车ID
	 * @return
	 */
	public static String deleteOldCarInfo(String oldCarIDStr){
		SoapObject request = new SoapObject("http://tempuri.org/", "DeleteOldCarInfo");
		// Deletion is keyed only by the car ID, with no user ID.
		request.addProperty("oldCarIDStr", oldCarIDStr);
		return WebServiceUtils.sendRequest(request, ConstantParam.SecondHand_WSDL, "http://tempuri.org/", "DeleteOldCarInfo");
	}

	/**
	 * 发布二手物品，photoStr为图片串(原图,大图,缩略图|...)
	 * @return
	 */
	public static String addOldGoodsInfo(String title,String classIDStr,String areaIDStr,String priceStr,String goodsDesc,String contact,String contactPhone,String userIDStr,String photoStr){
		SoapObject request = new SoapObject("http://tempuri.org/", "AddOldGoodsInfo");
		request.addProperty("title", title);
		request.addProperty("classIDStr", classIDStr);
		request.addProperty("areaIDStr", areaIDStr);
		request.addProperty("priceStr", priceStr);
		request.addProperty("goodsDesc", goodsDesc);
		request.addProperty("contact", contact);
		request.addProperty("contactPhone", contactPhone);
		request.addProperty("userIDStr", userIDStr);
		// photoStr packs all images into one string. Each image is its original, big and thumbnail
		// paths joined by commas, and images are joined by |, so two photos look like a,b,c|d,e,f.
		request.addProperty("photoStr", photoStr);
		return WebServiceUtils.sendRequest(request, ConstantParam.SecondHand_WSDL, "http://tempuri.org/", "AddOldGoodsInfo");
	}

	/**
	 * 修改二手物品
	 * @return
	 */
	public static String editOldGoodsInfo(String oldGoodsIDStr,String title,String classIDStr,String areaIDStr,String priceStr,String goodsDesc,String contact,String contactPhone,String photoStr){
		SoapObject request = new SoapObject("http://tempuri.org/", "EditOldGoodsInfo");
		// The edit call sends oldGoodsIDStr first and has no userIDStr, unlike addOldGoodsInfo.
		// The other eight fields keep the add call's names and order.
		request.addProperty("oldGoodsIDStr", oldGoodsIDStr);
		request.addProperty("title", title);
		request.addProperty("classIDStr", classIDStr);
		request.addProperty("areaIDStr", areaIDStr);
		request.addProperty("priceStr", priceStr);
		request.addProperty("goodsDesc", goodsDesc);
		request.addProperty("contact", contact);
		request.addProperty("contactPhone", contactPhone);
		request.addProperty("photoStr", photoStr);
		return WebServiceUtils.sendRequest(request, ConstantParam.SecondHand_WSDL, "http://tempuri.org/", "EditOldGoodsInfo");
	}

	/**
	 * 发布二手车，photoStr为图片串(原图,大图,缩略图|...)
	 * @return
	 */
	public static String addOldCarInfo(String title,String areaIDStr,String priceStr,String buyYear,String brandModels,String mileageStr,String isAutoStr,String color,String carDesc,String contact,String contactPhone,String userIDStr,String photoStr){
		SoapObject request = new SoapObject("http://tempuri.org/", "AddOldCarInfo");
		request.addProperty("title", title);
		// Posting a car uses areaIDStr and isAutoStr, while getCarList filters with areaStr and
		// autoStr. Each name must match what its own operation expects.
		request.addProperty("areaIDStr", areaIDStr);
		request.addProperty("priceStr", priceStr);
		request.addProperty("buyYear", buyYear);
		request.addProperty("brandModels", brandModels);
		request.addProperty("mileageStr", mileageStr);
		request.addProperty("isAutoStr", isAutoStr);
		request.addProperty("color", color);
		request.addProperty("carDesc", carDesc);
		request.addProperty("contact", contact);
		request.addProperty("contactPhone", contactPhone);
		request.addProperty("userIDStr", userIDStr);
		request.addProperty("photoStr", photoStr);
		return WebServiceUtils.sendRequest(request, ConstantParam.SecondHand_WSDL, "http://tempuri.org/", "AddOldCarInfo");
	}

	/**
	 * 修改二手车
	 * @return
	 */
	public static String editOldCarInfo(String oldCarIDStr,String title,String areaIDStr,String priceStr,String buyYear,String brandModels,String mileageStr,String isAutoStr,String color,String carDesc,String contact,String contactPhone,String photoStr){
		SoapObject request = new SoapObject("http://tempuri.org/", "EditOldCarInfo");
		// Like editOldGoodsInfo, the car edit is keyed by oldCarIDStr and sends no userIDStr.
		// photoStr uses the same packed format as when posting.
		request.addProperty("oldCarIDStr", oldCarIDStr);
		request.addProperty("title", title);
		request.addProperty("areaIDStr", areaIDStr);
		request.addProperty("priceStr", priceStr);
		request.addProperty("buyYear", buyYear);
		request.addProperty("brandModels", brandModels);
		request.addProperty("mileageStr", mileageStr);
		request.addProperty("isAutoStr", isAutoStr);
		request.addProperty("color", color);
		request.addProperty("carDesc", carDesc);
		request.addProperty("contact", contact);
		request.addProperty("contactPhone", contactPhone);
		request.addProperty("photoStr", photoStr);
		return WebServiceUtils.sendRequest(request, ConstantParam.SecondHand_WSDL, "http://tempuri.org/", "EditOldCarInfo");
	}
}

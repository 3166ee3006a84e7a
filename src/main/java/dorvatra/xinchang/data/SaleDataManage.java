/*
 * Builds and sends the SOAP calls for group-buy goods, their comments and orders. Each method
 * fills a SoapObject with named string properties and hands it, with ConstantParam.Sale_WSDL and
 * the operation name, to WebServiceUtils.sendRequest, returning the String reply as is. The
 * methods share no state. Order values such as prices and counts are forwarded exactly as the
 * caller formatted them.
 */
package dorvatra.xinchang.data;

import com.huahan.utils.tools.WebServiceUtils;

import org.ksoap2.serialization.SoapObject;

import dorvatra.xinchang.constant.ConstantParam;

/**
 * 全民营销(团购)的数据请求
 *
 */
public class SaleDataManage {

	/**
	 * 获取团购商品列表
	 * @param pageStr 页码
	 * @param areaIDStr 地区ID
	 * @param classIDStr 分类ID
	 * @param keyWord 关键字
	 * @param markStr 排序标识
	 * @return
	 */
	public static String getNetookShopGroupGoodsList(String pageStr,String areaIDStr,String classIDStr,String keyWord,String markStr){
		SoapObject request = new SoapObject("http://tempuri.org/", "GetNetookShopGroupGoodsList");
		request.addProperty("pageStr", pageStr);
		request.addProperty("areaIDStr", areaIDStr);
		request.addProperty("classIDStr", classIDStr);
		request.addProperty("keyWord", keyWord);
		// markStr is a sort flag passed through untouched; no default is applied when it is empty.
		request.addProperty("markStr", markStr);
		return WebServiceUtils.sendRequest(request, ConstantParam.Sale_WSDL, "http://tempuri.org/", "GetNetookShopGroupGoodsList");
	}

	/**
	 * 获取团购分类
	 * @param pidStr 父分类ID
	 * @return
	 */
	public static String getGroupClassList(String pidStr){
		SoapObject request = new SoapObject("http://tempuri.org/", "GetGroupClassList");
		// Only the parent category ID is sent, and it selects whose child categories the reply
		// lists.
		request.addProperty("pidStr", pidStr);
		return WebServiceUtils.sendRequest(request, ConstantParam.Sale_WSDL, "http://tempuri.org/", "GetGroupClassList");
	}

	/**
	 * 获取团购商品详情
	 * @param goodsIDStr 商品ID
	 * @return
	 */
	public static String getNetookShopGroupGoodsDetails(String goodsIDStr){
		SoapObject request = new SoapObject("http://tempuri.org/", "GetNetookShopGroupGoodsDetails");
		// Goods detail is requested by goods ID alone.
		request.addProperty("goodsIDStr", goodsIDStr);
		return WebServiceUtils.sendRequest(request, ConstantParam.Sale_WSDL, "http://tempuri.org/", "GetNetookShopGroupGoodsDetails");
	}

	/**
	 * 团购商品点赞
	 * @param goodsIDStr 商品ID
	 * @param userIDStr 用户ID
	 * @return
	 */
	public static String addGroupGoodsGreat(String goodsIDStr,String userIDStr){
		SoapObject request = new SoapObject("http://tempuri.org/", "AddGroupGoodsGreat");
		request.addProperty("goodsIDStr", goodsIDStr);
		request.addProperty("userIDStr", userIDStr);
		return WebServiceUtils.sendRequest(request, ConstantParam.Sale_WSDL, "http://tempuri.org/", "AddGroupGoodsGreat");
	}

	/**
	 * 添加团购商品评论
	 * @param content 评论内容
	 * @param userIDStr 用户ID
	 * @param goodsIDStr 商品ID
	 * @param commentTypeStr 评论类型(调用方传5)
	 * @param msgTypeStr 消息类型(0文字,1图片,2语音)
	 * @return
	 */
	public static String addNetookShopGroupGoodsComment(String content,String userIDStr,String goodsIDStr,String commentTypeStr,String msgTypeStr){
		SoapObject request = new SoapObject("http://tempuri.org/", "AddNetookShopGroupGoodsComment");
		request.addProperty("content", content);
		request.addProperty("userIDStr", userIDStr);
		request.addProperty("goodsIDStr", goodsIDStr);
		// commentTypeStr stays a parameter even though callers pass 5. msgTypeStr tells how
		// content is meant: 0 text, 1 image, 2 voice.
		request.addProperty("commentTypeStr", commentTypeStr);
		request.addProperty("msgTypeStr", msgTypeStr);
		return WebServiceUtils.sendRequest(request, ConstantParam.Sale_WSDL, "http://tempuri.org/", "AddNetookShopGroupGoodsComment");
	}

	/**
	 * 获取团购商品评论列表
	 * @param pageStr 页码
	 * @param goodsIDStr 商品ID
	 * @return
	 */
	public static String getNetookShopGroupGoodsCommentList(String pageStr,String goodsIDStr){
		SoapObject request = new SoapObject("http://tempuri.org/", "GetNetookShopGroupGoodsCommentList");
		// Comments are paged by pageStr within a single goods ID.
		request.addProperty("pageStr", pageStr);
		request.addProperty("goodsIDStr", goodsIDStr);
		return WebServiceUtils.sendRequest(request, ConstantParam.Sale_WSDL, "http://tempuri.org/", "GetNetookShopGroupGoodsCommentList");
	}

	/**
	 * 提交团购订单
	 * @param goodsIDStr 商品ID
	 * @param goodsPriceStr 商品单价
	 * @param goodsNumStr 购买数量
	 * @param totalPriceStr 订单总价
	 * @param userIDStr 用户ID
	 * @param integralStr 使用的积分
	 * @param payPriceStr 实际支付的价格
	 * @return
	 */
	public static String addGroupOrderInfo(String goodsIDStr,String goodsPriceStr,String goodsNumStr,String totalPriceStr,String userIDStr,String integralStr,String payPriceStr){
		SoapObject request = new SoapObject("http://tempuri.org/", "AddGroupOrderInfo");
		request.addProperty("goodsIDStr", goodsIDStr);
		request.addProperty("goodsPriceStr", goodsPriceStr);
		request.addProperty("goodsNumStr", goodsNumStr);
		// Price, quantity, total, integral and paid price go out as separate strings, and none is
		// checked or derived here. With goodsPriceStr 20 and goodsNumStr 3, totalPriceStr is sent
		// as whatever the caller supplies, for example 60, and payPriceStr is likewise the
		// caller's own figure after integral.
		request.addProperty("totalPriceStr", totalPriceStr);
		request.addProperty("userIDStr", userIDStr);
		request.addProperty("integralStr", integralStr);
		request.addProperty("payPriceStr", payPriceStr);
		return WebServiceUtils.sendRequest(request, ConstantParam.Sale_WSDL, "http://tempuri.org/", "AddGroupOrderInfo");
	}

	/**
	 * 获取团购订单列表
	 * @param pageStr 页码
	 * @param roleStr 角色(0买家)
	 * @param userIDStr 用户ID
	 * @param stateStr 状态(0未支付,1已支付)
	 * @param startTime 开始时间
	 * @param endTime 结束时间
	 * @param keyWord 关键字
	 * @return
	 */
	public static String getGroupOrderList(String pageStr,String roleStr,String userIDStr,String stateStr,String startTime,String endTime,String keyWord){
		SoapObject request = new SoapObject("http://tempuri.org/", "GetGroupOrderList");
		request.addProperty("pageStr", pageStr);
		// roleStr 0 lists orders as buyer. stateStr 0 means unpaid and 1 paid, and the time range
		// and keyword narrow the list further.
		request.addProperty("roleStr", roleStr);
		request.addProperty("userIDStr", userIDStr);
		request.addProperty("stateStr", stateStr);
		request.addProperty("startTime", startTime);
		request.addProperty("endTime", endTime);
		request.addProperty("keyWord", keyWord);
		return WebServiceUtils.sendRequest(request, ConstantParam.Sale_WSDL, "http://tempuri.org/", "GetGroupOrderList");
	}

	/**
	 * 获取团购订单详情
	 * @param orderIDStr 订单ID
	 * @return
	 */
	public static String getGroupOrderModel(String orderIDStr){
		SoapObject request = new SoapObject("http://tempuri.org/", "GetGroupOrderModel");
		request.addProperty("orderIDStr", orderIDStr);
		return WebServiceUtils.sendRequest(request, ConstantParam.Sale_WSDL, "http://tempuri.org/", "GetGroupOrderModel");
	}

	/**
	 * 修改团购订单的状态
	 * @param orderIDStr 订单ID
	 * @param typeStr 状态(2取消订单,0申请结算)
	 * @return
	 */
	public static String editGroupOrderState(String orderIDStr,String typeStr){
		SoapObject request = new SoapObject("http://tempuri.org/", "EditGroupOrderState");
		request.addProperty("orderIDStr", orderIDStr);
		// Here typeStr 2 cancels the order and 0 applies for settlement. This 0 is unrelated to
		// stateStr 0, which means unpaid in getGroupOrderList.
		request.addProperty("typeStr", typeStr);
		return WebServiceUtils.sendRequest(request, ConstantParam.Sale_WSDL, "http://tempuri.org/", "EditGroupOrderState");
	}

	/**
	 * 删除团购订单
	 * @param orderIDStr 订单ID
	 * @return
	 */
	public static String deleteGroupOrder(String orderIDStr){
		SoapObject request = new SoapObject("http://tempuri.org/", "DeleteGroupOrder");
		// Deletion is keyed only by the order ID.
		request.addProperty("orderIDStr", orderIDStr);
		return WebServiceUtils.sendRequest(request, ConstantParam.Sale_WSDL, "http://tempuri.org/", "DeleteGroupOrder");
	}

	/**
	 * 根据二维码或团购码查询订单状态(验票)
	 * @param qrCodePath 二维码路径
	 * @param groupCode 团购码
	 * @return
	 */
	public static String getSearchGroupOrderStateByQrCodePathOrgroupCode(String qrCodePath,String groupCode){
		SoapObject request = new SoapObject("http://tempuri.org/", "GetSearchGroupOrderStateByQrCodePathOrgroupCode");
		// Both the QR code path and the group code are always added, so a caller holding only one
		// must still pass a value for the other.
		request.addProperty("qrCodePath", qrCodePath);
		request.addProperty("groupCode", groupCode);
		return WebServiceUtils.sendRequest(request, ConstantParam.Sale_WSDL, "http://tempuri.org/", "GetSearchGroupOrderStateByQrCodePathOrgroupCode");
	}
}

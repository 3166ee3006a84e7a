/*
 * Wraps calls to the housing SOAP web service. Each static method builds a ksoap2 SoapObject named
 * after one remote operation and fills its properties from its arguments. It then hands the object
 * to WebServiceUtils.sendRequest with ConstantParam.HOUSE_WSDL and returns that call's string
 * result unchanged. The methods keep no state and don't call each other, so they can be used in
 * any order. The operation name appears twice in each method, once in the SoapObject and once in
 * sendRequest, and both must stay in step. Only the add and edit methods change their input: they
 * URL-encode the free-text fields and log the raw values before sending.
 */
package dorvatra.xinchang.data;

import android.util.Log;

import com.huahan.utils.tools.WebServiceUtils;

import java.net.URLEncoder;

import org.ksoap2.serialization.SoapObject;

import dorvatra.xinchang.constant.ConstantParam;

/**
 * 找房的数据请求
 *
 */
public class HouseDataManage {

	/**
	 * 获取房子的列表
	 * @param pageStr 页码
	 * @param keyWord 关键字
	 * @param strHouseTypeID 房子类型
	 * @param strAreaID 区域
	 * @param strMaxPrice 最高价
	 * @param strMinPrice 最低价
	 * @param strOrder 排序
	 * @param userIDStr 用户ID
	 * @return
	 */
	public static String getHouseList(int pageStr,String keyWord,String strHouseTypeID,String strAreaID,String strMaxPrice,String strMinPrice,String strOrder,String userIDStr){
		SoapObject request = new SoapObject("http://tempuri.org/","GetHouseInfo");
		// pageStr is an int despite its name, so it is added as a number; every other property
		// here is a String.
		request.addProperty("pageStr", pageStr);//页码
		request.addProperty("keyWord", keyWord);//关键字
		// Property keys, not Java parameter names, are what reach the service: strHouseTypeID goes
		// out under the key supplyTypeIDStr.
		request.addProperty("supplyTypeIDStr", strHouseTypeID);//房屋类型
		request.addProperty("strAreaID", strAreaID);//地区
		request.addProperty("strMaxPrice", strMaxPrice);//最高价
		request.addProperty("strMinPrice", strMinPrice);//最低价
		request.addProperty("strOrder", strOrder);//排序
		request.addProperty("userIDStr", userIDStr);//用户ID
		return WebServiceUtils.sendRequest(request, ConstantParam.HOUSE_WSDL, "http://tempuri.org/", "GetHouseInfo");
	}
	
	/**
	 * 获取供求类型
	 * @return
	 */
	public static String getHouseTypeList(){
		// Takes no arguments, so the request carries no properties. getHouseClassList does the
		// same for the separate GetHouseTypeList operation on this endpoint.
		SoapObject request = new SoapObject("http://tempuri.org/","GetSupplyType");
		return WebServiceUtils.sendRequest(request, ConstantParam.HOUSE_WSDL, "http://tempuri.org/", "GetSupplyType");
	}
	
	/**
	 * 获取特定的房子详情
	 * @param houseidstr 房子ID
	 * @return
	 */
	public static String getHouseDetail(String houseidstr){
		SoapObject request = new SoapObject("http://tempuri.org/","GetModel");
		request.addProperty("houseidstr", houseidstr);
		return WebServiceUtils.sendRequest(request, ConstantParam.HOUSE_WSDL, "http://tempuri.org/", "GetModel");
	}
	
	/**
	 * 删除房子
	 * @param houseidstr
	 * @return
	 */
	public static String deleteHouseInfo(String houseidstr){
		SoapObject request = new SoapObject("http://tempuri.org/","DeleteHouseInfo");
		// The ID is sent under the key houseID, while getHouseDetail sends the same kind of ID
		// under houseidstr.
		request.addProperty("houseID", houseidstr);
		return WebServiceUtils.sendRequest(request, ConstantParam.HOUSE_WSDL, "http://tempuri.org/", "DeleteHouseInfo");
	}
	
	/**
	 * 获取房屋类型列表
	 * @return
	 */
	public static String getHouseClassList(){
		SoapObject request = new SoapObject("http://tempuri.org/","GetHouseTypeList");
		return WebServiceUtils.sendRequest(request, ConstantParam.HOUSE_WSDL, "http://tempuri.org/", "GetHouseTypeList");
	}
	
	/**
	 * 添加房屋信息
	 * @param title 房源标题
	 * @param areaIDstr 地区ID
	 * @param houseTypeIDstr 房屋类型ID
	 * @param supplyTypeIDstr 求租类型ID
	 * @param houseAddress 房屋地址
	 * @param measureAreastr 房屋面积
	 * @param pricestr 房屋价格
	 * @param floorDesc 楼层描述
	 * @param contactsPerson 联系人
	 * @param contactsTel 联系电话
	 * @param userIDstr 用户ID
	 * @param houseDesc 用户描述
	 * @param isTopstr 是否置顶
	 * @param photoImgStr 图片路径组合
	 * @return
	 */
	public static String addHouseInfo(
			String title,
			String areaIDstr,
			String houseTypeIDstr,
			String supplyTypeIDstr,
			String houseAddress,
			String measureAreastr,
			String pricestr,
			String floorDesc,
			String contactsPerson,
			String contactsTel,
			String houseDesc,
			String isTopstr,
			String userIDstr,
			String topIDstr,
			String photoImgStr){
		// Every argument is a positional String, so a swapped pair still compiles. The signature
		// puts houseDesc before isTopstr, userIDstr, topIDstr and photoImgStr, and that order
		// differs from the Javadoc list.
		SoapObject request = new SoapObject("http://tempuri.org/", "AddHouseInfo");
		// The free-text fields (title, address, area, floor, contacts, description and photo list)
		// pass through URLEncoder.encode with the platform default charset, so a space becomes +.
		// The IDs, price and flags are sent as given. Each encoded field must be non-null, because
		// encode throws NullPointerException on null.
		request.addProperty("title", URLEncoder.encode(title));
		request.addProperty("areaIDstr", areaIDstr);
		request.addProperty("houseTypeIDstr", houseTypeIDstr);
		request.addProperty("supplyTypeIDstr", supplyTypeIDstr);
		request.addProperty("houseAddress", URLEncoder.encode(houseAddress));
		request.addProperty("measureAreastr", URLEncoder.encode(measureAreastr));
		request.addProperty("pricestr", pricestr);
		request.addProperty("floorDesc", URLEncoder.encode(floorDesc));
		request.addProperty("contactsPerson", URLEncoder.encode(contactsPerson));
		request.addProperty("contactsTel", URLEncoder.encode(contactsTel));
		request.addProperty("houseDesc", URLEncoder.encode(houseDesc));
		request.addProperty("isTopstr", isTopstr);
		request.addProperty("userIDstr", userIDstr);
		request.addProperty("topIDstr", topIDstr);
		// photoImgStr is encoded as one string, so any separator joining several paths is
		// percent-encoded too; for example, a comma becomes %2C.
		request.addProperty("photoImgStr",URLEncoder.encode(photoImgStr));
		// Logs the unencoded arguments after the request is built but before it is sent, so the
		// values appear in the log whatever the call returns.
		Log.i("anan", "title==="+title+
				"areaIDstr==="+areaIDstr+
				"houseClassIDstr==="+houseTypeIDstr+
				"supplyTypeIDstr==="+supplyTypeIDstr+
				"houseAddress==="+houseAddress+
				"measureAreastr==="+measureAreastr+
				"pricestr==="+pricestr+
				"floorDesc==="+floorDesc+
				"contactsPerson==="+contactsPerson+
				"contactsTel==="+contactsTel+
				"houseDesc==="+houseDesc+
				"isTopstr==="+isTopstr+
				"userIDstr==="+userIDstr+
				"topIDstr==="+topIDstr+
				"photoImgStr==="+photoImgStr);
		return WebServiceUtils.sendRequest(request, ConstantParam.HOUSE_WSDL, "http://tempuri.org/", "AddHouseInfo");
	}
	
	/**
	 * 编辑房屋信息
	 * @param houseIDstr 房屋ID
	 * @param areaIDstr 地区ID
	 * @param houseClassIDstr 房屋类型ID
	 * @param supplyTypeIDstr 求租类型ID
	 * @param houseAddress 房屋地址
	 * @param measureAreastr 房屋面积
	 * @param pricestr 房屋价格
	 * @param floorDesc 楼层描述
	 * @param contactsPerson 联系人
	 * @param contactsTel 联系电话
	 * @param userIDstr 用户ID
	 * @param houseDesc 用户描述
	 * @param isTopstr 是否置顶
	 * @param photoImgStr 图片路径组合
	 * @return
	 */
	public static String editHouseInfo(
			String houseIDstr,
			String houseClassIDstr,
			String addTimestr,
			String title,
			String areaIDstr,
			String houseTypeIDstr,
			String supplyTypeIDstr,
			String houseAddress,
			String measureAreastr,
			String pricestr,
			String floorDesc,
			String contactsPerson,
			String contactsTel,
			String houseDesc,
			String isTopstr,
			String userIDstr,
			String topIDstr,
			String photoImgStr){
		// Carries the same fields as addHouseInfo plus houseIDstr, houseClassIDstr and addTimestr.
		// houseClassIDstr and houseTypeIDstr are separate arguments sent under separate keys, and
		// addTimestr is passed through without encoding.
		SoapObject request = new SoapObject("http://tempuri.org/", "EditHouseInfo");
		request.addProperty("houseIDstr", houseIDstr);
		request.addProperty("title", URLEncoder.encode(title));
		request.addProperty("areaIDstr", areaIDstr);
		request.addProperty("houseClassIDstr", houseClassIDstr);
		request.addProperty("supplyTypeIDstr", supplyTypeIDstr);
		request.addProperty("houseTypeIDstr", houseTypeIDstr);
		request.addProperty("houseAddress", URLEncoder.encode(houseAddress));
		request.addProperty("measureAreastr", URLEncoder.encode(measureAreastr));
		request.addProperty("pricestr", pricestr);
		request.addProperty("floorDesc", URLEncoder.encode(floorDesc));
		request.addProperty("contactsPerson", URLEncoder.encode(contactsPerson));
		request.addProperty("contactsTel", URLEncoder.encode(contactsTel));
		request.addProperty("houseDesc", URLEncoder.encode(houseDesc));
		request.addProperty("isTopstr", isTopstr);
		request.addProperty("userIDstr", userIDstr);
		request.addProperty("topIDstr", topIDstr);
		request.addProperty("addTimestr", addTimestr);
		// The same encoding and non-null rule as in addHouseInfo applies to the text fields here.
		request.addProperty("photoImgStr", URLEncoder.encode(photoImgStr));
		Log.i("anan", "title==="+title+
				"areaIDstr==="+areaIDstr+
				"houseClassIDstr==="+houseTypeIDstr+
				"supplyTypeIDstr==="+supplyTypeIDstr+
				"houseAddress==="+houseAddress+
				"measureAreastr==="+measureAreastr+
				"pricestr==="+pricestr+
				"floorDesc==="+floorDesc+
				"contactsPerson==="+contactsPerson+
				"contactsTel==="+contactsTel+
				"houseDesc==="+houseDesc+
				"isTopstr==="+isTopstr+
				"userIDstr==="+userIDstr+
				"topIDstr==="+topIDstr+
				"photoImgStr==="+photoImgStr);
		return WebServiceUtils.sendRequest(request, ConstantParam.HOUSE_WSDL, "http://tempuri.org/", "EditHouseInfo");
	}
}

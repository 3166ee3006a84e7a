/*
 * Turns JSON strings from the server and from push messages into single values and models. Each
 * static method parses its own input and shares no state with the others. Most report failure by
 * returning null, -1, or an empty or partly filled result, and they print or log the exception
 * instead of passing it on. Several read the payload only when a code field equals a fixed string,
 * "100" or "200", compared as text rather than as a number.
 */
package dorvatra.xinchang.data;

import android.text.TextUtils;
import android.util.Log;

import com.huahan.utils.model.VersionModel;
import com.huahan.utils.tools.ModelUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import dorvatra.xinchang.model.MessageModel;
import dorvatra.xinchang.model.PushModel;
import dorvatra.xinchang.model.SupportProvinceModel;
import dorvatra.xinchang.utils.DecodeUtils;

/**
 * 数据解析类
 * 
 */
public class JsonParse {

	/**
	 * 根据KEY获取相应的值
	 * 
	 * @param jsonString
	 *            要解析的字符串
	 * @param paramName
	 *            要获取的值的KEY
	 * @return 参数值
	 */
	public static String getParamInfo(String jsonString, String paramName) {
		// 判断数据是否是一个json类型的数据
		if (!TextUtils.isEmpty(jsonString)) {
			try {
				// A missing key, an empty value and malformed JSON all give null. optString yields
				// an empty string for an absent key, and the check below maps that to null, so
				// both {"msg":""} and {} return null for msg.
				JSONObject json = new JSONObject(jsonString);
				String paramInfo = json.optString(paramName);
				return TextUtils.isEmpty(paramInfo) ? null : paramInfo;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public static int getResponceCode(String jsonString) {
		// Shorthand that reads the status from the key code.
		return getResponceCode(jsonString, "code");
	}

	/**
	 * 获取返回的状态码
	 * 
	 * @param jsonString
	 *            要解析的字符串
	 * @param codeName
	 *            状态码的KEY
	 * @return
	 */
	public static int getResponceCode(String jsonString, String codeName) {
		// Stays -1 when the input is empty, isn't JSON, or lacks the key, since getString throws
		// JSONException for a missing key. A value such as "100" becomes 100.
		int responceCode = -1;
		if (!TextUtils.isEmpty(jsonString)) {
			try {
				JSONObject obj = new JSONObject(jsonString);
				responceCode = Integer.valueOf(obj.getString(codeName));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return responceCode;
	}

	/**
	 * 获取透传消息 安卓的推送已经解析过了 直接在程序中使用的message就是透传消息
	 * 
	 * @return
	 */
	public static JSONObject getPushJsonObject(String jsonString) {
		JSONObject jsonObject = null;
		if (!TextUtils.isEmpty(jsonString)) {
			try {
				jsonObject = new JSONObject(jsonString);
				// If custom_content is missing or isn't an array, the exception skips the branch
				// below and the whole top-level object parsed above is returned. An empty array
				// gives null; otherwise the first element is returned.
				JSONArray jsonArray = jsonObject.getJSONArray("custom_content");
				if (jsonArray.length() > 0) {
					jsonObject = jsonArray.getJSONObject(0);
				} else {
					jsonObject = null;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return jsonObject;
	}
	
	/**
	 * 天气接口获取省市
	 * @param city
	 * @return
	 */
	public static List<SupportProvinceModel> getCity(String city){
		List<SupportProvinceModel> list = null;
		if(!TextUtils.isEmpty(city)){
			list = new ArrayList<SupportProvinceModel>();
				try {
					JSONObject obj = new JSONObject(city);
					// Empty input returns null. Only resultcode "200" fills the list. Any other
					// code, or an exception before the loop, returns the empty list created above,
					// and an exception mid-loop returns the models added so far.
					if(obj.getString("resultcode").equals("200")){
						JSONObject each = obj.getJSONObject("result");
						Iterator it = each.keys();
						while(it.hasNext()){
							String key = it.next().toString();
							Log.i("chen", "key is=="+key);
							String value = each.getString(key);
							// Each value under result is reparsed as its own JSON object and
							// mapped by ModelUtils, so a value that isn't an object throws and
							// ends the loop.
							JSONObject js = new JSONObject(value);
							SupportProvinceModel model = ModelUtils.setModelValues(SupportProvinceModel.class, js);
							list.add(model);
							Log.i("chen", "value is="+value);
						}
						return list;
					}
				} catch (Exception e) {
					e.printStackTrace();
					Log.i("chen", "解析失败=="+e.getMessage()+"=="+e.getClass());
				}
		}
		return list;
	}
	
	/**
	 * 获取景区点评内容
	 * @param response
	 * @return
	 */
	public static List<MessageModel> getScenicCommentList(String response){
		if(response!=null){
			List<MessageModel> list = new ArrayList<MessageModel>();
			try {
				JSONObject obj = new JSONObject(response);
				if(obj.getString("code").equals("100")){
					JSONArray array = obj.getJSONArray("result");
					for(int i=0;i<array.length();i++){
						JSONObject each = array.getJSONObject(i);
						MessageModel model = new MessageModel();
						model.setListene(false);
						model.setMessageContent(each.getString("Content"));
						model.setMessageFrom("1");
						model.setMessageMediaType(each.getString("Type"));
						model.setMessageSendState("2");
						model.setMessageTime(DecodeUtils.decode(each.getString("PublishTime")));
					}
					return null;
				}else{
					return null;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	/**
	 * 获取用户积分
	 * 
	 * @param response
	 * @return
	 */
	public static String getUserInteger(String response) {
		if (!TextUtils.isEmpty(response)) {
			try {
				JSONObject obj = new JSONObject(response);
				if ("100".equals(obj.getString("code"))) {
					// The payload key here is Result with a capital R. JSON keys are
					// case-sensitive, so this differs from the result key read elsewhere in this
					// class.
					JSONObject each = obj.getJSONObject("Result");
					return each.getString("integral");
				}else{
					return null;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * 获取版本信息更新的内容
	 * 
	 * @param response
	 *            服务器返回的json字符串
	 * @return
	 */
	public static VersionModel getVersionModel(String response) {
		VersionModel version = null;
		if(!TextUtils.isEmpty(response)){
			try {
				// The model is created before parsing, so any non-empty input returns a non-null
				// VersionModel. It stays unfilled when the code isn't "100" or parsing fails.
				version = new VersionModel();
				JSONObject obj = new JSONObject(response);
				if (obj.getString("code").equals("100")) {
					obj = obj.getJSONObject("result");
					
					//填充数据
					version.setAddress(DecodeUtils.decode(obj.optString("address")));
					version.setEditionName(obj.optString("edit_name"));
					// Strips spaces and line breaks from the version number; for example, a space,
					// 2.1 and a newline become 2.1.
					version.setEditionNum(obj.optString("edition_num").replace(" ", "").replace("\n", "").replace("\r\n", ""));
					version.setUpdateContent(DecodeUtils.decode(obj.optString("updatecontent")));
					version.setUpdateTime("");
				}
			} catch (Exception e) {
				Log.i("chen", "获取版本信息失败===="+e.getMessage()+"==="+e.getClass());
			}
		}
		return version;
	}

	public static PushModel getPushModel(String message){
		PushModel model=null;
		if(!TextUtils.isEmpty(message)){
			try {
				// Returns null when message is empty or when content, title or custom_content is
				// missing. custom_content is kept as a string here, whereas getPushJsonObject
				// reads it as an array.
				model = new PushModel();
				JSONObject o = new JSONObject(message);
				model.setContent(o.getString("content"));
				model.setTitle(o.getString("title"));
				model.setCustom_content(o.getString("custom_content"));
			} catch (Exception e) {
				model=null;
			}
			
		}
		return model;
	}
}

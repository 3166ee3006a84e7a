/*
 * Part of the web service stand-in (see Server): the two outside query services that the app
 * calls by their own address (ConstantParam.EMS_QUERY_URL, ILLEGAL_QUERY_URL), answering in their
 * shape: {"resultcode", "reason", "result", "error_code"} (0 = found).
 * Table "express_trace": com, no, status ("1" signed for), list [{datetime, remark}]; its company
 * must be in "express". Table "vehicle": city, hphm, engineno, classno, lists [{date, area, act,
 * fen, money}]; the city must be in "support_city", which tells whether the engine and class
 * numbers are needed and how many of their last characters ("0" the whole number).
 */
package server;

import java.net.URI;

import org.json.JSONArray;
import org.json.JSONObject;

import dorvatra.xinchang.constant.ConstantParam;

class OutsideQueryService {

	static void register(Server server) {
		Store store = server.store;
		server.page(URI.create(ConstantParam.EMS_QUERY_URL).getPath(), (query, fields, files) -> {
			String com = query.getOrDefault("com", "");
			String no = query.getOrDefault("no", "");
			if (store.find("express", "com", com) == null) {
				return answer(204301, "未被识别的快递公司", null);
			}
			if (no.isEmpty()) {
				return answer(204302, "请填写正确的运单号", null);
			}
			for (JSONObject trace : store.where("express_trace", "no", no)) {
				if (trace.optString("com").equals(com)) {
					return answer(0, "查询成功", trace);
				}
			}
			return answer(204304, "查询不到该运单的信息", null);
		});
		server.page(URI.create(ConstantParam.ILLEGAL_QUERY_URL).getPath(), (query, fields, files) -> {
			JSONObject city = null;
			synchronized (store) {
				for (JSONObject province : store.table("support_city")) {
					JSONArray citys = province.getJSONArray("citys");
					for (int i = 0; i < citys.length(); i++) {
						if (citys.getJSONObject(i).optString("city_code").equals(query.get("city"))) {
							city = citys.getJSONObject(i);
						}
					}
				}
			}
			if (city == null) {
				return answer(203603, "不支持该城市的查询", null);
			}
			String hphm = query.getOrDefault("hphm", "");
			if (hphm.isEmpty()) {
				return answer(203604, "请填写正确的车牌号", null);
			}
			JSONObject result = new JSONObject().put("city", city.optString("city_code")).put("hphm", hphm);
			for (JSONObject vehicle : store.where("vehicle", "hphm", hphm)) {
				if (vehicle.optString("city").equals(city.optString("city_code"))) {
					if (!checked(city.optString("engine"), city.optString("engineno"), vehicle.optString("engineno"), query.get("engineno"))) {
						return answer(203605, "发动机号不正确", null);
					}
					if (!checked(city.optString("classa"), city.optString("classno"), vehicle.optString("classno"), query.get("classno"))) {
						return answer(203606, "车架号不正确", null);
					}
					result.put("lists", vehicle.getJSONArray("lists"));
				}
			}
			return answer(0, "查询成功", result);
		});
	}

	/** Whether the typed number is the vehicle's (its last count characters), when the city needs it. */
	private static boolean checked(String need, String count, String number, String typed) {
		if (!"1".equals(need)) {
			return true;
		}
		int last = Integer.parseInt(count);
		String wanted = last == 0 || last >= number.length() ? number : number.substring(number.length() - last);
		return wanted.equalsIgnoreCase(typed == null ? "" : typed);
	}

	private static byte[] answer(int code, String reason, Object result) throws Exception {
		JSONObject json = new JSONObject().put("resultcode", code == 0 ? "200" : "201").put("reason", reason)
				.put("error_code", code);
		if (result != null) {
			json.put("result", result);
		}
		return json.toString().getBytes("UTF-8");
	}
}

/*
 * Part of the web service stand-in (see Server): House.asmx, the houses to let and to sell.
 * Tables "house" (houseid, title, housedesc, price, housetypeid, supplytypeid, areaid,
 * measurearea, floordesc, houseaddress, contactperson, contacttel, userid, state, addtime,
 * photos [{source_img, big_img, thumb_img}]), "supplytype" (supplytypeid, supplytypename,
 * priceunit) and "houseclass" (housetypeid, housetypename).
 */
package server;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class HouseService {
	private static final String[] TEXTS = { "title", "houseAddress", "measureAreastr", "floorDesc", "contactsPerson",
			"contactsTel", "houseDesc", "photoImgStr" };

	static void register(Server server) {
		Store store = server.store;
		server.method("House", "GetHouseInfo", p -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			String user = p.get("userIDStr");
			for (JSONObject row : list(store, "house", user, "userid")) {
				if (has(p.get("supplyTypeIDStr"), row.optString("supplytypeid")) && has(p.get("strAreaID"), row.optString("areaid"))
						&& inPrice(row.optString("price"), p.get("strMinPrice"), p.get("strMaxPrice"))
						&& (row.optString("title") + row.optString("housedesc")).contains(p.get("keyWord"))) {
					JSONObject supply = store.find("supplytype", "supplytypeid", row.optString("supplytypeid"));
					rows.add(Server.encode(new JSONObject().put("houseID", row.get("houseid")).put("title", row.get("title"))
							.put("housedesc", row.get("housedesc")).put("measurearea", row.get("measurearea"))
							.put("price", row.get("price")).put("addtime", row.get("addtime")).put("status", row.get("state"))
							.put("istop", SystemService.isTop(store, "1", row.getString("houseid"))).put("photostr", row.opt("photos"))
							.put("priceunit", supply == null ? "" : supply.optString("priceunit")),
							"title", "housedesc", "addtime", "priceunit"));
				}
			}
			SystemService.order(rows, "houseID", p.get("strOrder"));
			return Server.page(rows, p.get("pageStr"), "result");
		});
		server.method("House", "GetSupplyType", p -> {
			JSONArray rows = new JSONArray();
			for (JSONObject row : store.table("supplytype")) {
				rows.put(Server.encode(row, "supplytypename", "priceunit"));
			}
			return Server.json("100", rows).toString();
		});
		server.method("House", "GetHouseTypeList", p -> Server.json("100", new JSONArray(store.table("houseclass"))).toString());
		server.method("House", "GetModel", p -> {
			JSONObject row = store.find("house", "houseid", p.get("houseidstr"));
			if (row == null) {
				return Server.code("101");
			}
			JSONObject supply = store.find("supplytype", "supplytypeid", row.optString("supplytypeid"));
			JSONObject houseClass = store.find("houseclass", "housetypeid", row.optString("housetypeid"));
			JSONObject area = store.find("area", "AreaID", row.optString("areaid"));
			JSONObject model = new JSONObject(row.toString()).put("ptotostr", row.opt("photos"))
					.put("istop", SystemService.isTop(store, "1", row.getString("houseid")))
					.put("supplytypename", supply == null ? "" : supply.optString("supplytypename"))
					.put("priceunit", supply == null ? "" : supply.optString("priceunit"))
					.put("housetypename", houseClass == null ? "" : houseClass.optString("housetypename"))
					.put("areaname", area == null ? "" : area.optString("AreaName"));
			return Server.json("100", Server.encode(model, "title", "housedesc", "addtime", "priceunit", "housetypename",
					"supplytypename", "areaname", "floordesc", "houseaddress", "contactperson", "contacttel")).toString();
		});
		server.method("House", "DeleteHouseInfo", p -> Server.code(store.remove("house", "houseid", p.get("houseID")) ? "100" : "101"));
		server.method("House", "AddHouseInfo", p -> {
			decode(p);
			if (p.get("title").isEmpty() || p.get("userIDstr").isEmpty()) {
				return Server.code("101");
			}
			JSONObject row = new JSONObject().put("userid", p.get("userIDstr")).put("state", "1").put("addtime", now());
			store.add("house", "houseid", fill(row, p));
			return Server.code("100");
		});
		server.method("House", "EditHouseInfo", p -> {
			decode(p);
			JSONObject row = store.find("house", "houseid", p.get("houseIDstr"));
			if (row == null || p.get("title").isEmpty()) {
				return Server.code("101");
			}
			synchronized (store) {
				fill(row, p);
			}
			return Server.code("100");
		});
	}

	/** The fields of AddHouseInfo/EditHouseInfo; whether the house is on top is left to its paid order. */
	private static JSONObject fill(JSONObject row, Map<String, String> p) throws Exception {
		return row.put("title", p.get("title")).put("areaid", p.get("areaIDstr")).put("housetypeid", p.get("houseTypeIDstr"))
				.put("supplytypeid", p.get("supplyTypeIDstr")).put("houseaddress", p.get("houseAddress"))
				.put("measurearea", p.get("measureAreastr")).put("price", p.get("pricestr")).put("floordesc", p.get("floorDesc"))
				.put("contactperson", p.get("contactsPerson")).put("contacttel", p.get("contactsTel"))
				.put("housedesc", p.get("houseDesc")).put("photos", photos(p.get("photoImgStr")));
	}

	private static void decode(Map<String, String> p) throws Exception {
		for (String key : TEXTS) {
			p.put(key, URLDecoder.decode(p.get(key), "UTF-8"));
		}
	}

	/** The listed rows: a user's own (every state) or, for anyone else, the approved ones (state 1). */
	static List<JSONObject> list(Store store, String table, String user, String userField) {
		return user.isEmpty() || user.equals("0") ? store.where(table, "state", "1") : store.where(table, userField, user);
	}

	/** Whether a filter ("" or "0" for any) lets the value through. */
	static boolean has(String filter, String value) {
		return filter.isEmpty() || filter.equals("0") || filter.equals(value);
	}

	static boolean inPrice(String price, String min, String max) {
		double value = number(price);
		return (min.isEmpty() || value >= number(min)) && (max.isEmpty() || value <= number(max));
	}

	static double number(String text) {
		try {
			return Double.parseDouble(text.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** "source,big,thumb|..." as [{source_img, big_img, thumb_img}]. */
	static JSONArray photos(String photoStr) throws Exception {
		JSONArray photos = new JSONArray();
		for (String photo : photoStr.split("\\|")) {
			String[] paths = photo.split(",");
			if (paths.length == 3) {
				photos.put(new JSONObject().put("source_img", paths[0]).put("big_img", paths[1]).put("thumb_img", paths[2]));
			}
		}
		return photos;
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}

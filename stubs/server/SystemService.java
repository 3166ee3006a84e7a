/*
 * Part of the web service stand-in (see Server): System.asmx, push tokens, shares, adverts and the
 * paid top placement of houses, used cars and second-hand goods. Tables "token" (user_id, token),
 * "share" (user_id, keyID, typeID), "adverse" (ID, Position, Type, LogoID, ImagePath, Title,
 * Content, AddTime), "toptime" (topid, type, toptime, topfees) and "toporder" (id, order_num,
 * keyID, type, topid, user_id); an order is paid when Billing says so.
 */
package server;

import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class SystemService {
	/** The table and id field of each kind of listing that can be put on top. */
	private static final String[][] LISTINGS = { {}, { "house", "houseid" }, { "oldcar", "oldcarid" },
			{ "oldgoods", "oldGoodsID" } };

	static void register(Server server) {
		Store store = server.store;
		server.method("System", "UploadToken", p -> {
			store.remove("token", "user_id", p.get("userIDStr"));
			store.table("token").add(new JSONObject().put("user_id", p.get("userIDStr")).put("token", p.get("token")));
			return Server.code("100");
		});
		// A share earns the user a point.
		server.method("System", "AddShare", p -> {
			store.table("share").add(new JSONObject().put("user_id", p.get("userIDStr"))
					.put("keyID", p.get("keyIDStr")).put("typeID", p.get("typeIDStr")));
			JSONObject user = store.find("user", "user_id", p.get("userIDStr"));
			if (user == null) {
				return Server.code("101");
			}
			synchronized (store) {
				user.put("user_integral", String.valueOf(user.optInt("user_integral") + 1));
			}
			return Server.code("100");
		});
		// A new order to put a listing on top; 104 when it is on top already.
		server.method("System", "GetTopOrderNum", p -> {
			String type = p.get("typeStr");
			if (!type.matches("[123]") || store.find(LISTINGS[Integer.parseInt(type)][0], LISTINGS[Integer.parseInt(type)][1],
					p.get("keyIDStr")) == null) {
				return Server.code("101");
			}
			if (isTop(store, type, p.get("keyIDStr")).equals("1")) {
				return Server.code("104");
			}
			JSONObject order = store.add("toporder", "id", new JSONObject().put("keyID", p.get("keyIDStr")).put("type", type).put("topid", ""));
			synchronized (store) {
				order.put("order_num", "TOP" + order.getString("id"));
			}
			return Server.json("100", order.getString("order_num")).toString();
		});
		server.method("System", "GetTopTimeList", p -> {
			JSONArray rows = new JSONArray();
			for (JSONObject row : store.where("toptime", "type", p.get("typeStr"))) {
				rows.put(new JSONObject().put("topid", row.get("topid")).put("toptime", row.get("toptime")).put("topfees", row.get("topfees")));
			}
			return Server.json("100", rows).toString();
		});
		server.method("System", "GetAdverseInfo", p -> {
			JSONArray result = new JSONArray();
			for (JSONObject row : store.where("adverse", "Position", p.get("positionStr"))) {
				result.put(row);
			}
			return Server.json("100", result).toString();
		});
		server.method("System", "GetSystemAdvertiseModel", p -> {
			JSONObject row = store.find("adverse", "ID", p.get("advertiseIDStr"));
			if (row == null) {
				return Server.code("101");
			}
			return Server.json("100", Server.encode(row, "Title", "Content", "AddTime")).toString();
		});
	}

	/** "1" when a listing has a paid top order, else "0". */
	static String isTop(Store store, String type, String keyID) {
		for (JSONObject order : store.where("toporder", "keyID", keyID)) {
			if (order.optString("type").equals(type) && Billing.isPaid(order.optString("order_num"))) {
				return "1";
			}
		}
		return "0";
	}

	/**
	 * Orders listed rows: by price (order "1" up, "2" down), the newest first ("3"), else those on
	 * top first and then the newest.
	 */
	static void order(List<JSONObject> rows, String idKey, String order) {
		Collections.sort(rows, (a, b) -> {
			if (order.equals("1") || order.equals("2")) {
				int byPrice = Double.compare(HouseService.number(a.optString("price")), HouseService.number(b.optString("price")));
				return order.equals("1") ? byPrice : -byPrice;
			}
			int byTop = order.equals("3") ? 0 : b.optString("istop").compareTo(a.optString("istop"));
			return byTop != 0 ? byTop : Integer.compare(b.optInt(idKey), a.optInt(idKey));
		});
	}
}

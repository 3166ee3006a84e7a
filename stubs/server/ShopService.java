/*
 * Part of the web service stand-in (see Server): Shop.asmx, the shops and their classes.
 * Table "shop_class": id, pid, classname, classimg, outsidelink, type ("3" the service home's
 * classes, "4" the nearby screen's). Table "shop": shopid, shopname, shopaddress, shopphone,
 * avggrade, distance, photostr [{source_img, big_img, thumb_img}], classid, areaid, tradeid.
 */
package server;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class ShopService {

	static void register(Server server) {
		Store store = server.store;
		server.method("Shop", "GetMainShopClassList", p -> {
			JSONArray result = new JSONArray();
			for (JSONObject row : store.where("shop_class", "type", p.get("typeStr"))) {
				result.put(Server.encode(row, "classname", "classimg"));
			}
			return Server.json("100", result).toString();
		});
		// An empty filter takes every shop; a class takes the shops of its sub-classes too.
		server.method("Shop", "GetShopList", p -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			synchronized (store) {
				for (JSONObject shop : store.table("shop")) {
					JSONObject shopClass = store.find("shop_class", "id", shop.optString("classid"));
					if (shop.optString("shopname").contains(p.get("keyWord"))
							&& matches(shop, "areaid", p.get("areaIDStr")) && matches(shop, "tradeid", p.get("tradeIDStr"))
							&& (matches(shop, "classid", p.get("classIDStr"))
									|| shopClass != null && shopClass.optString("pid").equals(p.get("classIDStr")))) {
						rows.add(Server.encode(shop, "shopname", "shopaddress", "shopphone"));
					}
				}
			}
			return Server.page(rows, p.get("pageStr"), "Result");
		});
	}

	private static boolean matches(JSONObject row, String field, String value) {
		return value.isEmpty() || row.optString(field).equals(value);
	}
}

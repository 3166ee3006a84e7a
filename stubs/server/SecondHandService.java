/*
 * Part of the web service stand-in (see Server): SecondHand.asmx, second-hand goods and used cars.
 * Tables "oldgoodsclass" (OldClassID, ClassName, ClassImage), "oldgoods" (oldGoodsID, title,
 * price, ClassID, AreaID, goodsDesc, contact, contactPhone, userID, state, addTime, photo) and
 * "oldcar" (oldcarid, title, price, areaid, buyyear, brandmodels, mileage, isauto, color, cardesc,
 * contact, contactphone, userid, state, addtime, ptotostr); photos are
 * [{source_img, big_img, thumb_img}]. Answers carry their data under "Result".
 */
package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class SecondHandService {

	static void register(Server server) {
		Store store = server.store;
		server.method("SecondHand", "GetOldGoodsClass", p -> {
			JSONArray rows = new JSONArray();
			for (JSONObject row : store.table("oldgoodsclass")) {
				rows.put(Server.encode(row, "ClassName"));
			}
			return result("100", rows);
		});
		server.method("SecondHand", "GetOldGoodsList", p -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject row : HouseService.list(store, "oldgoods", p.get("userIDStr"), "userID")) {
				if (HouseService.has(p.get("classIDStr"), row.optString("ClassID")) && HouseService.has(p.get("areaIDStr"), row.optString("AreaID"))
						&& HouseService.inPrice(row.optString("price"), p.get("startPriceStr"), p.get("endPriceStr"))
						&& (row.optString("title") + row.optString("goodsDesc")).contains(p.get("keyWord"))) {
					JSONObject goods = goods(store, row);
					rows.add(Server.encode(new JSONObject().put("oldGoodsID", goods.get("oldGoodsID")).put("title", goods.get("title"))
							.put("price", goods.get("price")).put("areaName", goods.get("areaName")).put("addTime", goods.get("addTime"))
							.put("status", goods.get("state")).put("CLassName", goods.get("ClassName")).put("ClassID", goods.get("ClassID"))
							.put("istop", goods.get("istop")).put("photo", goods.opt("photo")), "title", "areaName", "addTime", "CLassName"));
				}
			}
			SystemService.order(rows, "oldGoodsID", p.get("markStr"));
			return page(rows, p.get("pageStr"));
		});
		server.method("SecondHand", "GetOldGoodsModel", p -> {
			JSONObject row = store.find("oldgoods", "oldGoodsID", p.get("oldGoodsIDStr"));
			return row == null ? Server.code("101") : result("100", Server.encode(goods(store, row), "title", "addTime", "price",
					"ClassName", "areaName", "goodsDesc", "contact", "contactPhone"));
		});
		server.method("SecondHand", "DeleteOldGoodsInfo",
				p -> Server.code(store.remove("oldgoods", "oldGoodsID", p.get("oldGoodsIDStr")) ? "100" : "101"));
		server.method("SecondHand", "AddOldGoodsInfo", p -> {
			if (p.get("title").isEmpty() || p.get("userIDStr").isEmpty()) {
				return Server.code("101");
			}
			JSONObject row = new JSONObject().put("userID", p.get("userIDStr")).put("state", "1").put("addTime", HouseService.now());
			store.add("oldgoods", "oldGoodsID", fillGoods(row, p));
			return Server.code("100");
		});
		server.method("SecondHand", "EditOldGoodsInfo", p -> {
			JSONObject row = store.find("oldgoods", "oldGoodsID", p.get("oldGoodsIDStr"));
			if (row == null || p.get("title").isEmpty()) {
				return Server.code("101");
			}
			synchronized (store) {
				fillGoods(row, p);
			}
			return Server.code("100");
		});
		server.method("SecondHand", "GetOldCarList", p -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject row : HouseService.list(store, "oldcar", p.get("userIDStr"), "userid")) {
				if (HouseService.has(p.get("areaStr"), row.optString("areaid")) && HouseService.has(p.get("autoStr"), row.optString("isauto"))
						&& HouseService.inPrice(row.optString("price"), p.get("lowPriceStr"), p.get("highPriceStr"))
						&& (row.optString("title") + row.optString("brandmodels")).contains(p.get("strWhereStr"))) {
					rows.add(Server.encode(new JSONObject().put("id", row.get("oldcarid")).put("title", row.get("title"))
							.put("price", row.get("price")).put("addtime", row.get("addtime")).put("buyyear", row.get("buyyear"))
							.put("isauto", row.get("isauto")).put("mileage", row.get("mileage")).put("status", row.get("state"))
							.put("istop", SystemService.isTop(store, "2", row.getString("oldcarid"))).put("photostr", row.opt("ptotostr")),
							"title", "addtime"));
				}
			}
			SystemService.order(rows, "id", p.get("strOrder"));
			return page(rows, p.get("pageStr"));
		});
		server.method("SecondHand", "GetOldCarModel", p -> {
			JSONObject row = store.find("oldcar", "oldcarid", p.get("oldCarIDStr"));
			if (row == null) {
				return Server.code("101");
			}
			JSONObject area = store.find("area", "AreaID", row.optString("areaid"));
			JSONObject car = new JSONObject(row.toString()).put("areaname", area == null ? "" : area.optString("AreaName"))
					.put("istop", SystemService.isTop(store, "2", row.getString("oldcarid")));
			return result("100", Server.encode(car, "title", "addtime", "price", "areaname", "buyyear", "brandmodels", "mileage",
					"color", "cardesc", "contact", "contactphone"));
		});
		server.method("SecondHand", "DeleteOldCarInfo",
				p -> Server.code(store.remove("oldcar", "oldcarid", p.get("oldCarIDStr")) ? "100" : "101"));
		server.method("SecondHand", "AddOldCarInfo", p -> {
			if (p.get("title").isEmpty() || p.get("userIDStr").isEmpty()) {
				return Server.code("101");
			}
			JSONObject row = new JSONObject().put("userid", p.get("userIDStr")).put("state", "1").put("addtime", HouseService.now());
			store.add("oldcar", "oldcarid", fillCar(row, p));
			return Server.code("100");
		});
		server.method("SecondHand", "EditOldCarInfo", p -> {
			JSONObject row = store.find("oldcar", "oldcarid", p.get("oldCarIDStr"));
			if (row == null || p.get("title").isEmpty()) {
				return Server.code("101");
			}
			synchronized (store) {
				fillCar(row, p);
			}
			return Server.code("100");
		});
	}

	/** A goods row with the names of its class and area and whether it is on top. */
	private static JSONObject goods(Store store, JSONObject row) throws Exception {
		JSONObject goodsClass = store.find("oldgoodsclass", "OldClassID", row.optString("ClassID"));
		JSONObject area = store.find("area", "AreaID", row.optString("AreaID"));
		return new JSONObject(row.toString()).put("ClassName", goodsClass == null ? "" : goodsClass.optString("ClassName"))
				.put("areaName", area == null ? "" : area.optString("AreaName"))
				.put("istop", SystemService.isTop(store, "3", row.getString("oldGoodsID")));
	}

	private static JSONObject fillGoods(JSONObject row, Map<String, String> p) throws Exception {
		return row.put("title", p.get("title")).put("ClassID", p.get("classIDStr")).put("AreaID", p.get("areaIDStr"))
				.put("price", p.get("priceStr")).put("goodsDesc", p.get("goodsDesc")).put("contact", p.get("contact"))
				.put("contactPhone", p.get("contactPhone")).put("photo", HouseService.photos(p.get("photoStr")));
	}

	private static JSONObject fillCar(JSONObject row, Map<String, String> p) throws Exception {
		return row.put("title", p.get("title")).put("areaid", p.get("areaIDStr")).put("price", p.get("priceStr"))
				.put("buyyear", p.get("buyYear")).put("brandmodels", p.get("brandModels")).put("mileage", p.get("mileageStr"))
				.put("isauto", p.get("isAutoStr")).put("color", p.get("color")).put("cardesc", p.get("carDesc"))
				.put("contact", p.get("contact")).put("contactphone", p.get("contactPhone"))
				.put("ptotostr", HouseService.photos(p.get("photoStr")));
	}

	private static String result(String code, Object result) throws Exception {
		return new JSONObject().put("code", code).put("Result", result).toString();
	}

	private static String page(List<JSONObject> rows, String pageStr) throws Exception {
		return Server.page(rows, pageStr, "Result");
	}
}

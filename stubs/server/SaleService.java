/*
 * Part of the web service stand-in (see Server): Sale.asmx, the group-buy sales. Tables
 * "saleclass" (id, pid, classname, classimg), "salegoods" (ID, GoodsName, GroupBiref, GroupPrice,
 * ShopPrice, GoodsInfo, GroupPackage, ClassID, AreaID, ShopID, ShopName, ShopAddress, ShopPhone,
 * ShopUserID, lo, la, StartTime, EndTime, GoodsCount, SecondBuy, Integral, photo), "salegreat"
 * (goodsID, userID), "salecomment" (goodsID, UserID, Comment, Type, CommentTime) and "saleorder"
 * (ID, OrderNum, GroupCode, GoodsID, GoodsPrice, GoodsNum, TotalPrice, PaymentTotalPrice, UsedIntegral,
 * UserID, State: 0 unpaid, 1 paid, 2 used, 3 settled). An unpaid order counts as paid once Billing says so.
 */
package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class SaleService {

	static void register(Server server) {
		Store store = server.store;
		server.method("Sale", "GetGroupClassList", p -> {
			JSONArray rows = new JSONArray();
			for (JSONObject row : store.table("saleclass")) {
				if (p.get("pidStr").isEmpty() || p.get("pidStr").equals(row.optString("pid"))) {
					rows.put(Server.encode(row, "classname", "classimg"));
				}
			}
			return Server.json("100", rows).toString();
		});
		server.method("Sale", "GetNetookShopGroupGoodsList", p -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject row : store.table("salegoods")) {
				JSONObject saleClass = store.find("saleclass", "id", row.optString("ClassID"));
				if (HouseService.has(p.get("areaIDStr"), row.optString("AreaID"))
						&& (HouseService.has(p.get("classIDStr"), row.optString("ClassID"))
								|| saleClass != null && p.get("classIDStr").equals(saleClass.optString("pid")))
						&& (row.optString("GoodsName") + row.optString("GroupBiref")).contains(p.get("keyWord"))) {
					rows.add(row);
				}
			}
			String mark = p.get("markStr");
			Collections.sort(rows, (a, b) -> mark.equals("1") || mark.equals("2")
					? (mark.equals("1") ? 1 : -1) * Double.compare(a.optDouble("GroupPrice"), b.optDouble("GroupPrice"))
					: mark.equals("3") ? Integer.compare(sold(store, b), sold(store, a)) : Integer.compare(b.optInt("ID"), a.optInt("ID")));
			List<JSONObject> encoded = new ArrayList<JSONObject>();
			for (JSONObject row : rows) {
				encoded.add(goods(row));
			}
			return Server.page(encoded, p.get("pageStr"), "Result");
		});
		server.method("Sale", "GetNetookShopGroupGoodsDetails", p -> {
			JSONObject row = store.find("salegoods", "ID", p.get("goodsIDStr"));
			if (row == null) {
				return Server.code("101");
			}
			return new JSONObject().put("code", "100").put("Result", goods(row).put("CommentNum", store.where("salecomment", "goodsID", row.getString("ID")).size() + "")
					.put("praise_count", store.where("salegreat", "goodsID", row.getString("ID")).size() + "")).toString();
		});
		server.method("Sale", "AddGroupGoodsGreat", p -> {
			synchronized (store) {
				for (JSONObject great : store.where("salegreat", "goodsID", p.get("goodsIDStr"))) {
					if (great.optString("userID").equals(p.get("userIDStr"))) {
						return Server.code("104");
					}
				}
				store.add("salegreat", "id", new JSONObject().put("goodsID", p.get("goodsIDStr")).put("userID", p.get("userIDStr")));
			}
			return Server.code("100");
		});
		server.method("Sale", "AddNetookShopGroupGoodsComment", p -> {
			store.add("salecomment", "id", new JSONObject().put("goodsID", p.get("goodsIDStr")).put("UserID", p.get("userIDStr"))
					.put("Comment", p.get("content")).put("Type", p.get("msgTypeStr")).put("CommentTime", HouseService.now()));
			return Server.code("100");
		});
		server.method("Sale", "GetNetookShopGroupGoodsCommentList", p -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject comment : store.where("salecomment", "goodsID", p.get("goodsIDStr"))) {
				JSONObject user = store.find("user", "user_id", comment.getString("UserID"));
				rows.add(0, new JSONObject(comment.toString()).put("NickName", user == null ? "" : user.optString("user_nick_name"))
						.put("userImage", user == null ? "" : user.optString("user_image")));
			}
			return Server.page(rows, p.get("pageStr"), "Result");
		});
		// The price and the points are worked out here, not taken from the app: the points used are
		// at most what the user has and what the goods allow (Integral a piece), 100 points a yuan.
		// Only an order that the points cover whole counts as paid at once (see paid).
		server.method("Sale", "AddGroupOrderInfo", p -> {
			JSONObject goods = store.find("salegoods", "ID", p.get("goodsIDStr"));
			int num = (int) HouseService.number(p.get("goodsNumStr"));
			if (goods == null || p.get("userIDStr").isEmpty() || num < 1) {
				return Server.code("101");
			}
			JSONObject order;
			synchronized (store) {
				if (goods.optString("SecondBuy").equals("1") && !store.where("saleorder", "UserID", p.get("userIDStr")).stream()
						.filter(o -> o.optString("GoodsID").equals(goods.optString("ID"))).toList().isEmpty()) {
					return Server.code("106");
				}
				if (goods.optInt("GoodsCount") < num) {
					return Server.code("104");
				}
				JSONObject user = store.find("user", "user_id", p.get("userIDStr"));
				int have = user == null ? 0 : user.optInt("user_integral");
				int used = Math.max(0, Math.min((int) HouseService.number(p.get("integralStr")), Math.min(have, goods.optInt("Integral") * num)));
				double total = goods.optDouble("GroupPrice") * num;
				double pay = Math.max(0, total - used / 100.0);
				goods.put("GoodsCount", goods.optInt("GoodsCount") - num + "");
				order = store.add("saleorder", "ID", new JSONObject().put("GoodsID", goods.getString("ID")).put("UserID", p.get("userIDStr"))
						.put("GoodsPrice", goods.optString("GroupPrice")).put("GoodsNum", num + "").put("TotalPrice", String.format("%.2f", total))
						.put("PaymentTotalPrice", String.format("%.2f", pay)).put("UsedIntegral", used + "").put("State", "0"));
				order.put("OrderNum", "G" + System.currentTimeMillis() + order.getString("ID")).put("GroupCode", 10000000 + order.getInt("ID") * 7919 + "");
				if (pay == 0) {
					paid(store, order);
				}
			}
			return new JSONObject().put("code", "100").put("OrderNum", order.getString("OrderNum")).put("group_code", order.getString("GroupCode")).toString();
		});
		server.method("Sale", "GetGroupOrderList", p -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject order : store.table("saleorder")) {
				JSONObject goods = store.find("salegoods", "ID", order.getString("GoodsID"));
				String state = state(order);
				boolean mine = p.get("roleStr").equals("0") ? order.optString("UserID").equals(p.get("userIDStr"))
						: goods.optString("ShopUserID").equals(p.get("userIDStr")) && !state.equals("0");
				if (mine && (p.get("stateStr").isEmpty() || p.get("stateStr").equals("1") ? !state.equals("0") : p.get("stateStr").equals(state))) {
					rows.add(0, Server.encode(new JSONObject(order.toString()).put("State", state).put("GoodsName", goods.getString("GoodsName"))
							.put("Integral", goods.optString("Integral")).put("photos", goods.opt("photo")), "GoodsName"));
				}
			}
			return Server.page(rows, p.get("pageStr"), "Result");
		});
		server.method("Sale", "GetGroupOrderModel", p -> {
			JSONObject order = store.find("saleorder", "ID", p.get("orderIDStr"));
			if (order == null) {
				return Server.code("101");
			}
			JSONObject goods = store.find("salegoods", "ID", order.getString("GoodsID"));
			return new JSONObject().put("code", "100").put("Result", Server.encode(new JSONObject(order.toString()).put("Status", state(order)).put("GoodsName", goods.getString("GoodsName"))
					.put("GroupBiref", goods.optString("GroupBiref")).put("ShopPrice", goods.optString("ShopPrice")), "GoodsName", "GroupBiref")).toString();
		});
		// Type "2": an unpaid order cancelled; "0": a used order settled.
		server.method("Sale", "EditGroupOrderState", p -> {
			JSONObject order = store.find("saleorder", "ID", p.get("orderIDStr"));
			String state = order == null ? "" : state(order);
			if (p.get("typeStr").equals("2") && state.equals("0")) {
				store.remove("saleorder", "ID", p.get("orderIDStr"));
				JSONObject goods = store.find("salegoods", "ID", order.getString("GoodsID"));
				synchronized (store) {
					goods.put("GoodsCount", goods.optInt("GoodsCount") + order.optInt("GoodsNum") + "");
				}
				return Server.code("100");
			}
			if (p.get("typeStr").equals("0") && state.equals("2")) {
				synchronized (store) {
					order.put("State", "3");
				}
				return Server.code("100");
			}
			return Server.code("101");
		});
		server.method("Sale", "DeleteGroupOrder", p -> Server.code(store.remove("saleorder", "ID", p.get("orderIDStr")) ? "100" : "101"));
		// A pick-up code: 100 valid (and now used), 101 unknown or unpaid, 104 already used.
		server.method("Sale", "GetSearchGroupOrderStateByQrCodePathOrgroupCode", p -> {
			JSONObject order = store.find("saleorder", "GroupCode", p.get("groupCode"));
			synchronized (store) {
				if (order == null || state(order).equals("0")) {
					return Server.code("101");
				}
				if (!state(order).equals("1")) {
					return Server.code("104");
				}
				order.put("State", "2");
			}
			return Server.code("100");
		});
	}

	/** An unpaid order becomes paid: the user gives the points it used and earns a point a whole yuan paid. */
	static void paid(Store store, JSONObject order) throws Exception {
		synchronized (store) {
			if (order == null || !order.optString("State").equals("0")) {
				return;
			}
			order.put("State", "1");
			JSONObject user = store.find("user", "user_id", order.optString("UserID"));
			if (user != null) {
				user.put("user_integral", user.optInt("user_integral") - order.optInt("UsedIntegral") + (int) order.optDouble("PaymentTotalPrice") + "");
			}
		}
	}

	private static String state(JSONObject order) {
		String state = order.optString("State");
		return state.equals("0") && Billing.isPaid(order.optString("OrderNum")) ? "1" : state;
	}

	private static int sold(Store store, JSONObject goods) {
		int sold = 0;
		for (JSONObject order : store.where("saleorder", "GoodsID", goods.optString("ID"))) {
			sold += order.optInt("GoodsNum");
		}
		return sold;
	}

	private static JSONObject goods(JSONObject row) throws Exception {
		return Server.encode(row, "GoodsName", "GroupBiref", "GoodsInfo", "GroupPackage", "ShopName", "ShopAddress", "ShopPhone");
	}
}

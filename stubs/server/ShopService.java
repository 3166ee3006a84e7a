/*
 * Part of the web service stand-in (see Server): Shop.asmx, the shops and their classes.
 * Table "shop_class": id, pid, classname, classimg, outsidelink, type ("3" the service home's
 * classes, "4" the nearby screen's). Table "shop": shopid, shopname, shopaddress, shopphone,
 * avggrade, distance, photostr [{source_img, big_img, thumb_img}], classid, areaid, tradeid, and for
 * the shop page contact, shopbiref, businesshours, lo, la, shopvoice, user_id (the owner, "" when
 * nobody has claimed it). Table "goods": id, shopid, goodsname, goodsinfo, shopprice, isrecommend,
 * photostr. Tables "shop_comment", "shop_claim", "shop_error": what the app sends.
 */
package server;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Date;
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
						rows.add(Server.encode(shop, "shopname", "shopaddress", "shopphone").put("id", shop.optString("shopid")));
					}
				}
			}
			return Server.page(rows, p.get("pageStr"), "Result");
		});
		registerShop(server);
	}

	static void registerShop(Server server) {
		Store store = server.store;
		server.method("Shop", "GetShopClassList", p -> {
			JSONArray result = new JSONArray();
			for (JSONObject row : store.table("shop_class")) {
				if ("-1".equals(p.get("pidStr")) || row.optString("pid").equals(p.get("pidStr"))) {
					result.put(Server.encode(row, "classname"));
				}
			}
			return Server.json("100", result).toString();
		});
		// The page shows the recommended goods; an unknown shop answers an empty model.
		server.method("Shop", "GetShopInfoModel", p -> {
			JSONObject shop = store.find("shop", "shopid", p.get("shopIDStr"));
			if (shop == null) {
				return Server.json("100", new JSONObject()).toString();
			}
			JSONArray goods = new JSONArray();
			for (JSONObject row : store.where("goods", "shopid", p.get("shopIDStr"))) {
				if ("1".equals(row.optString("isrecommend"))) {
					goods.put(Server.encode(row, "goodsname"));
				}
			}
			return Server.json("100", Server.encode(shop, "shopname", "shopaddress", "shopphone", "contact", "shopbiref",
					"businesshours", "shopvoice").put("id", shop.optString("shopid")).put("goodslist", goods)).toString();
		});
		server.method("Shop", "GetGoodsList", p -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject row : store.where("goods", "shopid", p.get("shopIDStr"))) {
				rows.add(goods(store, row));
			}
			return Server.page(rows, p.get("pageStr"), "result");
		});
		server.method("Shop", "GetGoodInfoModel", p -> {
			JSONObject row = store.find("goods", "id", p.get("goodsIDStr"));
			return Server.json("100", row == null ? new JSONObject() : goods(store, row)).toString();
		});
		// Newest first, as the comment screen shows each page upside down.
		server.method("Shop", "GetShopCommentList", p -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject comment : store.where("shop_comment", "shopid", p.get("shopIDStr"))) {
				JSONObject user = FriendsService.user(store, comment.getString("user_id"));
				rows.add(0, Server.encode(new JSONObject().put("comment_time", comment.getString("comment_time"))
						.put("content", comment.getString("content")).put("type", comment.getString("type"))
						.put("UserID", comment.getString("user_id")).put("userImage", user.optString("user_image"))
						.put("NickName", user.optString("user_nick_name")), "content", "userImage", "NickName"));
			}
			return Server.page(rows, p.get("pageStr"), "result");
		});
		server.method("Shop", "AddShopComment", p -> {
			if (p.get("content").isEmpty() || store.find("shop", "shopid", p.get("shopIDStr")) == null) {
				return Server.code("101");
			}
			store.add("shop_comment", "id", new JSONObject().put("shopid", p.get("shopIDStr"))
					.put("user_id", p.get("userIDStr")).put("content", p.get("content")).put("type", p.get("msgTypeStr"))
					.put("comment_time", FriendsService.format().format(new Date())));
			return Server.code("100");
		});
		// 103: the shop has an owner; 105: this user has asked for it already.
		server.method("Shop", "AddShopClaim", p -> {
			synchronized (store) {
				JSONObject shop = store.find("shop", "shopid", p.get("shopIDStr"));
				if (shop == null) {
					return Server.code("101");
				}
				if (!shop.optString("user_id").isEmpty()) {
					return Server.code("103");
				}
				for (JSONObject claim : store.where("shop_claim", "shopid", p.get("shopIDStr"))) {
					if (claim.optString("user_id").equals(p.get("userIDStr"))) {
						return Server.code("105");
					}
				}
				store.add("shop_claim", "id", new JSONObject().put("shopid", p.get("shopIDStr")).put("user_id", p.get("userIDStr"))
						.put("shopname", p.get("shopName")).put("telphone", p.get("telphone")).put("contact", p.get("contact"))
						.put("message", p.get("message")).put("imagepath", p.get("imagePath"))
						.put("lo", p.get("lostr")).put("la", p.get("lastr")));
				return Server.code("100");
			}
		});
		server.method("Shop", "AddShopError", p -> {
			if (p.get("message").isEmpty() || store.find("shop", "shopid", p.get("shopIDStr")) == null) {
				return Server.code("101");
			}
			store.add("shop_error", "id", new JSONObject().put("shopid", p.get("shopIDStr"))
					.put("user_id", p.get("userIDStr")).put("message", p.get("message")));
			return Server.code("100");
		});
		server.method("Shop", "UpdateShopVoice", p -> {
			synchronized (store) {
				JSONObject shop = store.find("shop", "shopid", p.get("shopIDStr"));
				if (shop == null) {
					return Server.code("101");
				}
				shop.put("shopvoice", p.get("voicePath"));
				return Server.code("100");
			}
		});
		server.method("Shop", "EditShopInfo", p -> {
			synchronized (store) {
				JSONObject shop = store.find("shop", "shopid", p.get("shopIDStr"));
				if (shop == null || p.get("shopName").isEmpty()) {
					return Server.code("101");
				}
				shop.put("shopname", p.get("shopName")).put("shopaddress", p.get("shopAddress"))
						.put("shopphone", p.get("shopPhone")).put("contact", p.get("contact")).put("lo", p.get("lostr"))
						.put("la", p.get("lastr")).put("shopbiref", p.get("shopBiref"))
						.put("businesshours", p.get("businessHours")).put("photostr", photos(p.get("photoStr")));
				return Server.code("100");
			}
		});
	}

	/** "src,big,thumb|..." as plain paths; the app sends them URL-encoded or plain. */
	private static JSONArray photos(String photoStr) throws Exception {
		JSONArray photos = new JSONArray();
		for (String photo : photoStr.split("\\|")) {
			String[] paths = photo.split(",");
			if (paths.length == 3) {
				photos.put(new JSONObject().put("source_img", URLDecoder.decode(paths[0], "UTF-8"))
						.put("big_img", URLDecoder.decode(paths[1], "UTF-8")).put("thumb_img", URLDecoder.decode(paths[2], "UTF-8")));
			}
		}
		return photos;
	}

	private static JSONObject goods(Store store, JSONObject row) throws Exception {
		JSONObject shop = store.find("shop", "shopid", row.optString("shopid"));
		return Server.encode(row, "goodsname", "goodsinfo").put("shopname",
				Server.encode(shop == null ? new JSONObject() : shop, "shopname").optString("shopname"));
	}

	private static boolean matches(JSONObject row, String field, String value) {
		return value.isEmpty() || row.optString(field).equals(value);
	}
}

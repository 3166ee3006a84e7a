/*
 * Part of the web service stand-in (see Server): Friends.asmx, the friends' circle: circles,
 * a dynamic and its likers, follows and people nearby; the helpers that UserCenterService's
 * circle methods share. Tables "circle" (id, circlename, circleimg), "dynamic" (ID, user_id,
 * circle_id, title, PublishTime, photostr "src,big,thumb|..."), "praise" (dynamic_id, user_id),
 * "dynamic_comment" (dynamic_id, user_id, p_user_id, Content, Type, PublishTime), "attention"
 * (user_id, friend_id), and of "user": user_nick_name, user_image, sex (0 woman, 1 man), signature,
 * birth_day, interest, goal_id, la, lo, last_login_time, shop_id.
 */
package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class FriendsService {

	static void register(Server server) {
		Store store = server.store;
		server.method("Friends", "GetUserCircleList", p -> {
			JSONArray circles = new JSONArray();
			for (JSONObject circle : store.table("circle")) {
				circles.put(Server.encode(circle, "circlename", "circleimg"));
			}
			return Server.json("100", circles).toString();
		});
		server.method("Friends", "GetUserDynamicModel", p -> {
			JSONObject dynamic = store.find("dynamic", "ID", p.get("dynamicIDStr"));
			if (dynamic == null) {
				return Server.code("101");
			}
			JSONObject user = user(store, dynamic.getString("user_id"));
			JSONObject result = new JSONObject().put("id", dynamic.getString("ID")).put("title", dynamic.getString("title"))
					.put("username", user.optString("user_nick_name")).put("userid", dynamic.getString("user_id"))
					.put("user_sex", user.optString("sex"))
					.put("is_attention", attention(store, p.get("userIDStr"), dynamic.getString("user_id")) ? "1" : "0")
					.put("publisgtime", dynamic.getString("PublishTime")).put("userhaedphoto", user.optString("user_image"))
					.put("countpraise", String.valueOf(store.where("praise", "dynamic_id", dynamic.getString("ID")).size()))
					.put("countcomment", String.valueOf(store.where("dynamic_comment", "dynamic_id", dynamic.getString("ID")).size()))
					.put("photostr", photos(dynamic.getString("photostr")));
			return Server.json("100", Server.encode(result, "title", "username", "publisgtime", "userhaedphoto")).toString();
		});
		server.method("Friends", "GetUserDynamicPraiseList", p -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject praise : store.where("praise", "dynamic_id", p.get("dynamicIDStr"))) {
				JSONObject user = user(store, praise.getString("user_id"));
				rows.add(new JSONObject().put("UserID", praise.getString("user_id"))
						.put("username", user.optString("user_nick_name")).put("user_img", user.optString("user_image")));
			}
			return Server.page(rows, p.get("pageStr"), "result");
		});
		server.method("Friends", "AddUserAttention", p -> {
			String userID = p.get("userIDStr"), friendID = p.get("friendIDStr");
			if (userID.isEmpty() || userID.equals(friendID) || store.find("user", "user_id", friendID) == null) {
				return Server.code("101");
			}
			synchronized (store) {
				if (attention(store, userID, friendID)) {
					return Server.code("104");
				}
				store.table("attention").add(new JSONObject().put("user_id", userID).put("friend_id", friendID));
			}
			return Server.code("100");
		});
		server.method("Friends", "GetUserAttentionList", p -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject attention : store.where("attention", "user_id", p.get("userIDStr"))) {
				JSONObject user = user(store, attention.getString("friend_id"));
				rows.add(Server.encode(new JSONObject().put("userid", attention.getString("friend_id")).put("nickname", user.optString("user_nick_name"))
						.put("sex", sexText(user)).put("last_login_time", user.optString("last_login_time"))
						.put("distance", String.valueOf(distance(user, p.get("laStr"), p.get("loStr"))))
						.put("userimg", user.optString("user_image")), "nickname", "last_login_time", "userimg"));
			}
			return Server.page(rows, p.get("pageStr"), "result");
		});
		// Sex: 0 any, 1 man, 2 woman; time: "" any, "0" the last half hour, "1" the last day.
		server.method("Friends", "GetArroundUserList", p -> {
			long since = "0".equals(p.get("timeStr")) ? 30 * 60 * 1000L : "1".equals(p.get("timeStr")) ? 24 * 3600 * 1000L : -1;
			List<JSONObject> users = new ArrayList<JSONObject>();
			for (JSONObject user : store.table("user")) {
				if (!user.has("la") || user.optString("user_id").equals(p.get("userIDStr"))
						|| "1".equals(p.get("sexStr")) && !"1".equals(user.optString("sex"))
						|| "2".equals(p.get("sexStr")) && !"0".equals(user.optString("sex"))
						|| !p.get("goalIDStr").isEmpty() && !p.get("goalIDStr").equals(user.optString("goal_id"))
						|| since > 0 && new Date().getTime() - format().parse(user.getString("last_login_time")).getTime() > since) {
					continue;
				}
				users.add(user);
			}
			Collections.sort(users, Comparator.comparingLong(user -> distance(user, p.get("laStr"), p.get("loStr"))));
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject user : users) {
				rows.add(Server.encode(new JSONObject().put("userid", user.optString("user_id")).put("nack_name", user.optString("user_nick_name"))
						.put("sex", sexText(user)).put("lastlogintime", user.optString("last_login_time"))
						.put("distince", String.valueOf(distance(user, p.get("laStr"), p.get("loStr"))))
						.put("signature", user.optString("signature")).put("userimage", user.optString("user_image"))
						.put("shopid", user.optString("shop_id")), "nack_name", "lastlogintime", "signature", "userimage"));
			}
			return Server.page(rows, p.get("pageStr"), "result");
		});
	}

	/** The user's row, or an empty one. */
	static JSONObject user(Store store, String userID) {
		JSONObject user = store.find("user", "user_id", userID);
		return user == null ? new JSONObject() : user;
	}

	static boolean attention(Store store, String userID, String friendID) {
		for (JSONObject row : store.where("attention", "user_id", userID)) {
			if (row.optString("friend_id").equals(friendID)) {
				return true;
			}
		}
		return false;
	}

	/** "src,big,thumb|..." as the pictures' objects, their paths URL-encoded. */
	static JSONArray photos(String photostr) throws Exception {
		JSONArray photos = new JSONArray();
		for (String photo : photostr.split("\\|")) {
			String[] paths = photo.split(",");
			if (paths.length == 3) {
				photos.put(Server.encode(new JSONObject().put("source_img", paths[0]).put("big_img", paths[1])
						.put("thumb_img", paths[2]), "source_img", "big_img", "thumb_img"));
			}
		}
		return photos;
	}

	static SimpleDateFormat format() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	}

	private static String sexText(JSONObject user) {
		return "0".equals(user.optString("sex")) ? "女" : "男";
	}

	/** Metres between the user's place and the given one. */
	private static long distance(JSONObject user, String la, String lo) {
		double la1 = Math.toRadians(user.optDouble("la", 0)), la2 = Math.toRadians(Double.parseDouble(la));
		double dLo = Math.toRadians(user.optDouble("lo", 0) - Double.parseDouble(lo));
		double a = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dLo / 2), 2);
		return Math.round(2 * 6371000 * Math.asin(Math.sqrt(a)));
	}
}

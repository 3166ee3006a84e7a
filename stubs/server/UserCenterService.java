/*
 * Part of the web service stand-in (see Server): UserCenter.asmx, the users' accounts, and the
 * circle's dynamics, comments, likes, profiles and goals (tables in FriendsService; "goal": id, goaltitle).
 * The top orders of SystemService get their placement time here (UpdateOrderState).
 * Table "user": user_id, tel, pwd, user_nick_name, user_image, user_integral, shop_id. Table
 * "version": the app's versions (edition_num, edit_name, address, updatecontent), newest last.
 */
package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;

import org.json.JSONObject;

/**
 * Installs handlers for the UserCenter method names on the given Server. register adds the account
 * methods and then calls registerCircle for the circle ones. The handlers look up or change rows
 * in the server's shared Store and answer with a result code, which some combine with JSON data;
 * the two list methods page their rows through Server.page. Fields of rows already in the store
 * are changed only while holding a lock on the store. account strips pwd and tel from a copy of a
 * user row before that row is answered.
 */
class UserCenterService {
	private static final Random random = new Random();

	static void register(Server server) {
		Store store = server.store;
		server.method("UserCenter", "UserLogin", p -> {
			JSONObject user = store.find("user", "tel", p.get("tel"));
			if (user == null) {
				return Server.code("102");
			}
			if (!user.optString("pwd").equals(p.get("pwd"))) {
				return Server.code("101");
			}
			return Server.json("100", account(user)).toString();
		});
		// The code is sent to the phone and also answered: the app checks it itself.
		server.method("UserCenter", "GetVerificationCode", p -> {
			String tel = p.get("tel");
			if (store.find("user", "tel", tel) == null) {
				return Server.code("102");
			}
			String code = String.valueOf(100000 + random.nextInt(900000));
			store.remove("code", "tel", tel);
			store.table("code").add(new JSONObject().put("tel", tel).put("code", code));
			return Server.json("100", code).toString();
		});
		server.method("UserCenter", "FindOutPwd", p -> {
			if (p.get("tel").isEmpty() || p.get("pwd").isEmpty()) {
				return Server.code("102");
			}
			JSONObject user = store.find("user", "tel", p.get("tel"));
			if (user == null) {
				return Server.code("104");
			}
			synchronized (store) {
				user.put("pwd", p.get("pwd"));
			}
			return Server.code("100");
		});
		// Binds the placement time (topid) to a top order; 103 once the order is paid.
		server.method("UserCenter", "UpdateOrderState", p -> {
			JSONObject order = store.find("toporder", "order_num", p.get("orderNumStr"));
			String topid = p.get("topIDStr");
			if (order == null || !topid.isEmpty() && store.find("toptime", "topid", topid) == null) {
				return Server.code("101");
			}
			if (Billing.isPaid(p.get("orderNumStr"))) {
				return Server.code("103");
			}
			synchronized (store) {
				order.put("topid", topid).put("user_id", p.get("userIDStr"));
			}
			return Server.code("100");
		});
		server.method("UserCenter", "GetVersionInfo", p -> {
			List<JSONObject> versions = store.table("version");
			if (versions.isEmpty()) {
				return Server.code("101");
			}
			return Server.json("100", Server.encode(versions.get(versions.size() - 1), "address", "updatecontent")).toString();
		});
		registerCircle(server, store);
	}

	private static void registerCircle(Server server, Store store) {
		// Newest first; filtered by circle, author and keyword where given.
		server.method("UserCenter", "GetUserDynamicList", p -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject dynamic : store.table("dynamic")) {
				if (!p.get("circleIDStr").isEmpty() && !p.get("circleIDStr").equals(dynamic.getString("circle_id"))
						|| !p.get("userIDStr").isEmpty() && !p.get("userIDStr").equals(dynamic.getString("user_id"))
						|| !dynamic.getString("title").contains(p.get("keyWord"))) {
					continue;
				}
				JSONObject user = FriendsService.user(store, dynamic.getString("user_id"));
				rows.add(Server.encode(new JSONObject().put("ID", dynamic.getString("ID"))
						.put("userid", dynamic.getString("user_id")).put("UserName", user.optString("user_nick_name"))
						.put("title", dynamic.getString("title")).put("PublishTime", dynamic.getString("PublishTime"))
						.put("countpraise", String.valueOf(store.where("praise", "dynamic_id", dynamic.getString("ID")).size()))
						.put("countcomment", String.valueOf(store.where("dynamic_comment", "dynamic_id", dynamic.getString("ID")).size()))
						.put("userhaedphoto", user.optString("user_image"))
						.put("photostr", FriendsService.photos(dynamic.getString("photostr"))),
						"UserName", "title", "PublishTime", "userhaedphoto"));
			}
			Collections.reverse(rows);
			return Server.page(rows, p.get("pageStr"), "result");
		});
		server.method("UserCenter", "AddUserDynamic", p -> {
			if (p.get("userIDStr").isEmpty() || store.find("circle", "id", p.get("circleIDStr")) == null) {
				return Server.code("101");
			}
			synchronized (store) {
				for (JSONObject dynamic : store.where("dynamic", "user_id", p.get("userIDStr"))) {
					if (dynamic.getString("title").equals(p.get("title")) && dynamic.getString("photostr").equals(p.get("photoStr"))) {
						return Server.code("104");
					}
				}
				store.add("dynamic", "ID", new JSONObject().put("user_id", p.get("userIDStr")).put("circle_id", p.get("circleIDStr"))
						.put("title", p.get("title")).put("photostr", p.get("photoStr"))
						.put("PublishTime", FriendsService.format().format(new Date())));
			}
			return Server.code("100");
		});
		server.method("UserCenter", "DeleteUserDynamic", p -> Server.code(store.remove("dynamic", "ID", p.get("dynamicIDStr")) ? "100" : "101"));
		server.method("UserCenter", "AddUserDynamicPraise", p -> {
			if (p.get("userIDStr").isEmpty() || store.find("dynamic", "ID", p.get("dynamicIDStr")) == null) {
				return Server.code("101");
			}
			synchronized (store) {
				for (JSONObject praise : store.where("praise", "dynamic_id", p.get("dynamicIDStr"))) {
					if (praise.getString("user_id").equals(p.get("userIDStr"))) {
						return Server.code("104");
					}
				}
				store.table("praise").add(new JSONObject().put("dynamic_id", p.get("dynamicIDStr")).put("user_id", p.get("userIDStr")));
			}
			return Server.code("100");
		});
		// Newest first, so that the comment screen (which reverses each page) shows them in time order.
		server.method("UserCenter", "GetUserDynamicCommentList", p -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject comment : store.where("dynamic_comment", "dynamic_id", p.get("dynamicIDStr"))) {
				JSONObject user = FriendsService.user(store, comment.getString("user_id"));
				rows.add(0, new JSONObject().put("PublishTime", comment.getString("PublishTime"))
						.put("Content", comment.getString("Content")).put("Type", comment.getString("Type"))
						.put("UserID", comment.getString("user_id")).put("userImage", user.optString("user_image"))
						.put("UserName", user.optString("user_nick_name")).put("NickName", user.optString("user_nick_name"))
						.put("PUserID", comment.getString("p_user_id"))
						.put("PNickName", FriendsService.user(store, comment.getString("p_user_id")).optString("user_nick_name")));
			}
			return Server.page(rows, p.get("pageStr"), "result");
		});
		Server.Method comment = p -> {
			String pUserID = p.containsKey("pUserIDStr") ? p.get("pUserIDStr") : "0";
			if (p.get("content").isEmpty() || p.get("userIDStr").isEmpty() || store.find("dynamic", "ID", p.get("dynamicIDStr")) == null) {
				return Server.code("101");
			}
			store.add("dynamic_comment", "ID", new JSONObject().put("dynamic_id", p.get("dynamicIDStr"))
					.put("user_id", p.get("userIDStr")).put("p_user_id", pUserID).put("Content", p.get("content"))
					.put("Type", p.get("typeStr")).put("PublishTime", FriendsService.format().format(new Date())));
			return Server.code("100");
		};
		server.method("UserCenter", "AddUserDynamicComment", comment);
		server.method("UserCenter", "AddDynamicCommentBack", comment);
		server.method("UserCenter", "GetUserInfo", p -> {
			JSONObject user = store.find("user", "user_id", p.get("userIDStr"));
			if (user == null) {
				return Server.code("101");
			}
			return new JSONObject(Server.code("100")).put("Result", account(user)).toString();
		});
		server.method("UserCenter", "GetUserIntegral", p -> {
			JSONObject user = store.find("user", "user_id", p.get("userIDStr"));
			if (user == null) {
				return Server.code("101");
			}
			return new JSONObject(Server.code("100")).put("Result", new JSONObject().put("integral", user.optString("user_integral", "0"))).toString();
		});
		server.method("UserCenter", "GetUserModel", p -> {
			JSONObject user = store.find("user", "user_id", p.get("friendIDStr"));
			if (user == null) {
				return Server.code("101");
			}
			JSONObject goal = store.find("goal", "id", user.optString("goal_id"));
			JSONObject result = new JSONObject().put("nick_name", user.optString("user_nick_name")).put("sex", user.optString("sex"))
					.put("signature", user.optString("signature")).put("birth_day", user.optString("birth_day"))
					.put("interest", user.optString("interest")).put("goal_title", goal == null ? "" : goal.getString("goaltitle"))
					.put("user_image", user.optString("user_image"))
					.put("is_attention", FriendsService.attention(store, p.get("userIDStr"), p.get("friendIDStr")) ? "1" : "0");
			return Server.json("100", Server.encode(result, "nick_name", "signature", "birth_day", "interest", "goal_title")).toString();
		});
		server.method("UserCenter", "GetUserGoal", p -> {
			JSONArray goals = new JSONArray();
			for (JSONObject goal : store.table("goal")) {
				goals.put(Server.encode(goal, "goaltitle"));
			}
			return Server.json("100", goals).toString();
		});
	}

	/** The user's record as the app may see it: without password and phone. */
	private static JSONObject account(JSONObject user) throws Exception {
		JSONObject result = new JSONObject(user.toString());
		result.remove("pwd");
		result.remove("tel");
		return result;
	}
}

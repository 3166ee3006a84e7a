/*
 * Part of the web service stand-in (see Server): Country.asmx, the villages, their people and
 * specialties, likes, comments and the village chat rooms. Tables "country" (id, countryname,
 * countryimg, letter, hot, recommend), "country_man" (ManID, country_id, user_id, Title,
 * Introduction, AddTime, ImagePath "s,b,t|..."), "country_special" (SpecialyID, the same fields,
 * Contact, ContactPhone, La, Lo), "country_great" (key_id, type 1 man / 2 specialty, user_id),
 * "country_comment" (key_id, type, user_id, Content, Type, PublishTime) and "country_msg" (id,
 * country_id, user_id, content, Type, publishtime). Shares come from SystemService's "share".
 */
package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class CountryService {

	static void register(Server server) {
		Store store = server.store;
		server.method("Country", "GetCountryHotList", p -> {
			JSONArray hot = new JSONArray(), recommend = new JSONArray();
			for (JSONObject country : store.table("country")) {
				JSONObject row = Server.encode(new JSONObject().put("id", country.getString("id"))
						.put("countryname", country.getString("countryname")).put("countryimg", country.optString("countryimg")),
						"countryname", "countryimg");
				if ("1".equals(country.optString("hot"))) {
					hot.put(row);
				}
				if ("1".equals(country.optString("recommend"))) {
					recommend.put(row);
				}
			}
			return new JSONObject().put("hotcode", hot.length() == 0 ? "101" : "100").put("hotresult", hot)
					.put("recommendcode", recommend.length() == 0 ? "101" : "100").put("recommendresult", recommend).toString();
		});
		// By letter, then name.
		server.method("Country", "GetCountryAllList", p -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject country : store.table("country")) {
				rows.add(new JSONObject().put("id", country.getString("id")).put("letter", country.optString("letter"))
						.put("countryname", country.getString("countryname")));
			}
			rows.sort((a, b) -> (a.optString("letter") + a.optString("countryname")).compareTo(b.optString("letter") + b.optString("countryname")));
			JSONArray result = new JSONArray();
			for (JSONObject row : rows) {
				result.put(Server.encode(row, "letter", "countryname"));
			}
			return Server.json(result.length() == 0 ? "101" : "100", result).toString();
		});
		server.method("Country", "GetCountryManList", p -> Server.page(
				list(store, "country_man", "ManID", "1", p), p.get("pageStr"), "result"));
		server.method("Country", "GetCountrySpecialyList", p -> Server.page(
				list(store, "country_special", "SpecialyID", "2", p), p.get("pageStr"), "result"));
		server.method("Country", "GetCountryManModel", p -> detail(store, "country_man", "ManID", "ImagePath", p.get("manIDStr")));
		server.method("Country", "GetCountrySpecialyModel", p -> detail(store, "country_special", "SpecialyID", "ImagePaths", p.get("specialyIDStr")));
		server.method("Country", "UpdateCountryGreatNum", p -> {
			if (p.get("userIDStr").isEmpty()) {
				return Server.code("101");
			}
			synchronized (store) {
				for (JSONObject great : store.where("country_great", "key_id", p.get("keyIDStr"))) {
					if (great.getString("type").equals(p.get("typeStr")) && great.getString("user_id").equals(p.get("userIDStr"))) {
						return Server.code("104");
					}
				}
				store.table("country_great").add(new JSONObject().put("key_id", p.get("keyIDStr"))
						.put("type", p.get("typeStr")).put("user_id", p.get("userIDStr")));
			}
			return Server.code("100");
		});
		server.method("Country", "AddCountryComment", p -> {
			if (p.get("content").isEmpty() || p.get("userIDStr").isEmpty()) {
				return Server.code("101");
			}
			store.add("country_comment", "ID", new JSONObject().put("key_id", p.get("keyIDStr"))
					.put("type", p.get("commentTypeStr")).put("user_id", p.get("userIDStr")).put("Content", p.get("content"))
					.put("Type", p.get("msgTypeStr")).put("PublishTime", FriendsService.format().format(new Date())));
			return Server.code("100");
		});
		// Newest first: the comment screen shows each page upside down, the newest at the bottom.
		server.method("Country", "GetCountryCommentList", p -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject comment : store.where("country_comment", "key_id", p.get("keyIDStr"))) {
				if (comment.getString("type").equals(p.get("commentTypeStr"))) {
					JSONObject user = FriendsService.user(store, comment.getString("user_id"));
					rows.add(0, new JSONObject().put("PublishTime", comment.getString("PublishTime"))
							.put("Content", comment.getString("Content")).put("Type", comment.getString("Type"))
							.put("UserID", comment.getString("user_id")).put("userImage", user.optString("user_image"))
							.put("UserName", user.optString("user_nick_name")));
				}
			}
			return Server.page(rows, p.get("pageStr"), "result");
		});
		server.method("Country", "AddCountryMsg", p -> {
			if (p.get("content").isEmpty() || p.get("userIDStr").isEmpty()) {
				return Server.code("101");
			}
			store.add("country_msg", "id", new JSONObject().put("country_id", p.get("countryIDStr"))
					.put("user_id", p.get("userIDStr")).put("content", p.get("content")).put("Type", p.get("msgTypeStr"))
					.put("publishtime", FriendsService.format().format(new Date())));
			return Server.code("100");
		});
		// Both newest first; GetMsgList only the messages after msgIDStr.
		server.method("Country", "GetCountryMsgList", p -> Server.page(messages(store, p.get("countryIDStr"), 0), p.get("pageStr"), "result"));
		server.method("Country", "GetMsgList", p -> {
			List<JSONObject> rows = messages(store, p.get("countryIDStr"), p.get("msgIDStr").isEmpty() ? 0 : Long.parseLong(p.get("msgIDStr")));
			return Server.json(rows.isEmpty() ? "101" : "100", new JSONArray(rows)).toString();
		});
		server.method("Country", "AddCountrySpecialyInfo", p -> {
			if (p.get("userIDStr").isEmpty() || p.get("title").isEmpty()) {
				return Server.code("101");
			}
			synchronized (store) {
				for (JSONObject special : store.where("country_special", "user_id", p.get("userIDStr"))) {
					if (special.getString("Title").equals(p.get("title"))) {
						return Server.code("104");
					}
				}
				store.add("country_special", "SpecialyID", new JSONObject().put("country_id", p.get("countryIDStr"))
						.put("user_id", p.get("userIDStr")).put("Title", p.get("title")).put("Introduction", p.get("introduction"))
						.put("AddTime", p.get("addTimeStr")).put("ImagePath", p.get("imagePath")).put("Contact", p.get("contact"))
						.put("ContactPhone", p.get("contactPhone")).put("La", p.get("la")).put("Lo", p.get("lo")));
			}
			return Server.code("100");
		});
	}

	/** A village's entries (countryIDStr), or one user's (userIDStr), newest first. */
	private static List<JSONObject> list(Store store, String table, String idField, String greatType, java.util.Map<String, String> p) throws Exception {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject entry : store.table(table)) {
			if (p.get("userIDStr").isEmpty() ? entry.optString("country_id").equals(p.get("countryIDStr"))
					: entry.optString("user_id").equals(p.get("userIDStr"))) {
				String id = entry.getString(idField);
				int greats = 0, comments = 0;
				for (JSONObject great : store.where("country_great", "key_id", id)) {
					greats += great.getString("type").equals(greatType) ? 1 : 0;
				}
				for (JSONObject comment : store.where("country_comment", "key_id", id)) {
					comments += comment.getString("type").equals(greatType.equals("1") ? "1" : "4") ? 1 : 0;
				}
				rows.add(0, Server.encode(new JSONObject().put(idField, id).put("Title", entry.getString("Title"))
						.put("Introduction", entry.optString("Introduction")).put("addtime", entry.optString("AddTime"))
						.put("GreatNum", String.valueOf(greats)).put("count_comment", String.valueOf(comments))
						.put("count_share", String.valueOf(store.where("share", "keyID", id).size()))
						.put(idField.equals("ManID") ? "ImagePath" : "ImagePaths", images(entry.optString("ImagePath"))),
						"Title", "Introduction", "addtime"));
			}
		}
		return rows;
	}

	private static String detail(Store store, String table, String idField, String imageKey, String id) throws Exception {
		JSONObject entry = store.find(table, idField, id);
		if (entry == null) {
			return Server.code("101");
		}
		JSONObject result = new JSONObject(entry.toString()).put(imageKey, images(entry.optString("ImagePath")));
		return new JSONObject().put("code", "100").put("Result", Server.encode(result, "Title", "Introduction", "AddTime", "Contact")).toString();
	}

	/** "s,b,t|s,b,t" as image objects (useImage is the thumbnail); null when there are none. */
	private static JSONArray images(String paths) throws Exception {
		JSONArray images = new JSONArray();
		for (String path : paths.split("\\|")) {
			String[] parts = path.split(",");
			if (parts.length == 3) {
				images.put(new JSONObject().put("source_img", parts[0]).put("big_img", parts[1])
						.put("thumb_img", parts[2]).put("useImage", parts[2]));
			}
		}
		return images.length() == 0 ? null : images;
	}

	private static List<JSONObject> messages(Store store, String countryID, long after) throws Exception {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject msg : store.where("country_msg", "country_id", countryID)) {
			if (Long.parseLong(msg.getString("id")) > after) {
				JSONObject user = FriendsService.user(store, msg.getString("user_id"));
				rows.add(new JSONObject().put("id", msg.getString("id")).put("publishtime", msg.getString("publishtime"))
						.put("content", msg.getString("content")).put("Type", msg.getString("Type"))
						.put("UserID", msg.getString("user_id")).put("userimage", user.optString("user_image"))
						.put("NickName", user.optString("user_nick_name")));
			}
		}
		Collections.reverse(rows);
		return rows;
	}
}

/*
 * Part of the web service stand-in (see Server): Scenic.asmx, the scenic areas, their praises and
 * comments. Tables "scenic" (ScenicAreaID, AreaID, Title, ImagePath, Describe, PublishTime,
 * Telphone, VisitNum, La, Lo), "scenic_click" (scenic_id, user_id) and "scenic_comment"
 * (scenic_id, user_id, Content, Type, PublishTime).
 */
package server;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

class ScenicService {

	static void register(Server server) {
		Store store = server.store;
		server.method("Scenic", "GetScenicList", p -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject scenic : store.table("scenic")) {
				if (p.get("areaIDStr").isEmpty() || p.get("areaIDStr").equals(scenic.optString("AreaID"))) {
					rows.add(Server.encode(new JSONObject().put("ScenicAreaID", scenic.getString("ScenicAreaID"))
							.put("Title", scenic.getString("Title")).put("ImagePath", scenic.optString("ImagePath"))
							.put("VisitNum", scenic.optString("VisitNum", "0")).put("GreatNum", count(store, "scenic_click", scenic))
							.put("count_comment", count(store, "scenic_comment", scenic)), "Title", "ImagePath"));
				}
			}
			return Server.page(rows, p.get("pageStr"), "result");
		});
		// Each look at the details is a visit.
		server.method("Scenic", "GetScenicDetails", p -> {
			JSONObject scenic = store.find("scenic", "ScenicAreaID", p.get("scenicAreaIDStr"));
			if (scenic == null) {
				return Server.code("101");
			}
			synchronized (store) {
				scenic.put("VisitNum", String.valueOf(scenic.optInt("VisitNum") + 1));
			}
			JSONObject result = new JSONObject(scenic.toString()).put("GreatNum", count(store, "scenic_click", scenic));
			return Server.json("100", Server.encode(result, "Title", "ImagePath", "Describe", "PublishTime", "Telphone")).toString();
		});
		server.method("Scenic", "AddScenicClick", p -> {
			if (p.get("userIDStr").isEmpty() || store.find("scenic", "ScenicAreaID", p.get("scenicAreaIDStr")) == null) {
				return Server.code("101");
			}
			synchronized (store) {
				for (JSONObject click : store.where("scenic_click", "scenic_id", p.get("scenicAreaIDStr"))) {
					if (click.getString("user_id").equals(p.get("userIDStr"))) {
						return Server.code("104");
					}
				}
				store.table("scenic_click").add(new JSONObject().put("scenic_id", p.get("scenicAreaIDStr")).put("user_id", p.get("userIDStr")));
			}
			return Server.code("100");
		});
		server.method("Scenic", "AddScenicComment", p -> {
			if (p.get("content").isEmpty() || p.get("userIDStr").isEmpty()
					|| store.find("scenic", "ScenicAreaID", p.get("scenicAreaIDStr")) == null) {
				return Server.code("101");
			}
			store.add("scenic_comment", "ID", new JSONObject().put("scenic_id", p.get("scenicAreaIDStr"))
					.put("user_id", p.get("userIDStr")).put("Content", p.get("content")).put("Type", p.get("typeStr"))
					.put("PublishTime", FriendsService.format().format(new Date())));
			return Server.code("100");
		});
		// Newest first: the comment screen shows each page upside down, the newest at the bottom.
		server.method("Scenic", "GetScenicCommentList", p -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject comment : store.where("scenic_comment", "scenic_id", p.get("scenicAreaIDStr"))) {
				JSONObject user = FriendsService.user(store, comment.getString("user_id"));
				rows.add(0, new JSONObject().put("PublishTime", comment.getString("PublishTime"))
						.put("Content", comment.getString("Content")).put("Type", comment.getString("Type"))
						.put("UserID", comment.getString("user_id")).put("userImage", user.optString("user_image"))
						.put("UserName", user.optString("user_nick_name")));
			}
			return Server.page(rows, p.get("pageStr"), "result");
		});
	}

	private static String count(Store store, String table, JSONObject scenic) throws Exception {
		return String.valueOf(store.where(table, "scenic_id", scenic.getString("ScenicAreaID")).size());
	}
}

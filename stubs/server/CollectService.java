/*
 * Part of the web service stand-in (see Server): the users' collections, served by both
 * Common.asmx and Resume.asmx (AddCollect), listed and deleted by Resume.asmx. Table "collect":
 * ID, LogoID, Title (in words), ImagePath, UserID, Type, CollectTime.
 */
package server;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

class CollectService {

	static void register(Server server) {
		Store store = server.store;
		Server.Method add = p -> {
			if (p.get("logoIDStr").isEmpty() || p.get("userIDStr").isEmpty()) {
				return Server.code("101");
			}
			synchronized (store) {
				for (JSONObject row : store.where("collect", "UserID", p.get("userIDStr"))) {
					if (row.optString("LogoID").equals(p.get("logoIDStr")) && row.optString("Type").equals(p.get("typeStr"))) {
						return Server.code("104");
					}
				}
				store.add("collect", "ID", new JSONObject().put("LogoID", p.get("logoIDStr")).put("Title", words(p.get("title")))
						.put("ImagePath", p.get("imagePath")).put("UserID", p.get("userIDStr")).put("Type", p.get("typeStr"))
						.put("CollectTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
			}
			return Server.code("100");
		};
		server.method("Common", "AddCollect", add);
		server.method("Resume", "AddCollect", add);
		// Newest first; typeStr -1 lists every type.
		server.method("Resume", "GetCollectList", p -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject row : store.where("collect", "UserID", p.get("userIDStr"))) {
				if (p.get("typeStr").equals("-1") || row.optString("Type").equals(p.get("typeStr"))) {
					rows.add(Server.encode(row, "Title", "CollectTime"));
				}
			}
			Collections.reverse(rows);
			return Server.page(rows, p.get("pageStr"), "result");
		});
		server.method("Resume", "DeleteCollect", p -> Server.code(store.remove("collect", "ID", p.get("collectIDStr")) ? "100" : "101"));
	}

	/** The title in words: most detail screens post it URL-encoded as they got it, the resume screen decoded. */
	static String words(String title) throws Exception {
		try {
			String decoded = URLDecoder.decode(title, "UTF-8");
			return URLEncoder.encode(decoded, "UTF-8").equals(title) ? decoded : title;
		} catch (IllegalArgumentException e) {
			return title;
		}
	}
}

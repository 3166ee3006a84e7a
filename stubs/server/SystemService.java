/*
 * Part of the web service stand-in (see Server): System.asmx, push tokens, shares and adverts.
 * Tables "token" (user_id, token), "share" (user_id, keyID, typeID) and "adverse" (ID, Position,
 * Type, LogoID, ImagePath, Title, Content, AddTime).
 */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

class SystemService {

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
}

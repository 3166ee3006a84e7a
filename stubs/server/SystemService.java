/*
 * Part of the web service stand-in (see Server): System.asmx, push tokens and shares.
 * Tables "token" (user_id, token) and "share" (user_id, keyID, typeID).
 */
package server;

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
	}
}
